package com.norvarel.framework.http.napi;

/**
 * 域名解析, 返回ip列表; 返回null时使用系统解析
 */
public interface Dns {

    String[] lookup(String host);
}
