package com.norvarel.framework.http.context;

/**
 * 业务配置项
 */
public class BizConfigItem {
}
