/*
 * Envelope each reply is parsed into; callMethod treats code 0 as success and hands the whole
 * object, data included, to the callback.
 */
package com.quaveza.gcenter.sdk.api.basic;

import com.google.gson.annotations.SerializedName;

public class BasicResponse<T> {

    @SerializedName("code")
    public int code; // 0 正常数据 其他错误，错误提示查看 message

    @SerializedName("currentTime")
    public long currentTime;

    @SerializedName("message")
    public String message;

    @SerializedName("showErr")
    public int showErr;

    @SerializedName("data")
    public T data;
}
