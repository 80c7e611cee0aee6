/*
 * Shared plumbing for the API classes. getHeaders and getNameValuePair gather device and app
 * identifiers, and callMethod sends the request through NAPIModule and turns the text reply into a
 * typed BasicResponse. Callers use the three in that order, and the two builders read the
 * identifiers afresh on each call. callMethod maps transport failure, server error codes and
 * unparseable replies onto the caller's IRequestCallback, so callers handle only onSuccess,
 * onFailed and onCancel.
 */
package com.quaveza.gcenter.sdk.api.basic;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.framework.http.napi.NAPIModule;
import com.norvarel.framework.http.napi.handler.StringRequestHandler;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.single.GCBuildConfigManager;
import com.quaveza.gcenter.sdk.utils.GCenterAppTools;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasicApi {
    private static final String TAG = BasicApi.class.getSimpleName();

    /**
     * tuid and oaid travel as headers as well as query fields; null values become empty strings,
     * so the map never holds null.
     */
    protected static Map<String, String> getHeaders(Context context) {
        Map<String, String> values = new HashMap<>(8);
        values.put("tuid", setNotNull(getTuid(context)));
        values.put("oaid", setNotNull(getOaid()));
        return values;
    }

    /**
     * Common fields are appended first in a fixed order, then the caller's params; a null params
     * map yields just the common fields. Caller entries with null or empty values are skipped,
     * while common fields are kept even when empty.
     */
    protected static List<NameValueUtils.NameValuePair> getNameValuePair(Context context, @Nullable HashMap<String, String> params) {
        NameValueUtils nameValueUtils = NameValueUtils.init();
        nameValueUtils.append("platform", GCBuildConfigManager.getAppPlatform());
        nameValueUtils.append("tk", setNotNull(getTk(context)));
        nameValueUtils.append("tuid", setNotNull(getTuid(context)));
        nameValueUtils.append("oaid", setNotNull(getOaid()));
        nameValueUtils.append("dc", setNotNull(DeviceUtil.getDeviceCode(context)));
        nameValueUtils.append("source", GCBuildConfigManager.getGameSource());
        nameValueUtils.append("v", String.valueOf(GCenterAppTools.getVersionCode(context)));
        nameValueUtils.append("vn", setNotNull(GCenterAppTools.getVersionName(context)));
        nameValueUtils.append("shell_v", GCBuildConfigManager.getSdkVersionCode());
        nameValueUtils.append("shell_vn", setNotNull(GCBuildConfigManager.getSdkVersionName()));
        nameValueUtils.append("dtu", setNotNull(AppUtil.getDtu(context)));
        nameValueUtils.append("app_name", GCBuildConfigManager.getPackageNameAndroid());
        nameValueUtils.append("app_id", GCBuildConfigManager.getGameAppId());
        nameValueUtils.append("sdk_type", "na");
        if (params != null) {
            // HashMap iteration, so caller fields have no guaranteed order.
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    nameValueUtils.append(key, value);
                }
            }
        }
        return nameValueUtils.build();
    }

    private static String getTk(Context context) {
        // A null context yields "0" without calling InnoMain; a null result from InnoMain is
        // turned into "" later by setNotNull.
        return context == null ? "0" : InnoMain.loadInfo(context);
    }

    private static String getTuid(Context context) {
        return context == null ? "0" : InnoMain.loadTuid(context);
    }

    /**
     * 获取用户的oaid
     */
    private static String getOaid() {
        return JFIdentifierManager.getInstance().getOaid();
    }

    private static String setNotNull(String param) {
        return param == null ? "" : param;
    }

    /**
     * GET overload used by the read-only calls.
     */
    protected static <T> void callMethod(String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> values, final IRequestCallback<BasicResponse<T>> requestCallback, Class<T> clazz) {
        callMethod(Method.Get, url, headers, values, requestCallback, clazz);
    }

    protected static <T> void callMethod(Method method, String url, Map<String, String> headers, List<NameValueUtils.NameValuePair> values, final IRequestCallback<BasicResponse<T>> requestCallback, final Class<T> clazz) {
        NAPIModule.napi().exec(
                method,
                url,
                headers,
                values,
                new StringRequestHandler() {
                    @Override
                    public void onSuccess(@Nullable HttpRequest httpRequest, int statusCode, String response) {
                        // The status code is only logged; the outcome is decided from the parsed
                        // body.
                        LogUtils.d(TAG, "callMethod onSuccess  statusCode = " + statusCode);
                        // With no callback the body is not parsed at all.
                        if (null != requestCallback) {
                            // Builds the runtime type BasicResponse<clazz> by hand, since erasure
                            // leaves T unknown at run time; without it the data field could not be
                            // parsed into the model class.
                            Type type = new ParameterizedType() {
                                @Override
                                public Type[] getActualTypeArguments() {
                                    return new Class[] { clazz };
                                }

                                @Override
                                public Type getOwnerType() {
                                    return null;
                                }

                                @Override
                                public Type getRawType() {
                                    return BasicResponse.class;
                                }
                            };

                            BasicResponse<T> model = JSONUtils.toObj(response, type);
                            // An unparseable body is reported as a failure with code -1 and a
                            // fixed message.
                            if (model == null) {
                                requestCallback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                                return;
                            }
                            // Code 0 is success; any other value goes to onFailed with the
                            // server's code and message, e.g. {"code":1001,"message":"x"} becomes
                            // BasicApiException(1001, "x").
                            if (model.code == 0) {
                                requestCallback.onSuccess(model);
                            } else {
                                requestCallback.onFailed(new BasicApiException(model.code, model.message));
                            }
                        }
                    }

                    @Override
                    public void onFailed(@Nullable HttpRequest httpRequest, String s, Throwable throwable) {
                        if (null != requestCallback) {
                            // The transport error text and throwable are dropped; the caller
                            // always gets code -1 and the same fixed message.
                            requestCallback.onFailed(new BasicApiException("网络返回异常，请稍后重试"));
                        }
                    }

                    @Override
                    public void onCancel(@Nullable HttpRequest httpRequest) {
                        if (null != requestCallback) {
                            // Cancellation is forwarded without a response object.
                            requestCallback.onCancel();
                        }
                    }
                }
        );
    }
}
