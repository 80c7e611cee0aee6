/*
 * Event name strings grouped into nested classes by area, where each group joins its private
 * PREFIX to a suffix. Because PREFIX and every event field are static final strings, each joined
 * name is a compile-time constant. For example, APP.App is "app_" + "application", which callers
 * hold as "app_application".
 */
package com.quaveza.gcenter.sdk.common;

public class PointEvent {

    public static class APP {
        private static final String PREFIX = "app_";
        public static final String App = PREFIX + "application";

        public static final String EVENT_PER_USE_LONG = PREFIX + "per_use_long";

        public static final String EVENT_QUESTION = PREFIX + "user_question";

        public static final String EVENT_STAY = PREFIX + "alive_time";

        public static final String EVENT_UPGRADE = PREFIX + "upgrade";
        //启动时长
        public static final String EVENT_LAUNCH_END = PREFIX + "launch_end";

        public static final String EVENT_LOAD = PREFIX + "config_load";
        public static final String EVENT_LOAD_UPGRADE = PREFIX + "load_upgrade";

        /**
         * The suffix is "first_atx_start", so the name sent is "app_first_atx_start", not one
         * spelled from the field name.
         */
        public static final String EVENT_FIRST_ACT_START = PREFIX + "first_atx_start";
        public static final String EVENT_PAGE = PREFIX + "page";
        public static final String EVENT_VIEW_PAGE  = PREFIX + "view_page";

    }

    public static class GCSDK {
        /**
         * Each name here reads "gcenter_" + suffix; for example, EVENT_INIT is "gcenter_init".
         */
        private static final String PREFIX = "gcenter_";
        public static final String EVENT_INIT = PREFIX + "init";
        public static final String EVENT_LOGIN = PREFIX + "login";
        public static final String EVENT_LOGOUT = PREFIX + "logout";
        public static final String EVENT_SET_CALLBACK = PREFIX + "set_callback";
        public static final String EVENT_SPLASH_AD = PREFIX + "splash_ad";
        public static final String EVENT_BANNER_AD = PREFIX + "banner_ad";
        public static final String EVENT_DIALOG_BANNER_AD = PREFIX + "dialog_banner_ad";
        public static final String EVENT_VIDEO_AD = PREFIX + "video_ad";
        public static final String EVENT_PRIVACY = PREFIX +"privacy";
        /**
         * Sent as "gcenter_open_coin_account"; the middle part of the field name does not appear
         * in the value.
         */
        public static final String EVENT_OPEN_QTT_COIN_ACCOUNT = PREFIX + "open_coin_account";
        public static final String EVENT_OPEN_FEED_BACK = PREFIX + "open_feed_back_page";
        public static final String EVENT_OPEN_CHANNEL_ACCOUNT = PREFIX + "open_channel_account";
        public static final String EVENT_CLOSE_APP = PREFIX + "close_app";
        /**
         * Built without PREFIX, so its value is just "game_report".
         */
        public static final String EVENT_GAME_REPORT = "game_report";


    }

    public static class GAME {
        private static final String PREFIX = "game_";
    }
}
