package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130968659;
        public static final int circleCrop = 2130968672;
        public static final int colorScheme = 2130968693;
        public static final int imageAspectRatio = 2130968792;
        public static final int imageAspectRatioAdjust = 2130968793;
        public static final int scopeUris = 2130968950;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131099724;
        public static final int common_google_signin_btn_text_dark = 2131099725;
        public static final int common_google_signin_btn_text_dark_default = 2131099726;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099727;
        public static final int common_google_signin_btn_text_dark_focused = 2131099728;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099729;
        public static final int common_google_signin_btn_text_light = 2131099730;
        public static final int common_google_signin_btn_text_light_default = 2131099731;
        public static final int common_google_signin_btn_text_light_disabled = 2131099732;
        public static final int common_google_signin_btn_text_light_focused = 2131099733;
        public static final int common_google_signin_btn_text_light_pressed = 2131099734;
        public static final int common_plus_signin_btn_text_dark = 2131099735;
        public static final int common_plus_signin_btn_text_dark_default = 2131099736;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131099737;
        public static final int common_plus_signin_btn_text_dark_focused = 2131099738;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131099739;
        public static final int common_plus_signin_btn_text_light = 2131099740;
        public static final int common_plus_signin_btn_text_light_default = 2131099741;
        public static final int common_plus_signin_btn_text_light_disabled = 2131099742;
        public static final int common_plus_signin_btn_text_light_focused = 2131099743;
        public static final int common_plus_signin_btn_text_light_pressed = 2131099744;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230958;
        public static final int common_google_signin_btn_icon_dark = 2131230959;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131230960;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230961;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230962;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131230963;
        public static final int common_google_signin_btn_icon_light = 2131230964;
        public static final int common_google_signin_btn_icon_light_disabled = 2131230965;
        public static final int common_google_signin_btn_icon_light_focused = 2131230966;
        public static final int common_google_signin_btn_icon_light_normal = 2131230967;
        public static final int common_google_signin_btn_icon_light_pressed = 2131230968;
        public static final int common_google_signin_btn_text_dark = 2131230969;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230970;
        public static final int common_google_signin_btn_text_dark_focused = 2131230971;
        public static final int common_google_signin_btn_text_dark_normal = 2131230972;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230973;
        public static final int common_google_signin_btn_text_light = 2131230974;
        public static final int common_google_signin_btn_text_light_disabled = 2131230975;
        public static final int common_google_signin_btn_text_light_focused = 2131230976;
        public static final int common_google_signin_btn_text_light_normal = 2131230977;
        public static final int common_google_signin_btn_text_light_pressed = 2131230978;
        public static final int common_ic_googleplayservices = 2131230979;
        public static final int common_plus_signin_btn_icon_dark = 2131230980;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131230981;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131230982;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131230983;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131230984;
        public static final int common_plus_signin_btn_icon_light = 2131230985;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131230986;
        public static final int common_plus_signin_btn_icon_light_focused = 2131230987;
        public static final int common_plus_signin_btn_icon_light_normal = 2131230988;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131230989;
        public static final int common_plus_signin_btn_text_dark = 2131230990;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230991;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230992;
        public static final int common_plus_signin_btn_text_dark_normal = 2131230993;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230994;
        public static final int common_plus_signin_btn_text_light = 2131230995;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230996;
        public static final int common_plus_signin_btn_text_light_focused = 2131230997;
        public static final int common_plus_signin_btn_text_light_normal = 2131230998;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230999;
    }

    public static final class id {
        public static final int adjust_height = 2131296299;
        public static final int adjust_width = 2131296300;
        public static final int auto = 2131296308;
        public static final int dark = 2131296386;
        public static final int icon_only = 2131296471;
        public static final int light = 2131296627;
        public static final int none = 2131296730;
        public static final int normal = 2131296731;
        public static final int standard = 2131296922;
        public static final int wide = 2131297275;
        public static final int wrap_content = 2131297277;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361800;
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131558438;
        public static final int auth_google_play_services_client_google_display_name = 2131558439;
        public static final int common_google_play_services_api_unavailable_text = 2131558480;
        public static final int common_google_play_services_enable_button = 2131558481;
        public static final int common_google_play_services_enable_text = 2131558482;
        public static final int common_google_play_services_enable_title = 2131558483;
        public static final int common_google_play_services_install_button = 2131558484;
        public static final int common_google_play_services_install_text_phone = 2131558485;
        public static final int common_google_play_services_install_text_tablet = 2131558486;
        public static final int common_google_play_services_install_title = 2131558487;
        public static final int common_google_play_services_invalid_account_text = 2131558488;
        public static final int common_google_play_services_invalid_account_title = 2131558489;
        public static final int common_google_play_services_network_error_text = 2131558490;
        public static final int common_google_play_services_network_error_title = 2131558491;
        public static final int common_google_play_services_notification_ticker = 2131558492;
        public static final int common_google_play_services_restricted_profile_text = 2131558493;
        public static final int common_google_play_services_restricted_profile_title = 2131558494;
        public static final int common_google_play_services_sign_in_failed_text = 2131558495;
        public static final int common_google_play_services_sign_in_failed_title = 2131558496;
        public static final int common_google_play_services_unknown_issue = 2131558497;
        public static final int common_google_play_services_unsupported_text = 2131558498;
        public static final int common_google_play_services_unsupported_title = 2131558499;
        public static final int common_google_play_services_update_button = 2131558500;
        public static final int common_google_play_services_update_text = 2131558501;
        public static final int common_google_play_services_update_title = 2131558502;
        public static final int common_google_play_services_updating_text = 2131558503;
        public static final int common_google_play_services_updating_title = 2131558504;
        public static final int common_google_play_services_wear_update_text = 2131558505;
        public static final int common_open_on_phone = 2131558506;
        public static final int common_signin_button_text = 2131558507;
        public static final int common_signin_button_text_long = 2131558508;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = new int[]{2130968672, 2130968792, 2130968793};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = new int[]{2130968659, 2130968693, 2130968950};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
