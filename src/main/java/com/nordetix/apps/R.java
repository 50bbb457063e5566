package com.nordetix.apps;

public final class R {

    public static final class anim {
        public static final int com_nordetix_moreapp_sdk_rate_star_anim = 2131034122;
    }

    public static final class attr {
        public static final int appDesc = 2130772010;
        public static final int appName = 2130772009;
        public static final int finishAnim = 2130772013;
        public static final int itemBackground1 = 2130772011;
        public static final int pageBackground = 2130772012;
    }

    public static final class color {
        public static final int bg_color = 2131492892;
        public static final int com_nordetix_sdk_android_app_list_bg = 2131492915;
        public static final int com_nordetix_sdk_app_desc = 2131492916;
        public static final int com_nordetix_sdk_app_item_bg = 2131492917;
        public static final int com_nordetix_sdk_app_name_default = 2131492918;
        public static final int line_color = 2131493002;
        public static final int moretitle_color = 2131493018;
        public static final int text_color = 2131493055;
        public static final int textcolor_black = 2131493059;
        public static final int textcolor_white = 2131493060;
        public static final int textopen_color = 2131493061;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230747;
        public static final int activity_vertical_margin = 2131230808;
        public static final int app_icon_width = 2131230732;
        public static final int app_item_width = 2131230733;
        public static final int app_list_margin = 2131230816;
        public static final int app_list_vertical_spacing = 2131230817;
        public static final int app_name = 2131230734;
        public static final int com_nordetix_sdk_android_app_list_divier_height = 2131230820;
        public static final int com_nordetix_sdk_app_desc = 2131230821;
        public static final int com_nordetix_sdk_app_detail_margin_title = 2131230822;
        public static final int com_nordetix_sdk_app_icon_height = 2131230823;
        public static final int com_nordetix_sdk_app_icon_width = 2131230824;
        public static final int com_nordetix_sdk_app_item_desc_margin_name = 2131230825;
        public static final int com_nordetix_sdk_app_item_padding = 2131230826;
        public static final int com_nordetix_sdk_app_name = 2131230827;
        public static final int com_nordetix_sdk_app_text_margin_icon = 2131230828;
        public static final int com_nordetix_sdk_applist_padding = 2131230829;
    }

    public static final class drawable {
        public static final int com_nordetix_moreapp_ic_new = 2130837605;
        public static final int com_nordetix_moreapp_sdk_actionbar_bg = 2130837606;
        public static final int com_nordetix_moreapp_sdk_android_app_icon_loading = 2130837607;
        public static final int com_nordetix_moreapp_sdk_android_detail_loading = 2130837608;
        public static final int com_nordetix_moreapp_sdk_back = 2130837609;
        public static final int com_nordetix_moreapp_sdk_bg = 2130837610;
        public static final int com_nordetix_moreapp_sdk_btn_back_n = 2130837611;
        public static final int com_nordetix_moreapp_sdk_btn_back_p = 2130837612;
        public static final int com_nordetix_moreapp_sdk_comment_dialog_bg = 2130837613;
        public static final int com_nordetix_moreapp_sdk_comment_dialog_good = 2130837614;
        public static final int com_nordetix_moreapp_sdk_comment_dialog_gray_bg = 2130837615;
        public static final int com_nordetix_moreapp_sdk_comment_dialog_star = 2130837616;
        public static final int com_nordetix_moreapp_sdk_common_listview_headview_red_arrow = 2130837617;
        public static final int com_nordetix_moreapp_sdk_common_progressbar = 2130837618;
        public static final int com_nordetix_moreapp_sdk_desc_bg = 2130837619;
        public static final int com_nordetix_moreapp_sdk_instasave_bg_card = 2130837620;
        public static final int com_nordetix_moreapp_sdk_item_android_app_bg = 2130837621;
        public static final int com_nordetix_moreapp_sdk_more_bg_item = 2130837622;
        public static final int com_nordetix_moreapp_sdk_more_btn_more = 2130837623;
        public static final int com_nordetix_moreapp_sdk_more_icon = 2130837624;
        public static final int com_nordetix_moreapp_sdk_more_icon_back = 2130837625;
        public static final int com_nordetix_moreapp_sdk_more_icon_open = 2130837626;
        public static final int com_nordetix_moreapp_sdk_more_icon_star = 2130837627;
        public static final int com_nordetix_moreapp_sdk_more_top_icon_googlestore = 2130837628;
        public static final int com_nordetix_moreapp_sdk_pat_logo = 2130837629;
        public static final int custom_dialog_bg = 2130837677;
        public static final int ic_launcher = 2130837747;
    }

