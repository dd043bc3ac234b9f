package com.syveza.locus;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131624054;
        public static final int hello = 2131624505;
        private string() {}
    }

    public static final class mipmap {
        public static final int border = 2131492867;
        public static final int ic_launcher = 2131492880;
        public static final int locus_arrow = 2131492956;
        public static final int locus_button = 2131492957;
        public static final int locus_button_bg = 2131492958;
        public static final int locus_button_left_bg = 2131492959;
        public static final int locus_button_normal = 2131492960;
        public static final int locus_button_right_bg = 2131492961;
        public static final int locus_button_selected = 2131492962;
        public static final int locus_line = 2131492963;
        public static final int locus_line_error = 2131492964;
        public static final int locus_line_semicircle = 2131492965;
        public static final int locus_line_semicircle_error = 2131492966;
        public static final int locus_round_click = 2131492967;
        public static final int locus_round_click_error = 2131492968;
        public static final int locus_round_original = 2131492969;
        private mipmap() {}
    }

    public static final class layout {
        public static final int login_activity = 2131427754;
        public static final int main_activity = 2131427755;
        public static final int setpassword_activity = 2131427851;
        private layout() {}
    }

    public static final class id {
        public static final int LinearLayout1 = 2131296260;
        public static final int mLocusPassWordView = 2131297077;
        public static final int textView1 = 2131297986;
        public static final int tvNoSetPassword = 2131298077;
        public static final int tvReset = 2131298079;
        public static final int tvSave = 2131298080;
        private id() {}
    }
}
