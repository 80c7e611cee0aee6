/*
 * Plain result holders that native code fills and returns to the page, one class per call.
 */
package com.norvarel.bridge.base.model;

import org.json.JSONObject;

/**
 * 本地返回给 H5 的数据
 */
public class ApiResponse {

    /**
     * ErrorInfo uses errorCode and errorMsg, while ErrInfo below uses errcode and errmsg, so each
     * reply uses the field names of the holder it embeds.
     */
    public static class ErrorInfo {
        public int errorCode;
        public String errorMsg;
    }

    public static class ErrInfo {
        public int errcode;
        public String errmsg;
    }

    public static class AppBuTokenData {
        public String appId;
        public String token;
    }

    public static class OAuthData {
        public String appId;
        public String token;
    }

    public static class PassportTokenData {
        public String token;
    }

    public static class LoginInfo {
        public int code;
    }

    public static class LogoutInfo {
        public int code;
        /**
         * LogoutInfo is the only holder that starts with an ErrorInfo already created; the other
         * holders leave errorInfo null until it is set.
         */
        public ErrorInfo errorInfo = new ErrorInfo();
    }

    public static class BindPhoneInfo {
        public int code;
    }

    public static class WxInfo {
        public String wxAppId;
        public String openId;
        public String nickName;
        public String unionId;
        public String headImgUrl;
        public String sex;
        /**
         * When no error is set, errorInfo stays null.
         */
        public ErrorInfo errorInfo;
    }

    public static class UserInfo {
        public String tk;
        public String tuid;
        public String oaid;
        public String token;
        public String memberId;
        public String mobile;
        public String nickname;
        public String avatar;
        // -1 未登录，0 游客，1 正式用户
        public int loginMode;
        public ErrorInfo errorInfo;
    }

    public static class OpenNativePageInfo {
    }

    public static class ShareInfo {
        public int type;
        public int code;
        /**
         * object holds a JSONObject, so it goes out as nested JSON rather than as a string.
         */
        public JSONObject object;
        public ErrorInfo errorInfo;
    }

    public static class CoordInfo {
        /**
         * All coordinate values, speed and accuracy are kept as strings, not numbers.
         */
        public String lat;
        public String lon;
        public String speed;
        public String accuracy;
        public String altitudeAccuracy;
    }

    public static class PositionInfo {
        public CoordInfo coordInfo;
        /**
         * timestamp is a long with no conversion in this class, so the unit comes from whoever
         * fills it.
         */
        public long timestamp;
        public ErrorInfo errorInfo;
    }

    public static class AppInfo {
        public String id;
        public String packageId;
        public String nativeId;
        public String versionCode;
        public String versionName;
        public String network;
        // 是否有计步传感器
        public boolean countSensor;
        public String lat;
        public String lon;
    }

    public static class SystemInfo {
        public String os;
        public String osVersion;
        public String model;
        public String brand;
        public float density;
        public int width;
        public int height;
        public String deviceCode;
        public String dtu;
        /**
         * phoneNumber, androidID and imsi are plain strings that may be null; PhoneUtils.getImsi,
         * for example, returns null when the read fails.
         */
        public String phoneNumber;
        public String androidID;
        public String imsi;
    }
}
