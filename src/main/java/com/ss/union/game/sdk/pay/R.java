package com.ss.union.game.sdk.pay;

public final class R {

    public static final class drawable {

        public static final int lg_bg_pay_reload = 2131230959;
        public static final int lg_pay_1_e5e5e5_ffffff_6 = 2131231027;
        public static final int lg_pay_back = 2131231028;
        public static final int lg_pay_close = 2131231029;
        public static final int lg_pay_ffca00_6 = 2131231030;
        public static final int lg_pay_ffffff_10 = 2131231031;
        public static final int lg_pay_loading_fail = 2131231032;
        public static final int lg_pay_progress_bar = 2131231033;

        private drawable() {
        }
    }

    public static final class id {

        public static final int id_lg_pay_root = 2131361903;
        public static final int lg_pay_failed_tips_for_young_close = 2131362303;
        public static final int lg_pay_failed_tips_for_young_go = 2131362304;
        public static final int lg_pay_head_back = 2131362305;
        public static final int lg_pay_head_container = 2131362306;
        public static final int lg_pay_head_title = 2131362307;
        public static final int lg_pay_loading_fail_container = 2131362308;
        public static final int lg_pay_loading_fail_reload = 2131362309;
        public static final int lg_pay_progress_bar = 2131362310;
        public static final int lg_pay_tips_for_unnamed_cancel = 2131362311;
        public static final int lg_pay_tips_for_unnamed_close = 2131362312;
        public static final int lg_pay_tips_for_unnamed_content = 2131362313;
        public static final int lg_pay_tips_for_unnamed_go = 2131362314;
        public static final int lg_pay_web_view = 2131362315;

        private id() {
        }
    }

    public static final class layout {

        public static final int lg_fragment_pay = 2131492997;
        public static final int lg_pay_failed_tips_for_young = 2131493009;
        public static final int lg_pay_tips_for_unnamed = 2131493010;

        private layout() {
        }
    }

    public static final class string {

        public static final int lg_pay_loading_fail = 2131689674;
        public static final int lg_pay_reload = 2131689675;

        private string() {
        }
    }

    private R() {
    }
}
