/*
 * Gives static access to the game center's build configuration. The SDK version is fixed here as
 * code 1 and name "1.0.0". Every other getter returns one field of a single GCBcModel, unchanged
 * and without checks, so whatever the model holds is what callers get.
 */
package com.quaveza.gcenter.sdk.single;

import com.quaveza.gcenter.sdk.model.GCBcModel;

/**
 * 游戏中心的构建配置：SDK版本，其余取自 GCBcModel
 */
public class GCBuildConfigManager {
    private static final int SDK_VERSION_CODE = 1;
    private static final String SDK_VERSION_NAME = "1.0.0";

    /**
     * Shared by all getters and created once, when the class initialises.
     */
    private static final GCBcModel model = new GCBcModel();

    public static int getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public static String getAppPlatform() {
        return model.APP_PLATFORM;
    }

    public static String getGameAppId() {
        return model.GAME_APP_ID;
    }

    public static String getGameSource() {
        return model.GAME_SOURCE;
    }

    public static String getPackageNameAndroid() {
        return model.PACKAGE_NAME_ANDROID;
    }

    public static String getNativeId() {
        return model.NATIVE_ID;
    }

    public static String getAppAccountId() {
        return model.APP_ACCOUNT_ID;
    }

    public static String getAppNameCn() {
        return model.APP_NAME_CN;
    }

    public static String getAppNameEn() {
        return model.APP_NAME_EN;
    }

    public static String getMaidianTopicid() {
        return model.MAIDIAN_TOPICID;
    }

    public static String getProtocolUserUrl() {
        return model.PROTOCOL_USER_URL;
    }

    /**
     * One one-key login protocol URL per carrier type; the three getters differ only in which
     * field they read.
     */
    public static String getProtocolCmccLoginUrl() {
        return model.PROTOCOL_CMCC_LOGIN_URL;
    }

    public static String getProtocolCuccLoginUrl() {
        return model.PROTOCOL_CUCC_LOGIN_URL;
    }

    public static String getProtocolCtccLoginUrl() {
        return model.PROTOCOL_CTCC_LOGIN_URL;
    }

    /**
     * Also served as the privacy link by RiskAverseProvider.
     */
    public static String getProtocolPrivacyUrl() {
        return model.PROTOCOL_PRIVACY_URL;
    }
}
