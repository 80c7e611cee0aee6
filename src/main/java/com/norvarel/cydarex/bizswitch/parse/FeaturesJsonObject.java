/*
 * Builds a map from each member name of a Gson JsonObject to a FeaturesItemModel, converting every
 * member value on its own and leaving out members for which JSONUtils.toObj returns null. The
 * result is a HashMap, so the original member order is not kept.
 */
package com.norvarel.cydarex.bizswitch.parse;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.cydarex.bizswitch.model.FeaturesItemModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeaturesJsonObject implements IFeaturesParse {

    private JsonObject mJsonObject;

    public FeaturesJsonObject(JsonObject jsonObject) {
        this.mJsonObject = jsonObject;
    }

    @Override
    public Map<String, FeaturesItemModel> parseMap() {
        final Map<String, FeaturesItemModel> map = new HashMap<>(16);

        // A null source gives null, not an empty map, so callers have to check for null.
        if (mJsonObject == null) {
            return null;
        }

        Set<Map.Entry<String, JsonElement>> set = mJsonObject.entrySet();
        FeaturesItemModel itemModel;

        for (Map.Entry<String, JsonElement> item : set) {
            String key = item.getKey();
            // Each value is printed back to JSON text and parsed again, because JSONUtils.toObj
            // takes a string.
            itemModel = JSONUtils.toObj(item.getValue().toString(), FeaturesItemModel.class);

            if (itemModel != null) {
                map.put(key, itemModel);
            }
        }

        return map;
    }

}
