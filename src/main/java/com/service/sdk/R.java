package com.service.sdk;

public final class R {
    private R() {}

    public static final class id {
        public static final int adapter_holder = 2131230810;
        public static final int adapter_name = 2131230811;
        public static final int adapters_view = 2131230812;
        public static final int close_button = 2131230964;
        public static final int error_text = 2131231028;
        public static final int load_button = 2131231380;
        public static final int serviceTypeText = 2131231765;
        public static final int show_button = 2131231771;
        public static final int textView = 2131231829;

        private id() {}
    }

    public static final class layout {
        public static final int activity_interstitial_debugger = 2131427356;
        public static final int activity_rewarded_debugger = 2131427357;
        public static final int adapter_item_layout = 2131427358;
        public static final int fragment_adapter = 2131427572;

        private layout() {}
    }

    public static final class string {
        public static final int adapter_name = 2131820573;
        public static final int close = 2131820663;
        public static final int debugger_name = 2131820717;
        public static final int error_text = 2131820742;
        public static final int load_text = 2131820917;
        public static final int service_type = 2131821091;
        public static final int show_text = 2131821093;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Debugger = 2131886661;

        private style() {}
    }
}
