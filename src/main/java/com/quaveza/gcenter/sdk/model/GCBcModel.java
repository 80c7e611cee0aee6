/*
 * Holds one flat set of string settings in public mutable fields, each starting as an empty string
 * except NATIVE_ID, which starts as "76". Nothing here loads, checks or chooses among the values;
 * callers write the fields directly and read them back. Several keys come in parallel DEV_ and
 * PRD_ forms, plus two TOUTIAO_ pairs with _DEV and _PRD suffixes, so each caller picks the
 * variant it needs. The only behaviour is toString, which prints every field in declaration order.
 */
package com.quaveza.gcenter.sdk.model;

/**
 * Instances carry no invariants: any field may be reassigned, including to null, so a reader
 * cannot count on the empty-string default once other code has written to the object.
 */
public class GCBcModel {
    /**
     * An empty string, not null, marks an unset value, so a caller that tests for emptiness treats
     * an untouched field and a blanked one alike.
     */
    public String ABTEST_APP_ID = "";

    public String ABTEST_MAIDIAN_TOPICID = "";

    public String ANTI_SPY_ID = "";

    public String APP_ACCOUNT_ID = "";

    public String APP_NAME = "";

    public String APP_NAME_CN = "";

    public String APP_NAME_EN = "";

    public String APP_NAME_ID = "";

    public String APP_PLATFORM = "";

    public String BUGLY_APP_ID = "";

    public String CMCC_LOGIN_APP_ID = "";

    public String CMCC_LOGIN_APP_SECRET = "";

    public String CUCC_LOGIN_APP_ID = "";

    public String CUCC_LOGIN_APP_SECRET = "";

    /**
     * The DEV_ fields from here to DEV_VIVO_APP_KEY mirror the PRD_ fields further down name for
     * name, and this class does not decide which set is in effect.
     */
    public String DEV_GETUI_APP_ID = "";

    public String DEV_GETUI_APP_KEY = "";

    public String DEV_GETUI_APP_SECRET = "";

    public String DEV_HMS_APP_ID = "";

    public String DEV_INNO_APP_ID = "";

    public String DEV_INNO_APP_KEY = "";

    public String DEV_MEIZU_APP_ID = "";

    public String DEV_MEIZU_APP_KEY = "";

    public String DEV_MI_APP_ID = "";

    public String DEV_MI_APP_KEY = "";

    public String DEV_OPEN_AD_APP_ID = "";

    public String DEV_OPPO_APP_KEY = "";

    public String DEV_OPPO_APP_SECRET = "";

    public String DEV_VIVO_APP_ID = "";

    public String DEV_VIVO_APP_KEY = "";

    public String GAME_APP_ID = "";

    public String GAME_APP_NAME = "";

    public String GAME_CENTER_URL = "";

    /**
     * Kept as a string like every other field, so any flag meaning depends on how callers parse
     * it; the empty default is neither a true nor a false literal.
     */
    public String GAME_IS_TEMP = "";

    public String GAME_NOTIFICATION_TIPS = "";

    public String GAME_NOTIFICATION_TITLE = "";

    public String GAME_PLATFORM = "";

    public String GAME_RUNTIME = "";

    public String GAME_SOURCE = "";

    public String GAME_TEST_URL = "";

    public String GDT_APP_SECRET_KEY = "";

    public String GDT_USER_ACTION_SET_ID = "";

    public String GLOBAL_CONFIG_FLAG_APP_ID = "";

    /**
     * The five LOCAL_OFFLINE_ fields are independent strings with no link between them here;
     * keeping them consistent with one another is left to whoever writes them.
     */
    public String LOCAL_OFFLINE_DOMAIN = "";

    public String LOCAL_OFFLINE_FILENAME = "";

    public String LOCAL_OFFLINE_ID = "";

    public String LOCAL_OFFLINE_MD5 = "";

    public String LOCAL_OFFLINE_PATH = "";

    public String MAIDIAN_APPNAME = "";

    public String MAIDIAN_TOPICID = "";

    public String MAIDIAN_URL = "";

    /**
     * The only field with a non-empty default, so an instance that is never filled in still
     * reports "76" here and in toString.
     */
    public String NATIVE_ID = "76";

    public String ORION_MAIDIAN_APPNAME = "";

    public String ORION_MAIDIAN_TOPICID = "";