    public static final class id {
        public static final int action_settings = 2131624366;
        public static final int activity_root = 2131624235;
        public static final int adapter_iv_icon = 2131624239;
        public static final int adapter_rt = 2131624241;
        public static final int adapter_tv_free = 2131624242;
        public static final int adapter_tv_name = 2131624240;
        public static final int btn_comment_later = 2131624232;
        public static final int btn_comment_rate = 2131624233;
        public static final int button_rc_comment_cancel = 2131623940;
        public static final int button_rc_comment_later = 2131623941;
        public static final int button_rc_comment_rightnow = 2131623942;
        public static final int button_rc_update_nexttime = 2131623943;
        public static final int button_rc_update_rightnow = 2131623944;
        public static final int comment_dialog_start1 = 2131624227;
        public static final int comment_dialog_start2 = 2131624228;
        public static final int comment_dialog_start3 = 2131624229;
        public static final int comment_dialog_start4 = 2131624230;
        public static final int comment_dialog_start5 = 2131624231;
        public static final int divider = 2131624237;
        public static final int iv_app_icon = 2131624243;
        public static final int iv_detail = 2131624247;
        public static final int iv_icon = 2131624245;
        public static final int iv_main_back = 2131624236;
        public static final int lv_apps = 2131624234;
        public static final int pull_refresh_list = 2131624238;
        public static final int root = 2131624087;
        public static final int textview_rc_update_desc = 2131623961;
        public static final int textview_rc_update_title = 2131623962;
        public static final int title = 2131624042;
        public static final int tv_app_desc = 2131624246;
        public static final int tv_app_name = 2131624244;
        public static final int tv_dialog_rate_desc = 2131624226;
        public static final int tv_dialog_rate_title = 2131624225;
        public static final int view_click = 2131624248;
        public static final int wb_moreapp = 2131624249;
    }

    public static final class layout {
        public static final int com_nordetix_moreapp_sdk_comment_dialog = 2130968632;
        public static final int com_nordetix_sdk_activity_android_apps = 2130968633;
        public static final int com_nordetix_sdk_activity_ptr_list = 2130968634;
        public static final int com_nordetix_sdk_adapter_applist = 2130968635;
        public static final int com_nordetix_sdk_app_item = 2130968636;
        public static final int com_nordetix_sdk_listitem_android_app = 2130968637;
        public static final int com_nordetix_sdk_loading_dialog = 2130968638;
        public static final int com_nordetix_sdk_more_apps_html = 2130968639;
    }

    public static final class menu {
        public static final int main = 2131689475;
    }

    public static final class string {
        public static final int action_settings = 2131165284;
        public static final int app_name = 2131165286;
        public static final int applist_loaded = 2131165288;
        public static final int applist_loaded_failed = 2131165238;
        public static final int attention_later = 2131165239;
        public static final int cancel = 2131165240;
        public static final int check_internet = 2131165241;
        public static final int com_nordetix_android_apps_title = 2131165294;
        public static final int com_nordetix_moreapp_app_item_free = 2131165295;
        public static final int com_nordetix_moreapp_app_item_open = 2131165296;
        public static final int comment_later = 2131165246;
        public static final int comment_message = 2131165297;
        public static final int comment_message_default = 2131165247;
        public static final int comment_title = 2131165248;
        public static final int desc = 2131165249;
        public static final int hello_world = 2131165353;
        public static final int moer_apps = 2131165250;
        public static final int more_apps = 2131165251;
        public static final int ok = 2131165392;
        public static final int rate_now = 2131165252;
        public static final int rc_app_dialog_cancel = 2131165399;
        public static final int rc_app_dialog_confirm = 2131165400;
        public static final int rc_apps_dialog_create_shortcut_cancel = 2131165255;
        public static final int rc_apps_dialog_create_shortcut_confirm = 2131165256;
        public static final int rc_apps_dialog_create_shortcut_msg = 2131165257;
        public static final int rc_apps_more_app_load_fail = 2131165258;
        public static final int rc_apps_no_email_client = 2131165401;
        public static final int update_dialog_title = 2131165253;
        public static final int update_now = 2131165254;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296416;
        public static final int Theme_AndroidAppList_Default = 2131296558;
        public static final int Theme_Dialog_Custom = 2131296580;
        public static final int Theme_Dialog_Update = 2131296288;
        public static final int com_nordetix_sdk_app_desc = 2131296675;
        public static final int com_nordetix_sdk_app_name = 2131296676;
    }

    public static final class styleable {
        public static final int[] AndroidAppList = {R.attr.appName, R.attr.appDesc, R.attr.itemBackground1, R.attr.pageBackground, R.attr.finishAnim};
        public static final int AndroidAppList_appDesc = 1;
        public static final int AndroidAppList_appName = 0;
        public static final int AndroidAppList_finishAnim = 4;
        public static final int AndroidAppList_itemBackground1 = 2;
        public static final int AndroidAppList_pageBackground = 3;
    }
}
