/*
 * Holds one feature-switch entry (a name, an int enable flag, an experiment id string and a Gson
 * JSON config) and builds it from JSON text, either one entry with fromJSON or a map of entries
 * with parseMap. Java serialization goes through writeObject and readObject, which store the
 * config as a JSON string after the plain fields. getConfig(Class) turns the stored config into a
 * type the caller chooses.
 */
package com.norvarel.cydarex.bizswitch.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.norvarel.framework.core.utils.JSONUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesItemModel implements Serializable {

    private static final long serialVersionUID = -4554031674980777201L;

    @SerializedName("name")
    public String name;

    @SerializedName("enable")
    public int enable;

    @SerializedName("use_exp_id")
    public String useExpId;

    @SerializedName("config")
    private JsonObject config;

    /**
     * Set only by parseMap. writeObject puts no value for it, so it reads back as null after
     * deserialization.
     */
    private JSONObject configSystem;

    public <T> T getConfig(Class<T> clz) {
        // Returns null when there is no config. Otherwise the config goes through its JSON string
        // to build the requested type.
        return config == null ? null : JSONUtils.toObj(config.toString(), clz);
    }

    @Nullable
    public JsonObject getConfig() {
        return config;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("name", name);
        fields.put("enable", enable);
        fields.put("useExpId", useExpId);
        out.writeFields();
        // The config is written as a nullable String after the fields. readObject reads the fields
        // first and then this object, so the two methods must keep the same order.
        out.writeObject(config == null ? null : config.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        // A null string gives back a null config. Any other string is parsed again into a
        // JsonObject.
        config = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Returns null for empty input and for any failure, such as a top-level array or a "config"
     * that is not an object. Keys that are absent keep their defaults, so enable stays 0.
     */
    public static FeaturesItemModel fromJSON(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        FeaturesItemModel itemModel = new FeaturesItemModel();
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(json);
            JsonObject obj = element.getAsJsonObject();

            if (obj != null) {
                if (obj.has("name")) {
                    itemModel.name = obj.get("name").getAsString();
                }
                if (obj.has("enable")) {
                    itemModel.enable = obj.get("enable").getAsInt();
                }
                if (obj.has("use_exp_id")) {
                    itemModel.useExpId = obj.get("use_exp_id").getAsString();
                }
                if (obj.has("config")) {
                    itemModel.config = obj.get("config").getAsJsonObject();
                }
            }

            return itemModel;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Empty input returns null, but malformed JSON returns an empty map. Keys whose value is not
     * an object are skipped, so {"a":{"enable":1},"b":3} yields only "a", with enable 1.
     */
    public static Map<String, FeaturesItemModel> parseMap(final String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Map<String, FeaturesItemModel> map = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            return map;
        }

        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();

            JSONObject value = jsonObject.optJSONObject(key);

            if (value != null) {
                final FeaturesItemModel itemModel = new FeaturesItemModel();

                if (value.has("name")) {
                    itemModel.name = value.optString("name");
                }
                if (value.has("enable")) {
                    // optInt gives 0 for a value it cannot read as a number, where fromJSON would
                    // fail the whole entry.
                    itemModel.enable = value.optInt("enable");
                }
                if (value.has("use_exp_id")) {
                    itemModel.useExpId = value.optString("use_exp_id");
                }
                if (value.has("config")) {
                    itemModel.configSystem = value.optJSONObject("config");
                    if (itemModel.configSystem != null) {
                        // The Gson copy is built so that getConfig works for entries from this
                        // method as well. A non-object "config" leaves both fields null.
                        itemModel.config = new JsonParser().parse(itemModel.configSystem.toString()).getAsJsonObject();
                    }
                }

                map.put(key, itemModel);
            }
        }

        return map;
    }

}
