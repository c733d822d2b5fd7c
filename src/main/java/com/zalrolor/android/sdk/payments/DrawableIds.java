/*
 * Gives the drawable resource ids of this package's R class again under the same names, so code
 * can write DrawableIds.x in place of R.drawable.x. Each field is a public static final int
 * holding exactly the value of its R.drawable twin, and nothing here loads or checks a drawable.
 * PaymentService reads green_selector_gray from here to set the background of dialog buttons. A
 * new drawable gets no field until a matching line is added by hand, and removing a drawable from
 * the resources stops this class compiling at that line.
 */
package com.zalrolor.android.sdk.payments;

/**
 * Holds constants only, with no methods and no state, so there is nothing to set up before reading
 * a field.
 */
public final class DrawableIds {

    /**
     * The abc_ entries follow the name prefix that AppCompat uses for its own resources, and the
     * _holo_dark and _holo_light entries come in pairs with one id for each variant, so code that
     * wants one of them must pick the pair member itself.
     */
    public static final int abc_ab_share_pack_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_ab_share_pack_holo_dark;

    public static final int abc_ab_share_pack_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_ab_share_pack_holo_light;

    public static final int abc_btn_check_material = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_check_material;

    /**
     * The check, radio and switch entries include single numbered frames such as _000, _015,
     * _00001 and _00012; each frame is its own id, and only the frames listed here can be reached
     * through this class.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_check_to_on_mtrl_000;

    public static final int abc_btn_check_to_on_mtrl_015 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_radio_material = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_radio_material;

    public static final int abc_btn_radio_to_on_mtrl_000 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_radio_to_on_mtrl_015;

    public static final int abc_btn_switch_to_on_mtrl_00001 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 = com.zalrolor.android.sdk.payments.R.drawable.abc_btn_switch_to_on_mtrl_00012;

    public static final int abc_cab_background_internal_bg = com.zalrolor.android.sdk.payments.R.drawable.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = com.zalrolor.android.sdk.payments.R.drawable.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_cab_background_top_mtrl_alpha;

    public static final int abc_edit_text_material = com.zalrolor.android.sdk.payments.R.drawable.abc_edit_text_material;

    /**
     * Suffixes such as _alpha, _mult and _material are only part of the resource name; this class
     * gives them no meaning and treats every entry as a plain int.
     */
    public static final int abc_ic_ab_back_mtrl_am_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_ab_back_mtrl_am_alpha;

    public static final int abc_ic_clear_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_clear_mtrl_alpha;

    public static final int abc_ic_commit_search_api_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_go_search_api_mtrl_alpha;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_moreoverflow_mtrl_alpha;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_search_api_mtrl_alpha;

    public static final int abc_ic_voice_search_api_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_ic_voice_search_api_mtrl_alpha;

    /**
     * The list selector and item background ids come in dark and light pairs; holding the id does
     * not load the drawable, which happens only when a view or Resources is given the id.
     */
    public static final int abc_item_background_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_item_background_holo_light;

    public static final int abc_list_divider_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = com.zalrolor.android.sdk.payments.R.drawable.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = com.zalrolor.android.sdk.payments.R.drawable.abc_list_longpressed_holo;

    public static final int abc_list_pressed_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_list_pressed_holo_light;

    public static final int abc_list_selector_background_transition_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = com.zalrolor.android.sdk.payments.R.drawable.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult = com.zalrolor.android.sdk.payments.R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = com.zalrolor.android.sdk.payments.R.drawable.abc_popup_background_mtrl_mult;

    public static final int abc_spinner_mtrl_am_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_spinner_mtrl_am_alpha;

    public static final int abc_switch_thumb_material = com.zalrolor.android.sdk.payments.R.drawable.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = com.zalrolor.android.sdk.payments.R.drawable.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_tab_indicator_mtrl_alpha;

    public static final int abc_textfield_activated_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha = com.zalrolor.android.sdk.payments.R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = com.zalrolor.android.sdk.payments.R.drawable.abc_textfield_search_material;

    /**
     * The entries from button_green down have no abc_ prefix, and each spelling, shadw_button
     * included, must stay exactly as the resource name because every line refers to the R field of
     * that same name.
     */
    public static final int button_green = com.zalrolor.android.sdk.payments.R.drawable.button_green;

    public static final int card_background = com.zalrolor.android.sdk.payments.R.drawable.card_background;

    public static final int card_background_green = com.zalrolor.android.sdk.payments.R.drawable.card_background_green;

    public static final int edit_text_background = com.zalrolor.android.sdk.payments.R.drawable.edit_text_background;

    public static final int esewa_icon_set = com.zalrolor.android.sdk.payments.R.drawable.esewa_icon_set;

    public static final int esewa_logo_action_bar = com.zalrolor.android.sdk.payments.R.drawable.esewa_logo_action_bar;

    /**
     * PaymentService.styleDialogButtons passes this id to Button.setBackgroundResource for both
     * the negative and the positive button of its dialogs.
     */
    public static final int green_selector_gray = com.zalrolor.android.sdk.payments.R.drawable.green_selector_gray;

    public static final int header_logo = com.zalrolor.android.sdk.payments.R.drawable.header_logo;

    public static final int ic_action_esewa_logo = com.zalrolor.android.sdk.payments.R.drawable.ic_action_esewa_logo;

    public static final int ic_balance_icon = com.zalrolor.android.sdk.payments.R.drawable.ic_balance_icon;

    public static final int ic_esewa_home_page_logo = com.zalrolor.android.sdk.payments.R.drawable.ic_esewa_home_page_logo;

    public static final int ic_esewa_sdk_action_bar = com.zalrolor.android.sdk.payments.R.drawable.ic_esewa_sdk_action_bar;

    public static final int ic_launcher = com.zalrolor.android.sdk.payments.R.drawable.ic_launcher;

    public static final int ic_user_icon = com.zalrolor.android.sdk.payments.R.drawable.ic_user_icon;

    public static final int progress_custom = com.zalrolor.android.sdk.payments.R.drawable.progress_custom;

    /**
     * Resource ids are assigned when the app is built and can change between builds, so use these
     * values at run time only and never store them across app versions.
     */
    public static final int shadw_button = com.zalrolor.android.sdk.payments.R.drawable.shadw_button;
}
