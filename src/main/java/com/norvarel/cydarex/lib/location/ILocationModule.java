package com.norvarel.cydarex.lib.location;

/**
 * 定位能力模块
 */
public interface ILocationModule {
}
