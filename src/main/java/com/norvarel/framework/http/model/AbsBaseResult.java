/*
 * Subclasses derive success, code and message from their own parsed data.
 */
package com.norvarel.framework.http.model;

/**
 * 接口返回数据的基类, 由业务数据决定是否成功
 */
public abstract class AbsBaseResult {

    public abstract boolean success();

    public abstract int code();

    public abstract String message();
}
