package com.norvarel.cydarex.lib.os;

/**
 * OS相关能力模块
 */
public interface IOSModule {
}
