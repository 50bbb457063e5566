package com.nordetix.commenratedialoglib;

public final class R {

    public static final class anim {
        public static final int lib_start_anim = 2131034129;
    }

    public static final class color {
        public static final int lib_comment_dialog_title_color = 2131492996;
        public static final int lib_comment_dialog_title_desc_color = 2131492997;
        public static final int lib_comment_rate_button_normal = 2131492998;
        public static final int lib_comment_rate_button_press = 2131492999;
        public static final int lib_comment_rate_later_button_normal = 2131493000;
        public static final int lib_comment_rate_later_button_press = 2131493001;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230747;
        public static final int activity_vertical_margin = 2131230808;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837747;
        public static final int lib_cmt_rate_btn_normal = 2130837776;
        public static final int lib_cmt_rate_btn_press = 2130837777;
        public static final int lib_cmt_rate_later_btn_normal = 2130837778;
        public static final int lib_cmt_rate_later_btn_press = 2130837779;
        public static final int lib_comment_dialog_bg = 2130837780;
        public static final int lib_comment_dialog_good = 2130837781;
        public static final int lib_comment_dialog_gray_bg = 2130837782;
        public static final int lib_comment_dialog_star = 2130837783;
        public static final int lib_comment_rate_later_selector = 2130837784;
        public static final int lib_comment_rate_selector = 2130837785;
    }

    public static final class id {
        public static final int action_settings = 2131624366;
        public static final int btn_comment_later = 2131624232;
        public static final int btn_comment_rate = 2131624233;
        public static final int comment_dialog_start1 = 2131624227;
        public static final int comment_dialog_start2 = 2131624228;
        public static final int comment_dialog_start3 = 2131624229;
        public static final int comment_dialog_start4 = 2131624230;
        public static final int comment_dialog_start5 = 2131624231;
        public static final int tv_ratelib_titlename = 2131624250;
    }

    public static final class layout {
        public static final int comment_dialog = 2130968640;
    }

    public static final class menu {
        public static final int main = 2131689475;
    }

    public static final class string {
        public static final int action_settings = 2131165284;
        public static final int app_name = 2131165286;
        public static final int comment_dialog_button_5_star = 2131165242;
        public static final int comment_dialog_button_remind_later = 2131165243;
        public static final int comment_dialog_title = 2131165244;
        public static final int comment_dialog_title_desc = 2131165245;
        public static final int hello_world = 2131165353;
        public static final int lib_comment_dialog_button_5_star = 2131165363;
        public static final int lib_comment_dialog_button_remind_later = 2131165364;
        public static final int lib_comment_dialog_title_desc = 2131165365;
        public static final int lib_comment_dialog_title_new = 2131165366;
        public static final int lib_main_actionbar_title = 2131165367;
        public static final int main_actionbar_title = 2131165259;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296416;
    }
}
