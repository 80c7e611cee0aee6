/*
 * Holds the A/B configuration JSON pushed in through flushAbObjectJson and answers getObject
 * lookups by abCode against it. The JSON sits in one static volatile field, so every instance,
 * including those from createNewService, reads the last pushed value. Each lookup parses the whole
 * JSON again.
 */
package com.quaveza.gcenter.sdk.provider;

import android.text.TextUtils;

import com.cydarex.media.player.download.ISupportABServiceInner;
import com.google.gson.Gson;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.quaveza.gcenter.sdk.common.Constants;

import org.json.JSONObject;

/**
 * AB配置：保存下发的AB对象JSON（abCode -> 对象），按 abCode 取出对象；
 * 播放器SO的配置未下发时，取 Constants 中的下载地址和MD5
 */
@QkServiceDeclare(api = ISupportABServiceInner.class, singleton = true)
public class SupportABServiceProvider implements ISupportABServiceInner {

    private static volatile String sAbObjectJson;

    @Override
    public ISupportABServiceInner createNewService() {
        return new SupportABServiceProvider();
    }

    @Override
    public void flushAbObjectJson(String abObjectJson) {
        sAbObjectJson = abObjectJson;
    }

    @Override
    public <T> T getObject(String abCode, Class<T> tClass) {
        try {
            // Null or empty JSON counts as an empty object, so before any flush every lookup finds
            // nothing and returns null, except the player SO key.
            JSONObject abObjects = new JSONObject(TextUtils.isEmpty(sAbObjectJson) ? "{}" : sAbObjectJson);
            Object object = abObjects.opt(abCode);
            if (object == null && TextUtils.equals(abCode, Constants.PLAYER_SO_KEY)) {
                object = new JSONObject().put(Constants.PARAMS_URL, Constants.PLAYER_SO_URL)
                        .put(Constants.PARAMS_MD5, Constants.PLAYER_SO_MD5).put(Constants.PARAMS_E, 1);
            }
            // A missing entry casts to null. An entry already of the requested type, e.g. a
            // JSONObject asked for as JSONObject, is returned as is. Anything else is rebuilt by
            // Gson from its JSON text.
            if (object == null || tClass.isInstance(object)) {
                return tClass.cast(object);
            }
            return new Gson().fromJson(object.toString(), tClass);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON or a failed Gson conversion also ends here as null.
            return null;
        }
    }
}
