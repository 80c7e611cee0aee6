/*
 * Sends account and login requests to the LoginConstants endpoints through the ILoginKitProvider
 * that QKServiceManager returns. Each public method turns its params into a request body with
 * getRequestJson and posts it with one of two callPostMethod overloads: one parses the reply into
 * GeneralResponse with a typed data class, the other into a raw GeneralResponse. getRequestJson
 * signs the params with generateSign, adds public params in generateJson, passes that JSON through
 * InnoSecureUtils.secureSo and sends the Base64 of the result as qdata beside app_id. Replies with
 * code 0 reach onSuccess; other replies reach onFailed.
 */
package com.norvarel.open.biz.login.repository;

import android.content.Context;
import android.util.Base64;

import com.inno.innosdk.pb.InnoMain;
import com.inno.innosecure.InnoSecureUtils;
import com.norvarel.framework.core.security.MD5Utils;
import com.norvarel.framework.core.service.QKServiceManager;
import com.norvarel.framework.core.utils.AppUtil;
import com.norvarel.framework.core.utils.DeviceUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.model.ImageCaptchaModel;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.model.WxUserModel;
import com.norvarel.open.biz.login.provider.ILoginKitProvider;
import com.norvarel.open.biz.login.util.LoginKitUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Account Repository
 */

public class LoginRepository {

