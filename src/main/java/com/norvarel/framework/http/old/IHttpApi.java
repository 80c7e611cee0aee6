/*
 * One-method contract; each implementation decides what to register based on the isPlugin flag.
 */
package com.norvarel.framework.http.old;

/**
 * 各module生成的HttpApiManager_xxx实现, 向HttpApiManager注册本module的接口
 */
public interface IHttpApi {

    void addModuleApis(boolean isPlugin);
}
