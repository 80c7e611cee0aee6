/*
 * Shared string constants for the SDK: parameter names for requests, server paths, a metadata key,
 * a storage key, the download details of a player library, and the SDK type value. Most members
 * are static final strings and so compile-time constants. Code that reads one keeps the literal
 * value and must be rebuilt when that value changes.
 */
package com.quaveza.gcenter.sdk.common;

public class Constants {

    public static final String PARAMS_GAME_TOKEN = "g_token";
    public static final String PARAMS_UUID = "uuid";
    public static final String PARAMS_OAID = "oaid";
    public static final String PARAMS_DEVICE = "dc";
    public static final String PARAMS_DTU = "dtu";
    public static final String PARAMS_TK = "tk";
    public static final String PARAMS_APP_ID = "app_id";
    public static final String PARAMS_VERSION = "v";
    public static final String PARAMS_VERSION_NAME = "vn";
    public static final String PARAMS_SHELL_VERSION = "shell_v";
    public static final String PARAMS_SHELL_VERSION_NAME = "shell_vn";
    public static final String PARAMS_SOURCE = "source";
    public static final String PARAMS_MD5 = "md5";
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_APP_NAME = "app_name";
    public static final String PARAMS_PLATFORM = "platform";
    public static final String PARAMS_TOKEN = "token";
    public static final String PARAMS_USER_MODE = "user_mode";

    public static final String META_LOG_DEBUG = "LOG_DEBUG";

    /**
     * These paths start with a slash and carry no host, so a base address has to be put in front
     * of them before a request is made.
     */
    public static final String URL_GET_G_TOKEN = "/x/user/token";
    public static final String URL_CALL_START = "/x/v1/app/config";
    public static final String URL_OPEN_GAME = "/x/open/game";
    public static final String URL_GET_USER_LABEL = "/x/guide/collect/info";
    public static final String URL_SEND_USER_LABEL = "/x/guide/collect/set";
    public static String URL_POST_LAXIN_REPORT = "/x/laxin/report";



    public static final String GameActivity = "GameActivity";

    /**
     * Its value differs from PreferenceSet.SP_KEY_GTOKEN ("game_center_token"), so the two
     * constants name separate stored entries.
     */
    public static final String SP_KEY_GTOKEN = "gapp_token";

    /**
     * The archive address, its expected MD5 string and the key all end in the same version tag, so
     * a new library build means changing all three together.
     */
    public static final String PLAYER_SO_URL = "https://static-oss.example/zip/qkmLibs_v2020041511.zip";
    public static final String PLAYER_SO_MD5 = "623c95a82c7cdfb7b78ff39baebb4f66";
    public static final String PLAYER_SO_KEY = "SCX_player_sdk_opt_all_v2020041511";
    public static final String PARAMS_LOAD_SO = "isLoadPlayerSo";
    public static final String PARAMS_E = "enable";
    public static final String PARAMS_DRAFT = "draft";

    public static final String PARAMS_TUID = "tuid";
    public static final String PARAMS_ORIGIN_TYPE = "origin_type";

    public static final String PARAMS_SDK_TYPE = "sdk_type";
    /**
     * GCenterUserInfo uses this as the starting value of its sdkType field.
     */
    public static final String VALUE_SDK_TYPE = "na";

    public static final String PARAMS_NXL_DEEPLINK = "act_str";
}
