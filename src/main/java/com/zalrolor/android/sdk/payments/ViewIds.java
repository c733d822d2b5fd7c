/*
 * Gives the view id resources of this package's R class again under the same names, so code can
 * write ViewIds.x in place of R.id.x. Each field copies one int and does nothing else. An id finds
 * a view only through findViewById on a tree inflated from a layout that declares it, and the
 * lookup returns null elsewhere. Ids are shared by name, not by layout, so one constant matches in
 * every layout that declares it. A new id needs a line added here by hand.
 */
package com.zalrolor.android.sdk.payments;

/**
 * Holds constants only, with no methods, and no id here is checked against any layout.
 */
public final class ViewIds {

    /**
     * The action_bar, action_mode and action_menu entries follow AppCompat's naming for its action
     * bar views and sit in the same alphabetical run as the others.
     */
    public static final int action_bar = com.zalrolor.android.sdk.payments.R.id.action_bar;

    public static final int action_bar_activity_content = com.zalrolor.android.sdk.payments.R.id.action_bar_activity_content;

    public static final int action_bar_container = com.zalrolor.android.sdk.payments.R.id.action_bar_container;

    public static final int action_bar_root = com.zalrolor.android.sdk.payments.R.id.action_bar_root;

    public static final int action_bar_spinner = com.zalrolor.android.sdk.payments.R.id.action_bar_spinner;

    public static final int action_bar_subtitle = com.zalrolor.android.sdk.payments.R.id.action_bar_subtitle;

    public static final int action_bar_title = com.zalrolor.android.sdk.payments.R.id.action_bar_title;

    public static final int action_context_bar = com.zalrolor.android.sdk.payments.R.id.action_context_bar;

    public static final int action_menu_divider = com.zalrolor.android.sdk.payments.R.id.action_menu_divider;

    public static final int action_menu_presenter = com.zalrolor.android.sdk.payments.R.id.action_menu_presenter;

    public static final int action_mode_bar = com.zalrolor.android.sdk.payments.R.id.action_mode_bar;

    public static final int action_mode_bar_stub = com.zalrolor.android.sdk.payments.R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = com.zalrolor.android.sdk.payments.R.id.action_mode_close_button;

    public static final int action_settings = com.zalrolor.android.sdk.payments.R.id.action_settings;

    public static final int activity_chooser_view_content = com.zalrolor.android.sdk.payments.R.id.activity_chooser_view_content;

    /**
     * Short one-word entries such as always, never, ifRoom and middle are R.id values like the
     * rest; the matching field name is the only thing that ties each one to its resource.
     */
    public static final int always = com.zalrolor.android.sdk.payments.R.id.always;

    public static final int beginning = com.zalrolor.android.sdk.payments.R.id.beginning;

    public static final int checkbox = com.zalrolor.android.sdk.payments.R.id.checkbox;

    public static final int collapseActionView = com.zalrolor.android.sdk.payments.R.id.collapseActionView;

    public static final int container = com.zalrolor.android.sdk.payments.R.id.container;

    public static final int decor_content_parent = com.zalrolor.android.sdk.payments.R.id.decor_content_parent;

    public static final int default_activity_button = com.zalrolor.android.sdk.payments.R.id.default_activity_button;

    public static final int dialog = com.zalrolor.android.sdk.payments.R.id.dialog;

    public static final int disableHome = com.zalrolor.android.sdk.payments.R.id.disableHome;

    public static final int dropdown = com.zalrolor.android.sdk.payments.R.id.dropdown;

    public static final int edit_query = com.zalrolor.android.sdk.payments.R.id.edit_query;

    /**
     * When this or any other id is used to find a view, the cast applied to the result must match
     * the view type the layout declares, or a ClassCastException follows.
     */
    public static final int edit_text_remarks = com.zalrolor.android.sdk.payments.R.id.edit_text_remarks;

    public static final int end = com.zalrolor.android.sdk.payments.R.id.end;

    public static final int expand_activities_button = com.zalrolor.android.sdk.payments.R.id.expand_activities_button;

    public static final int expanded_menu = com.zalrolor.android.sdk.payments.R.id.expanded_menu;

    /**
     * home, up, title and icon are short, widely used names; if one layout declares the same id
     * twice, findViewById returns just the first match in its search.
     */
    public static final int home = com.zalrolor.android.sdk.payments.R.id.home;

    public static final int homeAsUp = com.zalrolor.android.sdk.payments.R.id.homeAsUp;

    public static final int icon = com.zalrolor.android.sdk.payments.R.id.icon;

    public static final int ifRoom = com.zalrolor.android.sdk.payments.R.id.ifRoom;

    public static final int image = com.zalrolor.android.sdk.payments.R.id.image;

    public static final int image_view_esewa_logo = com.zalrolor.android.sdk.payments.R.id.image_view_esewa_logo;

    public static final int linear_layout_additional_info = com.zalrolor.android.sdk.payments.R.id.linear_layout_additional_info;

    public static final int linear_layout_header = com.zalrolor.android.sdk.payments.R.id.linear_layout_header;

    public static final int linear_layout_payment_confirm = com.zalrolor.android.sdk.payments.R.id.linear_layout_payment_confirm;

    public static final int linear_layout_product_detail = com.zalrolor.android.sdk.payments.R.id.linear_layout_product_detail;

    public static final int listMode = com.zalrolor.android.sdk.payments.R.id.listMode;

