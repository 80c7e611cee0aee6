/*
 * Holds the three RxJava Function stages that every reactive InnerAccountRemote call applies in
 * this order: STRINGIFY, then RECTIFY_LOCAL_TIME, then CHECK_REQUEST_SUCCEED. The input types
 * force that order, since each stage consumes what the previous one produces, and any exception a
 * stage throws ends the Single with that error.
 */
package com.norvarel.cydarex.lib.account;

import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.cydarex.basic.LocaleTimeTask;

import io.reactivex.functions.Function;

import org.json.JSONObject;

class InnerHelper {
    /**
     * 将{@link HttpResponse} 转换为String类型
     */
    static final Function<HttpResponse, String> STRINGIFY = new Function<HttpResponse, String>() {
        @Override
        public String apply(HttpResponse httpResponse) throws Exception {
            // toBytes returns null for a null response or a missing resource; both cases become an
            // error carrying SERVER_ERROR.
            byte[] bytes = SyncNapiUtil.toBytes(httpResponse);
            if (bytes == null) {
                throw new IllegalStateException(InnerAccountRemote.SERVER_ERROR);
            }
            return new String(bytes, "UTF-8");
        }
    };
    /**
     * 校验网络请求是否成功，若成功则返回data数据；否则，则抛出异常
     */
    static final Function<JSONObject, String> CHECK_REQUEST_SUCCEED = new Function<JSONObject, String>() {
        @Override
        public String apply(JSONObject jsonObject) throws Exception {
            // getInt and getString throw JSONException when "code" or "message" is missing, so
            // even a successful reply must carry both fields.
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            if (code != 0) {
                throw new InvalidRequestException(AccountExceptionHelper.composite(code, message));
            }
            // optString returns an empty string when "data" is absent, so success without data
            // still passes.
            return jsonObject.optString("data");
        }
    };
    static final Function<String, JSONObject> RECTIFY_LOCAL_TIME = new Function<String, JSONObject>() {
        @Override
        public JSONObject apply(String jsonString) throws Exception {
            JSONObject object = new JSONObject(jsonString);
            // optLong yields 0 when currentTime is absent, and initTime still receives it, so
            // every parsed reply resets the local time.
            long currentTime = object.optLong("currentTime");
            LocaleTimeTask.getInstance().initTime(currentTime);
            return object;
        }
    };
}
