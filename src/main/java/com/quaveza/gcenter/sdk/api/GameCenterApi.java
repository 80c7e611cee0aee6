/*
 * Builds and sends the game center's HTTP requests. Each static method collects its own fields in
 * a map, merges them with the shared device and app fields from BasicApi.getNameValuePair, takes
 * headers from getHeaders, and hands the URL and model class to callMethod. Results come back
 * asynchronously through the given IRequestCallback as a BasicResponse of that model. Several
 * methods read the stored g_token from GCConfigManager and the account token from UserInfoManager
 * when they run, so the values sent are whatever those hold at that moment.
 */
package com.quaveza.gcenter.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.quaveza.gcenter.sdk.api.basic.BasicApi;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.Constants;
import com.quaveza.gcenter.sdk.model.GCStartModel;
import com.quaveza.gcenter.sdk.model.GTicketModel;
import com.quaveza.gcenter.sdk.model.GTokenModel;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.single.GCConfigManager;
import com.quaveza.gcenter.sdk.single.GCenterManager;
import com.quaveza.gcenter.sdk.view.user_label.model.QuestionModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏中心接口api
 */
public class GameCenterApi extends BasicApi {
    private static final String TAG = GameCenterApi.class.getSimpleName();

    /**
     * 获取G_token
     *
     * @param guestMode 是否是游客模式 true:是 false:否
     */
    public static void getGToken(Context context, String token, boolean guestMode, IRequestCallback<BasicResponse<GTokenModel>> requestCallback) {
        // The token is sent only when non-empty. Guest mode adds user_mode=visitor; otherwise no
        // user_mode field is sent at all.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (guestMode) {
            params.put("user_mode", "visitor");
        }

        // getNameValuePair puts the common fields first, then these map entries in HashMap
        // iteration order, skipping any null or empty value.
        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        callMethod(GCenterManager.getNewHost() + "/x/user/token", headers, values, requestCallback, GTokenModel.class);
    }

    /**
     * 获取平台ticket
     */
    public static void getTicket(Context context, String gameToken, IRequestCallback<BasicResponse<GTicketModel>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(gameToken)) {
            params.put("g_token", gameToken);
        }
        // Debug builds add draft=1; other builds never send it.
        if (App.isDebug()) {
            params.put("draft", String.valueOf(1));
        }

        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        // Appended straight to the list after the common fields rather than through params, so it
        // bypasses the empty-value filter.
        values.add(new NameValueUtils.NameValuePair("app_id", GCBuildConfigManager.getGameAppId()));
        Map<String, String> headers = getHeaders(context);
        callMethod(GCenterManager.getNewHost() + "/x/open/game", headers, values, requestCallback, GTicketModel.class);
    }

    /**
     * 获取游戏开始配置
     */
    public static void getGameStartConfig(Context context, String app_id, IRequestCallback<BasicResponse<GCStartModel>> requestCallback) {
        HashMap<String, String> params = new HashMap<>(8);
        if (App.isDebug()) {
            params.put("draft", String.valueOf(1));
        }
        // Both tokens are read at call time; a null or empty one is left out of the request rather
        // than sent blank.
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        params.put("token", UserInfoManager.getToken());
        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        // A null or empty app_id falls back to the literal "public", e.g. getGameStartConfig(ctx,
        // null, cb) sends app_id=public.
        if (!TextUtils.isEmpty(app_id)) {
            values.add(new NameValueUtils.NameValuePair("app_id", app_id));
        } else {
            values.add(new NameValueUtils.NameValuePair("app_id", "public"));
        }
        Map<String, String> headers = getHeaders(context);
        // Unlike the other calls, this one goes to GCenterManager.getHost(), not getNewHost().
        callMethod(GCenterManager.getHost() + "/x/v1/app/config", headers, values, requestCallback, GCStartModel.class);
    }

    /**
     * 获取用户标签的问题和答案
     */
    public static void getUserLabelQuestion(Context context, IRequestCallback<BasicResponse<QuestionModel>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        callMethod(GCenterManager.getNewHost() + "/x/guide/collect/info", headers, values, requestCallback, QuestionModel.class);
    }

    /**
     * 上传问题接口
     */
    public static void sendUserLabelAnswer(Context context, String answer, IRequestCallback<BasicResponse<Object>> requestCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        // A null or empty answer is dropped by getNameValuePair, so the POST then carries only
        // g_token and the common fields.
        params.put("answer", answer);
        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        // Uses the explicit-method overload to send a POST; Object.class means data is not parsed
        // into a specific model.
        callMethod(Method.Post, GCenterManager.getNewHost() + "/x/guide/collect/set", headers, values, requestCallback, Object.class);
    }

    /**
     * 上传laxin广告接口
     */
    public static void sendNlxDeepLink(Context context, String deepLink, String NLXType, IRequestCallback<BasicResponse<Object>> requestCallback) {
        HashMap<String, String> params = new HashMap<>(8);
        params.put("g_token", GCConfigManager.getInstance().getGToken());
        params.put("token", UserInfoManager.getToken());
        // An empty deep link becomes "", which getNameValuePair then skips, so act_str is absent
        // rather than blank; the same holds for a null type or native_id.
        params.put("act_str", TextUtils.isEmpty(deepLink) ? "" : deepLink);
        params.put("native_id", GCBuildConfigManager.getNativeId());
        params.put("type", NLXType);
        List<NameValueUtils.NameValuePair> values = getNameValuePair(context, params);
        Map<String, String> headers = getHeaders(context);
        callMethod(Method.Post, GCenterManager.getNewHost() + Constants.URL_POST_LAXIN_REPORT, headers, values, requestCallback, Object.class);
    }
}
