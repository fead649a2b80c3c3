package com.DrameRo;

public final class R {
    public static final class string {
        public static final int menu_settings = 2131099653;
        public static final int app_name = 2131099651;
        public static final int hello_world = 2131099652;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        /**
         * Application theme.
         */
        public static final int AppTheme = 2131165185;
    }
}