    public static final int list_item = com.zalrolor.android.sdk.payments.R.id.list_item;

    public static final int middle = com.zalrolor.android.sdk.payments.R.id.middle;

    public static final int never = com.zalrolor.android.sdk.payments.R.id.never;

    public static final int none = com.zalrolor.android.sdk.payments.R.id.none;

    public static final int normal = com.zalrolor.android.sdk.payments.R.id.normal;

    public static final int progress_bar_checking_device = com.zalrolor.android.sdk.payments.R.id.progress_bar_checking_device;

    public static final int progress_circular = com.zalrolor.android.sdk.payments.R.id.progress_circular;

    public static final int progress_horizontal = com.zalrolor.android.sdk.payments.R.id.progress_horizontal;

    public static final int radio = com.zalrolor.android.sdk.payments.R.id.radio;

    public static final int relative_layout_total_charge = com.zalrolor.android.sdk.payments.R.id.relative_layout_total_charge;

    public static final int scroll_view_payment_confirm = com.zalrolor.android.sdk.payments.R.id.scroll_view_payment_confirm;

    /**
     * The sdk_ ids are grouped by prefix, and each name states its widget type (button, edit_text
     * or text_view), which is the type to cast a found view to.
     */
    public static final int sdk_button_cancel = com.zalrolor.android.sdk.payments.R.id.sdk_button_cancel;

    public static final int sdk_button_login_cancel = com.zalrolor.android.sdk.payments.R.id.sdk_button_login_cancel;

    public static final int sdk_button_pay = com.zalrolor.android.sdk.payments.R.id.sdk_button_pay;

    public static final int sdk_button_sign_in = com.zalrolor.android.sdk.payments.R.id.sdk_button_sign_in;

    public static final int sdk_edit_text_password = com.zalrolor.android.sdk.payments.R.id.sdk_edit_text_password;

    public static final int sdk_edit_text_username = com.zalrolor.android.sdk.payments.R.id.sdk_edit_text_username;

    public static final int sdk_text_view_balance = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_balance;

    public static final int sdk_text_view_merchant_name = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_merchant_name;

    public static final int sdk_text_view_product_name = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_product_name;

    public static final int sdk_text_view_total_charge = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_total_charge;

    public static final int sdk_text_view_welcome = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_welcome;

    /**
     * This entry comes after sdk_text_view_welcome, out of alphabetical order; the order has no
     * effect, because every value comes from R by name.
     */
    public static final int sdk_text_view_message_less_balance = com.zalrolor.android.sdk.payments.R.id.sdk_text_view_message_less_balance;

    /**
     * The search_ entries follow AppCompat's SearchView naming and, like every other entry, are
     * read from R.id.
     */
    public static final int search_badge = com.zalrolor.android.sdk.payments.R.id.search_badge;

    public static final int search_bar = com.zalrolor.android.sdk.payments.R.id.search_bar;

    public static final int search_button = com.zalrolor.android.sdk.payments.R.id.search_button;

    public static final int search_close_btn = com.zalrolor.android.sdk.payments.R.id.search_close_btn;

    public static final int search_edit_frame = com.zalrolor.android.sdk.payments.R.id.search_edit_frame;

    public static final int search_go_btn = com.zalrolor.android.sdk.payments.R.id.search_go_btn;

    public static final int search_mag_icon = com.zalrolor.android.sdk.payments.R.id.search_mag_icon;

    public static final int search_plate = com.zalrolor.android.sdk.payments.R.id.search_plate;

    public static final int search_src_text = com.zalrolor.android.sdk.payments.R.id.search_src_text;

    public static final int search_voice_btn = com.zalrolor.android.sdk.payments.R.id.search_voice_btn;

    public static final int shortcut = com.zalrolor.android.sdk.payments.R.id.shortcut;

    public static final int showCustom = com.zalrolor.android.sdk.payments.R.id.showCustom;

    public static final int showHome = com.zalrolor.android.sdk.payments.R.id.showHome;

    public static final int showTitle = com.zalrolor.android.sdk.payments.R.id.showTitle;

    public static final int spinner_address = com.zalrolor.android.sdk.payments.R.id.spinner_address;

    public static final int split_action_bar = com.zalrolor.android.sdk.payments.R.id.split_action_bar;

    public static final int submit_area = com.zalrolor.android.sdk.payments.R.id.submit_area;

    public static final int tabMode = com.zalrolor.android.sdk.payments.R.id.tabMode;

    public static final int text_view_additional_info = com.zalrolor.android.sdk.payments.R.id.text_view_additional_info;

    public static final int text_view_loading = com.zalrolor.android.sdk.payments.R.id.text_view_loading;

    public static final int text_view_message_invalid = com.zalrolor.android.sdk.payments.R.id.text_view_message_invalid;

    public static final int text_view_total_charge_text = com.zalrolor.android.sdk.payments.R.id.text_view_total_charge_text;

    public static final int title = com.zalrolor.android.sdk.payments.R.id.title;

    public static final int up = com.zalrolor.android.sdk.payments.R.id.up;

    public static final int useLogo = com.zalrolor.android.sdk.payments.R.id.useLogo;

    public static final int withText = com.zalrolor.android.sdk.payments.R.id.withText;

    /**
     * As with all resource ids, these values are assigned at build time and can change between
     * builds, so never save them or compare them with ids stored by another app version.
     */
    public static final int wrap_content = com.zalrolor.android.sdk.payments.R.id.wrap_content;
}
