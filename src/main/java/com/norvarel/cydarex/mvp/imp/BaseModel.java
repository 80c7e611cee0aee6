/*
 * Model template for data of type T; both parseData and getData return null by default.
 */
package com.norvarel.cydarex.mvp.imp;

/**
 * 数据模型模版
 */
public class BaseModel<T> {

  protected T parseData(String apiData) throws Throwable {
    return null;
  }

  public T getData() {
    return null;
  }
}