    public String ORION_MAIDIAN_URL = "";

    public String PACKAGE_NAME_ANDROID = "";

    /**
     * PLAYER_SO_MD5 and PLAYER_SO_URL are set separately, and nothing in this class ties the two
     * values together.
     */
    public String PLAYER_SO_MD5 = "";

    public String PLAYER_SO_URL = "";

    /**
     * Counterparts of the DEV_ fields above, in the same order; adding or renaming a field in one
     * set needs the matching change in the other set, if the pairing is to hold, and in toString.
     */
    public String PRD_GETUI_APP_ID = "";

    public String PRD_GETUI_APP_KEY = "";

    public String PRD_GETUI_APP_SECRET = "";

    public String PRD_HMS_APP_ID = "";

    public String PRD_INNO_APP_ID = "";

    public String PRD_INNO_APP_KEY = "";

    public String PRD_MEIZU_APP_ID = "";

    public String PRD_MEIZU_APP_KEY = "";

    public String PRD_MI_APP_ID = "";

    public String PRD_MI_APP_KEY = "";

    public String PRD_OPEN_AD_APP_ID = "";

    public String PRD_OPPO_APP_KEY = "";

    public String PRD_OPPO_APP_SECRET = "";

    public String PRD_VIVO_APP_ID = "";

    public String PRD_VIVO_APP_KEY = "";

    /**
     * The PROTOCOL_ fields are URLs only by name; nothing here checks that a value is a
     * well-formed address.
     */
    public String PROTOCOL_CMCC_LOGIN_URL = "";

    public String PROTOCOL_CTCC_LOGIN_URL = "";

    public String PROTOCOL_CUCC_LOGIN_URL = "";

    public String PROTOCOL_PRIVACY_URL = "";

    public String PROTOCOL_USER_URL = "";

    public String QQ_LOGIN_APP_ID = "";

    public String QQ_SHARE_APP_ID = "";

    /**
     * Stored as free text, so any orientation value a caller expects must be parsed and checked
     * where it is read.
     */
    public String SCREEN_ORIENTATION = "";

    /**
     * Unlike the DEV_ and PRD_ prefixed fields, these two pairs carry the stage as a _DEV or _PRD
     * suffix, so a search by prefix misses them.
     */
    public String TOUTIAO_AD_APP_ID_DEV = "";

    public String TOUTIAO_AD_APP_ID_PRD = "";

    public String TOUTIAO_AD_APP_NAME_DEV = "";

    public String TOUTIAO_AD_APP_NAME_PRD = "";

    public String TOUTIAO_AID = "";

    public String TOUTIAO_APP_NAME = "";

    public String UMENG_APP_KEY = "";

    public String VERSION_APP_ID = "";

    public String WEIBO_SHARE_APP_ID = "";

    public String WX_LOGIN_APP_ID = "";

    public String WX_LOGIN_APP_SECRET = "";

    public String WX_SHARE_APP_ID = "";

