package games.h365.sdk;

public final class R {

    private R() {
    }

    public static final class styleable {

        public static final int LoadingImageView_circleCrop = 0;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int SignInButton_buttonSize = 0;

        public static final int SignInButton_colorScheme = 1;

        public static final int SignInButton_scopeUris = 2;

        public static final int[] LoadingImageView = {
                0x7f020001, 0x7f020003, 0x7f020004
        };

        public static final int[] SignInButton = {
                0x7f020000, 0x7f020002, 0x7f020005
        };

        private styleable() {
        }
    }

    public static final class string {

        public static final int authentication = 0x7f0b000a;
        public static final int back_to_game = 0x7f0b000b;
        public static final int change_password = 0x7f0b000c;
        public static final int common_google_play_services_enable_button = 0x7f0b000d;
        public static final int common_google_play_services_enable_text = 0x7f0b000e;
        public static final int common_google_play_services_enable_title = 0x7f0b000f;
        public static final int common_google_play_services_install_button = 0x7f0b0010;
        public static final int common_google_play_services_install_text = 0x7f0b0011;
        public static final int common_google_play_services_install_title = 0x7f0b0012;
        public static final int common_google_play_services_notification_channel_name = 0x7f0b0013;
        public static final int common_google_play_services_notification_ticker = 0x7f0b0014;
        public static final int common_google_play_services_unknown_issue = 0x7f0b0015;
        public static final int common_google_play_services_unsupported_text = 0x7f0b0016;
        public static final int common_google_play_services_update_button = 0x7f0b0017;
        public static final int common_google_play_services_update_text = 0x7f0b0018;
        public static final int common_google_play_services_update_title = 0x7f0b0019;
        public static final int common_google_play_services_updating_text = 0x7f0b001a;
        public static final int common_google_play_services_wear_update_text = 0x7f0b001b;
        public static final int common_open_on_phone = 0x7f0b001c;
        public static final int common_signin_button_text = 0x7f0b001d;
        public static final int common_signin_button_text_long = 0x7f0b001e;
        public static final int contact_us = 0x7f0b001f;
        public static final int deepLink = 0x7f0b0020;
        public static final int faq = 0x7f0b0023;
        public static final int mail = 0x7f0b0042;
        public static final int need_login_tips_msg = 0x7f0b0043;
        public static final int need_login_tips_title = 0x7f0b0044;
        public static final int notice = 0x7f0b0045;
        public static final int notification = 0x7f0b0046;
        public static final int payment = 0x7f0b0047;
        public static final int top_up = 0x7f0b004a;
        public static final int transaction_record = 0x7f0b004b;
        public static final int understand = 0x7f0b004c;
        public static final int updating = 0x7f0b004d;
        public static final int webPage = 0x7f0b004e;
        public static final int webView = 0x7f0b004f;

        private string() {
        }
    }

    public static final class layout {

        public static final int view_float_left = 0x7f08000d;
        public static final int view_float_right = 0x7f08000e;

        private layout() {
        }
    }

    public static final class integer {

        public static final int google_play_services_version = 0x7f070000;

        private integer() {
        }
    }

    public static final class id {

        public static final int account_item = 0x7f060000;
        public static final int adjust_height = 0x7f060001;
        public static final int adjust_width = 0x7f060002;
        public static final int auto = 0x7f060003;
        public static final int content_left = 0x7f060004;
        public static final int content_right = 0x7f060005;
        public static final int cs_item = 0x7f060006;
        public static final int dark = 0x7f060007;
        public static final int faq_item = 0x7f060008;
        public static final int h_coins_balance_left = 0x7f060009;
        public static final int h_coins_balance_right = 0x7f06000a;
        public static final int h_coins_balance_text = 0x7f06000b;
        public static final int h_coins_item = 0x7f06000c;
        public static final int icon_only = 0x7f06000d;
        public static final int imageView = 0x7f06000e;
        public static final int light = 0x7f06000f;
        public static final int menu_left = 0x7f060047;
        public static final int menu_right = 0x7f060048;
        public static final int none = 0x7f060049;
        public static final int notice_item = 0x7f06004a;
        public static final int notice_red_dot = 0x7f06004b;
        public static final int notification_item = 0x7f06004c;
        public static final int notification_red_dot = 0x7f06004d;
        public static final int notification_red_dot_image = 0x7f06004e;
        public static final int notification_unread_text = 0x7f06004f;
        public static final int standard = 0x7f060050;
        public static final int transaction_record_item = 0x7f060051;
        public static final int wide = 0x7f060053;

        private id() {
        }
    }

    public static final class drawable {

        public static final int common_full_open_on_phone = 0x7f050001;
        public static final int common_google_signin_btn_icon_dark = 0x7f050002;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f050003;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f050004;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f050005;
        public static final int common_google_signin_btn_icon_disabled = 0x7f050006;
        public static final int common_google_signin_btn_icon_light = 0x7f050007;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f050008;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f050009;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f05000a;
        public static final int common_google_signin_btn_text_dark = 0x7f05000b;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f05000c;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f05000d;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f05000e;
        public static final int common_google_signin_btn_text_disabled = 0x7f05000f;
        public static final int common_google_signin_btn_text_light = 0x7f050010;
        public static final int common_google_signin_btn_text_light_focused = 0x7f050011;
        public static final int common_google_signin_btn_text_light_normal = 0x7f050012;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f050013;
        public static final int googleg_disabled_color_18 = 0x7f050014;
        public static final int googleg_standard_color_18 = 0x7f050015;
        public static final int ic_launcher_background = 0x7f050016;
        public static final int widget_float_action_button_bg = 0x7f050032;
        public static final int widget_float_action_menu_bg = 0x7f050033;
        public static final int widget_float_button_account = 0x7f050034;
        public static final int widget_float_button_back = 0x7f050035;
        public static final int widget_float_button_chat_redot = 0x7f050036;
        public static final int widget_float_button_credit = 0x7f050037;
        public static final int widget_float_button_email = 0x7f050038;
        public static final int widget_float_button_faq = 0x7f050039;
        public static final int widget_float_button_logo = 0x7f05003a;
        public static final int widget_float_button_notice = 0x7f05003b;
        public static final int widget_float_button_notification = 0x7f05003c;
        public static final int widget_float_button_record = 0x7f05003d;
        public static final int widget_float_button_reddot = 0x7f05003e;
        public static final int widget_float_button_refresh = 0x7f05003f;
        public static final int widget_float_button_support = 0x7f050040;

        private drawable() {
        }
    }

    public static final class color {

        public static final int common_google_signin_btn_text_dark = 0x7f030000;
        public static final int common_google_signin_btn_text_dark_default = 0x7f030001;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f030002;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f030003;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f030004;
        public static final int common_google_signin_btn_text_light = 0x7f030005;
        public static final int common_google_signin_btn_text_light_default = 0x7f030006;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f030007;
        public static final int common_google_signin_btn_text_light_focused = 0x7f030008;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f030009;
        public static final int common_google_signin_btn_tint = 0x7f03000a;

        private color() {
        }
    }

    public static final class attr {

        public static final int buttonSize = 0x7f020000;
        public static final int circleCrop = 0x7f020001;
        public static final int colorScheme = 0x7f020002;
        public static final int imageAspectRatio = 0x7f020003;
        public static final int imageAspectRatioAdjust = 0x7f020004;
        public static final int scopeUris = 0x7f020005;

        private attr() {
        }
    }
}
