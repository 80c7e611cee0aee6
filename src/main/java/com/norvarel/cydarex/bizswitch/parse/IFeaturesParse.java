/*
 * Implementations build the whole feature-switch lookup in a single parseMap call.
 */
package com.norvarel.cydarex.bizswitch.parse;

import com.norvarel.cydarex.bizswitch.model.FeaturesItemModel;

import java.util.Map;

/**
 * 功能开关解析：开关名 -> 开关配置
 */
public interface IFeaturesParse {
    Map<String, FeaturesItemModel> parseMap();
}
