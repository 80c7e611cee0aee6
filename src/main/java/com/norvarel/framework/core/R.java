package com.norvarel.framework.core;

/**
 * Utility class that aggregates all resource IDs in the library module.
 */
public final class R {

    public static final class drawable {
        public static final int toast_bg = 2131165452;
    }

    public static final class string {
        public static final int app_name = 2131558432;
    }

    public static final class mipmap {
        public static final int icon_toast_warning = 2131427404;
    }

    public static final class xml {
        public static final int provider_config = 2131755012;
    }
}
