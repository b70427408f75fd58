package com.ixmeno.wifispot;

public final class R {
    private R() {}

    public static final class anim {
        public static final int rate_container_anim_end = 2130772016;

        private anim() {}
    }

    public static final class color {
        public static final int button_color = 2131034178;
        public static final int main_dark = 2131034725;
        public static final int main_light = 2131034726;
        public static final int title_navbar = 2131035030;
        public static final int title_statusbar = 2131035031;

        private color() {}
    }

    public static final class drawable {
        public static final int background = 2131165368;
        public static final int button_background = 2131165518;
        public static final int custom_ratingbar = 2131165539;
        public static final int custom_ratingbar_empty = 2131165540;
        public static final int custom_ratingbar_filled = 2131165541;
        public static final int icon = 2131165653;
        public static final int star_empty = 2131165892;
        public static final int star_filled = 2131165893;
        public static final int top_circle = 2131165897;

        private drawable() {}
    }

    public static final class id {
        public static final int btn_share = 2131230938;
        public static final int portal_rate_container = 2131231702;
        public static final int portal_ratingbar = 2131231703;
        public static final int privacy_policy = 2131231709;

        private id() {}
    }

    public static final class layout {
        public static final int main = 2131427595;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131820575;
        public static final int feedback_body = 2131820853;
        public static final int main_page_app_name = 2131820941;
        public static final int privacy_policy = 2131821080;
        public static final int rate_dialog_report_problem = 2131821083;
        public static final int rate_dialog_text_title = 2131821084;
        public static final int share = 2131821092;
        public static final int warning_wifi = 2131821240;

        private string() {}
    }

    public static final class style {
        public static final int CustomRatingBar = 2131886372;
        public static final int Theme_WiFiSpot = 2131886745;

        private style() {}
    }

    public static final class xml {
        public static final int backup_rules = 2132017153;
        public static final int data_extraction_rules = 2132017154;

        private xml() {}
    }
}
