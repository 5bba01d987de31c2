package com.huawei.hms.baselegacyapi;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131099969;
        public static final int emui_color_gray_10 = 2131099970;
        public static final int emui_color_gray_7 = 2131099971;

        private color() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 2131296924;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 2131492923;

        private layout() {
        }
    }

    public static final class string {
        public static final int hms_apk_not_installed_hints = 2131821344;
        public static final int hms_bindfaildlg_message = 2131821345;
        public static final int hms_bindfaildlg_title = 2131821346;
        public static final int hms_confirm = 2131821347;
        public static final int hms_is_spoof = 2131821348;
        public static final int hms_spoof_hints = 2131821350;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 2131886289;

        private style() {
        }
    }
}