    /**
     * Builds one string by concatenation in declaration order, each value wrapped in single
     * quotes; an unset field prints as '' and a field set to null prints as 'null'. A field added
     * to the class is left out until it is added here by hand. For example, a fresh instance
     * yields NATIVE_ID='76' and '' for every other field.
     */
    @Override
    public String toString() {
        return "GCBcModel{" +
                "ABTEST_APP_ID='" + ABTEST_APP_ID + '\'' +
                ", ABTEST_MAIDIAN_TOPICID='" + ABTEST_MAIDIAN_TOPICID + '\'' +
                ", ANTI_SPY_ID='" + ANTI_SPY_ID + '\'' +
                ", APP_ACCOUNT_ID='" + APP_ACCOUNT_ID + '\'' +
                ", APP_NAME='" + APP_NAME + '\'' +
                ", APP_NAME_CN='" + APP_NAME_CN + '\'' +
                ", APP_NAME_EN='" + APP_NAME_EN + '\'' +
                ", APP_NAME_ID='" + APP_NAME_ID + '\'' +
                ", APP_PLATFORM='" + APP_PLATFORM + '\'' +
                ", BUGLY_APP_ID='" + BUGLY_APP_ID + '\'' +
                ", CMCC_LOGIN_APP_ID='" + CMCC_LOGIN_APP_ID + '\'' +
                ", CMCC_LOGIN_APP_SECRET='" + CMCC_LOGIN_APP_SECRET + '\'' +
                ", CUCC_LOGIN_APP_ID='" + CUCC_LOGIN_APP_ID + '\'' +
                ", CUCC_LOGIN_APP_SECRET='" + CUCC_LOGIN_APP_SECRET + '\'' +
                ", DEV_GETUI_APP_ID='" + DEV_GETUI_APP_ID + '\'' +
                ", DEV_GETUI_APP_KEY='" + DEV_GETUI_APP_KEY + '\'' +
                ", DEV_GETUI_APP_SECRET='" + DEV_GETUI_APP_SECRET + '\'' +
                ", DEV_HMS_APP_ID='" + DEV_HMS_APP_ID + '\'' +
                ", DEV_INNO_APP_ID='" + DEV_INNO_APP_ID + '\'' +
                ", DEV_INNO_APP_KEY='" + DEV_INNO_APP_KEY + '\'' +
                ", DEV_MEIZU_APP_ID='" + DEV_MEIZU_APP_ID + '\'' +
                ", DEV_MEIZU_APP_KEY='" + DEV_MEIZU_APP_KEY + '\'' +
                ", DEV_MI_APP_ID='" + DEV_MI_APP_ID + '\'' +
                ", DEV_MI_APP_KEY='" + DEV_MI_APP_KEY + '\'' +
                ", DEV_OPEN_AD_APP_ID='" + DEV_OPEN_AD_APP_ID + '\'' +
                ", DEV_OPPO_APP_KEY='" + DEV_OPPO_APP_KEY + '\'' +
                ", DEV_OPPO_APP_SECRET='" + DEV_OPPO_APP_SECRET + '\'' +
                ", DEV_VIVO_APP_ID='" + DEV_VIVO_APP_ID + '\'' +
                ", DEV_VIVO_APP_KEY='" + DEV_VIVO_APP_KEY + '\'' +
                ", GAME_APP_ID='" + GAME_APP_ID + '\'' +
                ", GAME_APP_NAME='" + GAME_APP_NAME + '\'' +
                ", GAME_CENTER_URL='" + GAME_CENTER_URL + '\'' +
                ", GAME_IS_TEMP='" + GAME_IS_TEMP + '\'' +
                ", GAME_NOTIFICATION_TIPS='" + GAME_NOTIFICATION_TIPS + '\'' +
                ", GAME_NOTIFICATION_TITLE='" + GAME_NOTIFICATION_TITLE + '\'' +
                ", GAME_PLATFORM='" + GAME_PLATFORM + '\'' +
                ", GAME_RUNTIME='" + GAME_RUNTIME + '\'' +
                ", GAME_SOURCE='" + GAME_SOURCE + '\'' +
                ", GAME_TEST_URL='" + GAME_TEST_URL + '\'' +
                ", GDT_APP_SECRET_KEY='" + GDT_APP_SECRET_KEY + '\'' +
                ", GDT_USER_ACTION_SET_ID='" + GDT_USER_ACTION_SET_ID + '\'' +
                ", GLOBAL_CONFIG_FLAG_APP_ID='" + GLOBAL_CONFIG_FLAG_APP_ID + '\'' +
                ", LOCAL_OFFLINE_DOMAIN='" + LOCAL_OFFLINE_DOMAIN + '\'' +
                ", LOCAL_OFFLINE_FILENAME='" + LOCAL_OFFLINE_FILENAME + '\'' +
                ", LOCAL_OFFLINE_ID='" + LOCAL_OFFLINE_ID + '\'' +
                ", LOCAL_OFFLINE_MD5='" + LOCAL_OFFLINE_MD5 + '\'' +
                ", LOCAL_OFFLINE_PATH='" + LOCAL_OFFLINE_PATH + '\'' +
                ", MAIDIAN_APPNAME='" + MAIDIAN_APPNAME + '\'' +
                ", MAIDIAN_TOPICID='" + MAIDIAN_TOPICID + '\'' +
                ", MAIDIAN_URL='" + MAIDIAN_URL + '\'' +
                ", NATIVE_ID='" + NATIVE_ID + '\'' +
                ", ORION_MAIDIAN_APPNAME='" + ORION_MAIDIAN_APPNAME + '\'' +
                ", ORION_MAIDIAN_TOPICID='" + ORION_MAIDIAN_TOPICID + '\'' +
                ", ORION_MAIDIAN_URL='" + ORION_MAIDIAN_URL + '\'' +
                ", PACKAGE_NAME_ANDROID='" + PACKAGE_NAME_ANDROID + '\'' +
                ", PLAYER_SO_MD5='" + PLAYER_SO_MD5 + '\'' +
                ", PLAYER_SO_URL='" + PLAYER_SO_URL + '\'' +
                ", PRD_GETUI_APP_ID='" + PRD_GETUI_APP_ID + '\'' +
                ", PRD_GETUI_APP_KEY='" + PRD_GETUI_APP_KEY + '\'' +
                ", PRD_GETUI_APP_SECRET='" + PRD_GETUI_APP_SECRET + '\'' +
                ", PRD_HMS_APP_ID='" + PRD_HMS_APP_ID + '\'' +
                ", PRD_INNO_APP_ID='" + PRD_INNO_APP_ID + '\'' +
                ", PRD_INNO_APP_KEY='" + PRD_INNO_APP_KEY + '\'' +
                ", PRD_MEIZU_APP_ID='" + PRD_MEIZU_APP_ID + '\'' +
                ", PRD_MEIZU_APP_KEY='" + PRD_MEIZU_APP_KEY + '\'' +
                ", PRD_MI_APP_ID='" + PRD_MI_APP_ID + '\'' +
                ", PRD_MI_APP_KEY='" + PRD_MI_APP_KEY + '\'' +
                ", PRD_OPEN_AD_APP_ID='" + PRD_OPEN_AD_APP_ID + '\'' +
                ", PRD_OPPO_APP_KEY='" + PRD_OPPO_APP_KEY + '\'' +
                ", PRD_OPPO_APP_SECRET='" + PRD_OPPO_APP_SECRET + '\'' +
                ", PRD_VIVO_APP_ID='" + PRD_VIVO_APP_ID + '\'' +
                ", PRD_VIVO_APP_KEY='" + PRD_VIVO_APP_KEY + '\'' +
                ", PROTOCOL_CMCC_LOGIN_URL='" + PROTOCOL_CMCC_LOGIN_URL + '\'' +
                ", PROTOCOL_CTCC_LOGIN_URL='" + PROTOCOL_CTCC_LOGIN_URL + '\'' +
                ", PROTOCOL_CUCC_LOGIN_URL='" + PROTOCOL_CUCC_LOGIN_URL + '\'' +
                ", PROTOCOL_PRIVACY_URL='" + PROTOCOL_PRIVACY_URL + '\'' +
                ", PROTOCOL_USER_URL='" + PROTOCOL_USER_URL + '\'' +
                ", QQ_LOGIN_APP_ID='" + QQ_LOGIN_APP_ID + '\'' +
                ", QQ_SHARE_APP_ID='" + QQ_SHARE_APP_ID + '\'' +
                ", SCREEN_ORIENTATION='" + SCREEN_ORIENTATION + '\'' +
                ", TOUTIAO_AD_APP_ID_DEV='" + TOUTIAO_AD_APP_ID_DEV + '\'' +
                ", TOUTIAO_AD_APP_ID_PRD='" + TOUTIAO_AD_APP_ID_PRD + '\'' +
                ", TOUTIAO_AD_APP_NAME_DEV='" + TOUTIAO_AD_APP_NAME_DEV + '\'' +
                ", TOUTIAO_AD_APP_NAME_PRD='" + TOUTIAO_AD_APP_NAME_PRD + '\'' +
                ", TOUTIAO_AID='" + TOUTIAO_AID + '\'' +
                ", TOUTIAO_APP_NAME='" + TOUTIAO_APP_NAME + '\'' +
                ", UMENG_APP_KEY='" + UMENG_APP_KEY + '\'' +
                ", VERSION_APP_ID='" + VERSION_APP_ID + '\'' +
                ", WEIBO_SHARE_APP_ID='" + WEIBO_SHARE_APP_ID + '\'' +
                ", WX_LOGIN_APP_ID='" + WX_LOGIN_APP_ID + '\'' +
                ", WX_LOGIN_APP_SECRET='" + WX_LOGIN_APP_SECRET + '\'' +
                ", WX_SHARE_APP_ID='" + WX_SHARE_APP_ID + '\'' +
                '}';
    }
}