  /**
   * Posts through the raw-GeneralResponse overload because no data class is given.
   */
  public static void bindPhone(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_BIND_PHONE, null, requestJson, callback);
  }

  public static void unbindPhone(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_UNBIND_PHONE, null, requestJson, callback);
  }

  public static void changePhone(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_CHANGE_PHONE, null, requestJson, callback);
  }

  public static void bindWeChat(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_BIND_WECHAT, null, requestJson, callback);
  }

  public static void unbindWeChat(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_UNBIND_WECHAT, null, requestJson, callback);
  }

  /**
   * Typed overload: UserModel.class becomes the type argument of GeneralResponse when the reply is
   * parsed.
   */
  public static void getUserInfo(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_USER_INFO, null, requestJson, callback, UserModel.class);
  }

  public static void getUserInfoTest(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_USER_INFO_TEST, null, requestJson, callback, UserModel.class);
  }

  public static void getSmsCaptcha(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<SmsCaptchaModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_CAPTCHA_SMS, null, requestJson, callback, SmsCaptchaModel.class);
  }

  public static void getImageCaptcha(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<ImageCaptchaModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_CAPTCHA_IMAGE, null, requestJson, callback, ImageCaptchaModel.class);
  }

  public static void getHistotyLogins(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<HistoryLoginModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_HISTORY_LOGINS, null, requestJson, callback, HistoryLoginModel.class);
  }

  public static void loginByPassword(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_PHONE_LOGIN, null, requestJson, callback, UserModel.class);
  }

  public static void loginByCaptcha(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_CAPTCHA_LOGIN, null, requestJson, callback, UserModel.class);
  }

  public static void loginWeChat(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<WxUserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_WECHAT_LOGIN, null, requestJson, callback, WxUserModel.class);
  }

  public static void getWxInfo(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<WxUserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_GET_WX_INFO, null, requestJson, callback, WxUserModel.class);
  }

  public static void modifyPassword(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_MODIFY_PASSWORD, null, requestJson, callback);
  }

  public static void oneStepLogin(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_ONE_STEP_LOGIN, null, requestJson, callback, UserModel.class);
  }

  public static void logout(Context context, HashMap<String, Object> params, IRequestCallback<GeneralResponse> callback) {
    String requestJson = getRequestJson(context, params);
    callPostMethod(LoginConstants.URL_LOGOUT, null, requestJson, callback);
  }

  public static void qttLogin(Context context, IRequestCallback<GeneralResponse<UserModel>> callback) {
    // There are no caller params; getRequestJson replaces null with an empty map, so the body
    // carries only the public params.
    String requestJson = getRequestJson(context, null);
    callPostMethod(LoginConstants.URL_QTT_LOGIN, null, requestJson, callback, UserModel.class);
  }

  public static void guestLogin(Context context, IRequestCallback<GeneralResponse<UserModel>> callback) {
    String requestJson = getRequestJson(context, null);
    callPostMethod(LoginConstants.URL_GUEST_LOGIN, null, requestJson, callback, UserModel.class);
  }

  /**
   * Parses the reply as GeneralResponse<T> and routes it: a reply that cannot be parsed, or a
   * nonzero code, goes to onFailed, and code 0 goes to onSuccess. If no provider is found, nothing
   * is posted and the callback is never called. Transport failures and cancels pass straight
   * through.
   */
  private static <T> void callPostMethod(String url, String tag, String requestJson, IRequestCallback<GeneralResponse<T>> callback, Class<T> targetClass) {
    ILoginKitProvider loginKitProvider = getLoginKitProvider();
    if (loginKitProvider != null) {
      loginKitProvider.postString(url, null, requestJson, new IRequestCallback<String>() {
        @Override
        public void onSuccess(String result) {
          // An anonymous ParameterizedType stands for GeneralResponse<targetClass>, for example
          // GeneralResponse<UserModel> in getUserInfo, which a plain class literal cannot express
          // because of type erasure.
          Type type = new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
              return new Class[]{targetClass};
            }

            @Override
            public Type getRawType() {
              return GeneralResponse.class;
            }

            @Override
            public Type getOwnerType() {
              return null;
            }
          };
          GeneralResponse<T> generalResponse = JSONUtils.toObj(result, type);
          // A null parse result is reported as a failure with a generic retry message, not as a
          // success.
          if (generalResponse == null) {
            // The callback may be null, so every branch checks it before calling.
            if (callback != null) {
              callback.onFailed(new LoginApiException("网络返回异常，请稍后重试"));
            }
          } else if (generalResponse.code != 0) {
            if (callback != null) {
              callback.onFailed(new LoginApiException(generalResponse.code, generalResponse.message));
            }
          } else {
            if (callback != null) {
              callback.onSuccess(generalResponse);
            }
          }
        }

        @Override
        public void onFailed(Throwable throwable) {
          if (callback != null) {
            callback.onFailed(throwable);
          }
        }

        @Override
        public void onCancel() {
          if (callback != null) {
            callback.onCancel();
          }
        }
      });
    }
  }

  /**
   * Same routing as the typed overload, but the reply is parsed into the raw GeneralResponse class
   * for calls that pass no data class.
   */
  private static void callPostMethod(String url, String tag, String requestJson, IRequestCallback<GeneralResponse> callback) {
    ILoginKitProvider loginKitProvider = getLoginKitProvider();
    if (loginKitProvider != null) {
      loginKitProvider.postString(url, null, requestJson, new IRequestCallback<String>() {
        @Override
        public void onSuccess(String result) {
          GeneralResponse generalResponse = JSONUtils.toObj(result, GeneralResponse.class);
          if (generalResponse == null) {
            if (callback != null) {
              callback.onFailed(new LoginApiException("网络返回异常，请稍后重试"));
            }
          } else if (generalResponse.code != 0) {
            if (callback != null) {
              callback.onFailed(new LoginApiException(generalResponse.code, generalResponse.message));
            }
          } else {
            if (callback != null) {
              callback.onSuccess(generalResponse);
            }
          }

        }

        @Override
        public void onFailed(Throwable throwable) {
          if (callback != null) {
            callback.onFailed(throwable);
          }
        }

        @Override
        public void onCancel() {
          if (callback != null) {
            callback.onCancel();
          }
        }
      });
    }
  }

  /**
   * Looks up the provider registered for ILoginKitProvider. Any exception from the lookup or the
   * cast is printed and turned into null, which callPostMethod treats as no provider.
   */
  private static ILoginKitProvider getLoginKitProvider() {
    ILoginKitProvider provider = null;
    try {
      provider = (ILoginKitProvider) QKServiceManager.get(ILoginKitProvider.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return provider;
  }

  /**
   * Builds the outer request body. The order matters: the sign is computed from the caller's
   * params before generateJson adds public_params to that same map, and one time value feeds both
   * the sign and the time field. The caller's map is changed, as it gains a public_params entry.
   */
  private static String getRequestJson(Context context, HashMap<String, Object> params) {
    // qttLogin and guestLogin pass null; a fresh map lets their requests be signed and wrapped
    // like the rest.
    if (params == null) {
      params = new HashMap<>(16);
    }
    long time = System.currentTimeMillis();
    String sign = generateSign(params, time);
    String json = generateJson(context, params, sign, time);
    String packageName = LoginConfig.get().getResPackageName();
    // The signed JSON, public params included, is sent only inside qdata.
    byte[] bytes = InnoSecureUtils.secureSo(context, json, packageName);
    String qdata = "";
    // If secureSo returns null, qdata stays an empty string and the request is still built and
    // sent.
    if (bytes != null) {
      // NO_WRAP keeps the Base64 text on one line, with no newline characters inside the JSON
      // string.
      qdata = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    // The outer body has just two keys, qdata and app_id.
    HashMap requestParams = new HashMap(16);
    requestParams.put("qdata", qdata);
    requestParams.put("app_id", LoginConfig.get().getAppId());
    return JSONUtils.toJSON(requestParams);
  }

  /**
   * 遍历所有请求参数，以key值升序（忽略大小写）排序，依次拼接参数值，再拼接appId、appSecret和毫秒级时间戳，以#分隔后取MD5。
   * 举例如下：user_id=1&username=example，则拼接结果为1#example#appId#appSecret#time
   */
  private static String generateSign(HashMap<String, Object> params, long time) {
    // The keys are copied into a list because a HashMap has no order; sorting fixes the order in
    // which values are joined.
    List<String> list = new ArrayList<>(params.keySet());
    Collections.sort(list, new Comparator<String>() {
      @Override
      public int compare(String o1, String o2) {
        // Keys are compared in lowercase, so keys that differ only in case compare equal. Because
        // Collections.sort is stable, such keys keep their HashMap iteration order.
        return o1.toLowerCase().compareTo(o2.toLowerCase());
      }
    });

    StringBuilder stringBuilder = new StringBuilder();
    for (String key : list) {
      Object obj = params.get(key);
      // Booleans become 1 or 0, not true or false. Any other value uses its string form, and a
      // null value appends the text null. Example: {b=true, A=5} sorts to A, b and joins as 5#1#,
      // then appId#appSecret#time is appended.
      if (obj instanceof Boolean) {
        stringBuilder.append((Boolean) obj ? "1" : "0");
      } else {
        stringBuilder.append(obj);
      }
      stringBuilder.append("#");
    }
    stringBuilder.append(LoginConfig.get().getAppId());
    stringBuilder.append("#");
    stringBuilder.append(LoginConfig.get().getAppSecret());
    stringBuilder.append("#");
    // This is the same time value that generateJson writes into public_params for this request.
    stringBuilder.append(time);
    return MD5Utils.getMD5Code(stringBuilder.toString());
  }

  /**
   * Collects app_id, time, sign and the common device fields in one map and nests it under
   * public_params in the caller's map, so the JSON is the caller's params plus one public_params
   * object.
   */
  private static String generateJson(Context context, HashMap<String, Object> appParams, String sign, long time) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("app_id", LoginConfig.get().getAppId());
    params.put("time", time);
    params.put("sign", sign);
    HashMap<String, Object> commonParams = getCommonParams(context, params);
    params.putAll(commonParams);

    // A caller key named public_params is overwritten here.
    appParams.put("public_params", params);
    return JSONUtils.toJSON(appParams);
  }

  /**
   * Adds app version, OS, device, network and id fields to the given map and returns that same
   * map.
   */
  private static HashMap<String, Object> getCommonParams(Context context, HashMap<String, Object> hashMap) {
    // Concatenating with an empty string stores the version as a String.
    hashMap.put("app_version", "" + AppUtil.getAppVersion());
    hashMap.put("app_version_name", AppUtil.getAppVersionName());
    hashMap.put("os", "android");
    hashMap.put("os_version", DeviceUtil.getSystemVersion());
    hashMap.put("tk", LoginKitUtils.getTk(context));
    hashMap.put("deviceCode", DeviceUtil.getDeviceCode(context));
    hashMap.put("network", NetworkUtil.getNetwork(context));
    hashMap.put("uuid", DeviceUtil.getUUID(context));
    hashMap.put("tuid", InnoMain.loadTuid(context));
    hashMap.put("dtu", AppUtil.getDtu(context));
    return hashMap;
  }
}
