/*
 * Holds a failure's code, message, optional payload and cause; the static factories fill in a
 * fixed failure message, and the one-argument Object form marks data parsing failures with code
 * -10000.
 */
package com.norvarel.framework.http.model;

/**
 * 请求失败信息
 */
public class APIStatus<T> {
    public int code;
    public String message;
    public T data;
    public Throwable throwable;

    public APIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public APIStatus(int code, Throwable throwable) {
        // A null throwable leaves both message and throwable null.
        this(code, throwable == null ? null : throwable.getMessage());
        this.throwable = throwable;
    }

    public APIStatus(int code, String message, T data) {
        this(code, message);
        this.data = data;
    }

    public static APIStatus failed(int code) {
        return new APIStatus(code, "请求失败");
    }

    public static APIStatus failed(int code, Object data) {
        return new APIStatus<>(code, "请求失败", data);
    }

    /**
     * 数据解析失败
     */
    public static APIStatus failed(Object data) {
        return new APIStatus<>(-10000, "数据解析失败", data);
    }
}
