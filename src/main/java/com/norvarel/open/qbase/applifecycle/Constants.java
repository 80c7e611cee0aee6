/*
 * String values for the lifecycle events AppLifeBroker reports: the shared page name, one event
 * name per lifecycle milestone, the platform tag, and the extend info keys for duration and page
 * name.
 */
package com.norvarel.open.qbase.applifecycle;

public class Constants {

    public static final String ACTIVATE_PAGE = "AppLife";

    public static final String ACTIVATE_FORGROUND_COLD_START = "activate_forground_cold_start";

    public static final String ACTIVATE_FORGROUND_WARM_START = "activate_forground_warm_start";

    public static final String ACTIVATE_APP_ACCOUNT = "activate_app_account";

    public static final String ACTIVATE_APP_QRUNTIME = "activate_app_qruntime";

    public static final String ACTIVATE_APP_TIME = "activate_app_time";

    public static final String ACTIVATE_PAGE_TIME = "activate_page_time";

    public static final String ACTIVATE_APP_TO_BACKGROUND = "activate_app_to_background";

    public static final String ACTIVATE_PLATFORM = "android";

    /**
     * Its value is a millisecond count stored as a long.
     */
    public static final String EXTEND_USE_TIME = "use_time";

    public static final String EXTEND_PAGE_NAME = "page_name";
}
