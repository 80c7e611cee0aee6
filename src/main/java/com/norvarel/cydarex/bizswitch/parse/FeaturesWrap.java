/*
 * Parses a JSON string into a JsonObject and passes it to FeaturesJsonObject, so the string form
 * gives the same map. If parsing yields null, parseMap returns null.
 */
package com.norvarel.cydarex.bizswitch.parse;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.cydarex.bizswitch.model.FeaturesItemModel;

import java.util.Map;

public class FeaturesWrap implements IFeaturesParse {

    private String mJsonStr;

    public FeaturesWrap(String json) {
        this.mJsonStr = json;
    }

    @Override
    public Map<String, FeaturesItemModel> parseMap() {
        JsonObject features = JSONUtils.toObj(mJsonStr, JsonObject.class);

        return new FeaturesJsonObject(features).parseMap();
    }
}
