/*
 * Gives the layout resource ids of this package's R class again under the same names, so code can
 * write LayoutIds.x in place of R.layout.x. Each field only copies the int; a layout is inflated
 * only where an id is passed to setContentView or a LayoutInflater. Renaming or deleting a layout
 * file stops compilation at the matching line here, and a new layout needs a line added by hand.
 */
package com.zalrolor.android.sdk.payments;

public final class LayoutIds {

    /**
     * The entries prefixed abc_ or support_ use AppCompat's resource naming and sit in the same
     * alphabetical run as the others.
     */
    public static final int abc_action_bar_title_item = com.zalrolor.android.sdk.payments.R.layout.abc_action_bar_title_item;

    public static final int abc_action_bar_up_container = com.zalrolor.android.sdk.payments.R.layout.abc_action_bar_up_container;

    public static final int abc_action_bar_view_list_nav_layout = com.zalrolor.android.sdk.payments.R.layout.abc_action_bar_view_list_nav_layout;

    public static final int abc_action_menu_item_layout = com.zalrolor.android.sdk.payments.R.layout.abc_action_menu_item_layout;

    public static final int abc_action_menu_layout = com.zalrolor.android.sdk.payments.R.layout.abc_action_menu_layout;

    public static final int abc_action_mode_bar = com.zalrolor.android.sdk.payments.R.layout.abc_action_mode_bar;

    public static final int abc_action_mode_close_item_material = com.zalrolor.android.sdk.payments.R.layout.abc_action_mode_close_item_material;

    public static final int abc_activity_chooser_view = com.zalrolor.android.sdk.payments.R.layout.abc_activity_chooser_view;

    public static final int abc_activity_chooser_view_include = com.zalrolor.android.sdk.payments.R.layout.abc_activity_chooser_view_include;

    public static final int abc_activity_chooser_view_list_item = com.zalrolor.android.sdk.payments.R.layout.abc_activity_chooser_view_list_item;

    public static final int abc_expanded_menu_layout = com.zalrolor.android.sdk.payments.R.layout.abc_expanded_menu_layout;

    public static final int abc_list_menu_item_checkbox = com.zalrolor.android.sdk.payments.R.layout.abc_list_menu_item_checkbox;

    public static final int abc_list_menu_item_icon = com.zalrolor.android.sdk.payments.R.layout.abc_list_menu_item_icon;

    public static final int abc_list_menu_item_layout = com.zalrolor.android.sdk.payments.R.layout.abc_list_menu_item_layout;

    public static final int abc_list_menu_item_radio = com.zalrolor.android.sdk.payments.R.layout.abc_list_menu_item_radio;

    public static final int abc_popup_menu_item_layout = com.zalrolor.android.sdk.payments.R.layout.abc_popup_menu_item_layout;

    public static final int abc_screen_content_include = com.zalrolor.android.sdk.payments.R.layout.abc_screen_content_include;

    public static final int abc_screen_simple = com.zalrolor.android.sdk.payments.R.layout.abc_screen_simple;

    public static final int abc_screen_simple_overlay_action_mode = com.zalrolor.android.sdk.payments.R.layout.abc_screen_simple_overlay_action_mode;

    public static final int abc_screen_toolbar = com.zalrolor.android.sdk.payments.R.layout.abc_screen_toolbar;

    public static final int abc_search_dropdown_item_icons_2line = com.zalrolor.android.sdk.payments.R.layout.abc_search_dropdown_item_icons_2line;

    public static final int abc_search_view = com.zalrolor.android.sdk.payments.R.layout.abc_search_view;

    public static final int abc_simple_dropdown_hint = com.zalrolor.android.sdk.payments.R.layout.abc_simple_dropdown_hint;

    public static final int actitvity_esewa_payment = com.zalrolor.android.sdk.payments.R.layout.actitvity_esewa_payment;

    /**
     * From here on each name keeps the exact spelling of its resource, horizontal_seperator_gray
     * and vertical_separater included, because each line refers to the R field of that exact name.
     */
    public static final int horizontal_seperator_gray = com.zalrolor.android.sdk.payments.R.layout.horizontal_seperator_gray;

    public static final int layout_log_in = com.zalrolor.android.sdk.payments.R.layout.layout_log_in;

    public static final int layout_payment_confirmation = com.zalrolor.android.sdk.payments.R.layout.layout_payment_confirmation;

    public static final int support_simple_spinner_dropdown_item = com.zalrolor.android.sdk.payments.R.layout.support_simple_spinner_dropdown_item;

    public static final int textview_address_default = com.zalrolor.android.sdk.payments.R.layout.textview_address_default;

    public static final int textview_address_dropdown = com.zalrolor.android.sdk.payments.R.layout.textview_address_dropdown;

    /**
     * Like all resource ids these values are fixed at build time and can differ between builds, so
     * never save them and reuse them in a later app version.
     */
    public static final int vertical_separater = com.zalrolor.android.sdk.payments.R.layout.vertical_separater;
}
