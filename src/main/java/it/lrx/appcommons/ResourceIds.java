/*
 * Holds the int ids the package's helpers pass to getString for their text and configuration
 * strings. Each field is a blank static final assigned in the static initializer, so none is a
 * compile-time constant. Callers read the value from this class at run time rather than having it
 * copied into their own bytecode, and these fields cannot serve as switch case labels. The values
 * are fixed literals, so getString resolves them only where the resource table holds a string at
 * that id, and otherwise throws Resources.NotFoundException.
 */
package it.lrx.appcommons;

public final class ResourceIds {
    /**
     * Read by AnalyticsApplication.onCreate; while it holds "$CONFIGURE$", Firebase is not set up
     * and configureAnalytics is shown instead.
     */
    public static final int analytics;

    public static final int banner_ad_unit_id;
    public static final int abc_action_bar_home_description;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description;
    public static final int abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint;
    public static final int abc_searchview_description_clear;
    public static final int abc_searchview_description_query;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit;
    public static final int abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description;
    public static final int common_google_play_services_enable_button;
    public static final int common_google_play_services_enable_text;
    public static final int common_google_play_services_enable_title;
    public static final int common_google_play_services_install_button;
    public static final int common_google_play_services_install_text;
    public static final int common_google_play_services_install_title;
    public static final int common_google_play_services_notification_ticker;
    public static final int common_google_play_services_unsupported_text;
    public static final int common_google_play_services_update_button;
    public static final int common_google_play_services_update_text;
    public static final int common_google_play_services_update_title;
    public static final int common_google_play_services_updating_text;
    public static final int common_google_play_services_wear_update_text;
    public static final int common_open_on_phone;
    public static final int common_signin_button_text;
    public static final int common_signin_button_text_long;
    public static final int status_bar_notification_info_overflow;
    public static final int common_google_play_services_notification_channel_name;
    public static final int common_google_play_services_unknown_issue;
    /**
     * Toast text shown by InterstitialAdHelper when interstitial_ad_unit_id still holds
     * "$CONFIGURE$".
     */
    public static final int configureAdunit;
    /**
     * Toast text shown at application start while the analytics string still holds the marker.
     */
    public static final int configureAnalytics;
    /**
     * Title of FadeoutActivity's exit prompt; dialog_exit_sure supplies its message.
     */
    public static final int dialog_exit;
    /**
     * Label of the prompt's negative button, which finishes with RESULT_OK.
     */
    public static final int dialog_exit_no;
    public static final int dialog_exit_sure;
    /**
     * Label of the prompt's positive button, which finishes with RESULT_CANCELED.
     */
    public static final int dialog_exit_yes;
    /**
     * Message of the rate dialog; every "$APP_NAME$" in it is replaced with the app name.
     */
    public static final int ifyoulike;
    /**
     * Passed to setAdUnitId and followed by an ad load, unless it equals "$CONFIGURE$".
     */
    public static final int interstitial_ad_unit_id;
    /**
     * Title of the rate dialog, with the same "$APP_NAME$" substitution as ifyoulike.
     */
    public static final int rateit;
    /**
     * Neutral button label; the click only dismisses, so the prompt returns on the next counted
     * launch.
     */
    public static final int ratelater;
    /**
     * Negative button label; the click sets rate_dont_show_again.
     */
    public static final int ratenever;
    /**
     * Positive button label; the click sets the stop flag and opens the store page for the
     * package.
     */
    public static final int ratenow;
    public static final int s1;
    public static final int s2;
    public static final int s2plus_device_id;
    public static final int s3;
    public static final int s4;
    public static final int s5;
    public static final int s6;
    public static final int s7;
    public static final int s7edge_device_id;
    public static final int search_menu_title;
    public static final int tab3_device_id;
    /**
     * Toast text shown at start-up when the ad request reports a test device, in which case
     * Firebase is not set up.
     */
    public static final int testDevice;

    static {
        // Blank finals must be definitely assigned exactly once, so every field needs one
        // assignment here or the class fails to compile; the order of the statements does not
        // matter.
        analytics = 2131558428;
        banner_ad_unit_id = 2131558431;
        abc_action_bar_home_description = 2131558400;
        abc_action_bar_up_description = 2131558401;
        abc_action_menu_overflow_description = 2131558402;
        abc_action_mode_done = 2131558403;
        abc_activity_chooser_view_see_all = 2131558404;
        abc_activitychooserview_choose_application = 2131558405;
        abc_capital_off = 2131558406;
        abc_capital_on = 2131558407;
        abc_menu_alt_shortcut_label = 2131558408;
        abc_menu_ctrl_shortcut_label = 2131558409;
        abc_menu_delete_shortcut_label = 2131558410;
        abc_menu_enter_shortcut_label = 2131558411;
        abc_menu_function_shortcut_label = 2131558412;
        abc_menu_meta_shortcut_label = 2131558413;
        abc_menu_shift_shortcut_label = 2131558414;
        abc_menu_space_shortcut_label = 2131558415;
        abc_menu_sym_shortcut_label = 2131558416;
        abc_prepend_shortcut_label = 2131558417;
        abc_search_hint = 2131558418;
        abc_searchview_description_clear = 2131558419;
        abc_searchview_description_query = 2131558420;
        abc_searchview_description_search = 2131558421;
        abc_searchview_description_submit = 2131558422;
        abc_searchview_description_voice = 2131558423;
        abc_shareactionprovider_share_with = 2131558424;
        abc_shareactionprovider_share_with_application = 2131558425;
        abc_toolbar_collapse_description = 2131558426;
        common_google_play_services_enable_button = 2131558437;
        common_google_play_services_enable_text = 2131558438;
        common_google_play_services_enable_title = 2131558439;
        common_google_play_services_install_button = 2131558440;
        common_google_play_services_install_text = 2131558441;
        common_google_play_services_install_title = 2131558442;
        common_google_play_services_notification_ticker = 2131558444;
        common_google_play_services_unsupported_text = 2131558446;
        common_google_play_services_update_button = 2131558447;
        common_google_play_services_update_text = 2131558448;
        common_google_play_services_update_title = 2131558449;
        common_google_play_services_updating_text = 2131558450;
        common_google_play_services_wear_update_text = 2131558451;
        common_open_on_phone = 2131558452;
        common_signin_button_text = 2131558453;
        common_signin_button_text_long = 2131558454;
        common_google_play_services_notification_channel_name = 2131558443;
        status_bar_notification_info_overflow = 2131558501;
        common_google_play_services_unknown_issue = 2131558445;
        configureAdunit = 2131558455;
        configureAnalytics = 2131558456;
        interstitial_ad_unit_id = 2131558475;
        dialog_exit = 2131558458;
        dialog_exit_no = 2131558459;
        dialog_exit_sure = 2131558460;
        dialog_exit_yes = 2131558461;
        rateit = 2131558486;
        ratenow = 2131558489;
        ratelater = 2131558487;
        ratenever = 2131558488;
        ifyoulike = 2131558474;
        s1 = 2131558490;
        s2 = 2131558491;
        s2plus_device_id = 2131558492;
        s3 = 2131558493;
        s4 = 2131558494;
        s5 = 2131558495;
        s6 = 2131558496;
        s7 = 2131558497;
        s7edge_device_id = 2131558498;
        tab3_device_id = 2131558502;
        search_menu_title = 2131558500;
        testDevice = 2131558503;
    }


}
