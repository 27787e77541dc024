/*
 * Table of public static final int values, one per name; it declares no methods. Read in
 * declaration order, the values rise strictly from 2131820544 to 2131820900, so each is unique.
 * They come in runs of consecutive numbers separated by gaps of various widths. Only
 * spb_default_speed is a blank final; every other field is a constant variable that can serve as a
 * switch case label.
 */
package app.res;

public final class StringRes {
    /**
     * Start of a run of twenty-seven consecutive values, 2131820544 here through
     * abc_toolbar_collapse_description at 2131820570.
     */
    public static final int abc_action_bar_home_description = 2131820544;

    public static final int abc_action_bar_up_description = 2131820545;

    public static final int abc_action_menu_overflow_description = 2131820546;

    public static final int abc_action_mode_done = 2131820547;

    public static final int abc_activity_chooser_view_see_all = 2131820548;

    public static final int abc_activitychooserview_choose_application = 2131820549;

    public static final int abc_capital_off = 2131820550;

    public static final int abc_capital_on = 2131820551;

    public static final int abc_menu_alt_shortcut_label = 2131820552;

    public static final int abc_menu_ctrl_shortcut_label = 2131820553;

    public static final int abc_menu_delete_shortcut_label = 2131820554;

    public static final int abc_menu_enter_shortcut_label = 2131820555;

    public static final int abc_menu_function_shortcut_label = 2131820556;

    public static final int abc_menu_meta_shortcut_label = 2131820557;

    public static final int abc_menu_shift_shortcut_label = 2131820558;

    public static final int abc_menu_space_shortcut_label = 2131820559;

    public static final int abc_menu_sym_shortcut_label = 2131820560;

    public static final int abc_prepend_shortcut_label = 2131820561;

    public static final int abc_search_hint = 2131820562;

    public static final int abc_searchview_description_clear = 2131820563;

    public static final int abc_searchview_description_query = 2131820564;

    public static final int abc_searchview_description_search = 2131820565;

    public static final int abc_searchview_description_submit = 2131820566;

    public static final int abc_searchview_description_voice = 2131820567;

    public static final int abc_shareactionprovider_share_with = 2131820568;

    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * Jumps from 2131820570 to 2131820599, so the 28 numbers in between belong to no field here.
     */
    public static final int app_name = 2131820599;

    /**
     * Further jumps follow: 2131820611 here, then 2131820631 for bottom_sheet_behavior and
     * 2131820632 for cancel.
     */
    public static final int appbar_scrolling_view_behavior = 2131820611;

    public static final int bottom_sheet_behavior = 2131820631;

    public static final int cancel = 2131820632;

    /**
     * 2131820633 is skipped; the three character_counter fields then take 2131820634 to 2131820636
     * in a row.
     */
    public static final int character_counter_content_description = 2131820634;

    public static final int character_counter_overflowed_content_description = 2131820635;

    public static final int character_counter_pattern = 2131820636;

    /**
     * This field and the next are adjacent at 2131820640 and 2131820641. define_smoothprogressbar,
     * error_icon_content_description and exposed_dropdown_menu_content_description then jump to
     * 2131820652, 2131820660 and 2131820665.
     */
    public static final int chip_text = 2131820640;

    public static final int clear_text_end_icon_content_description = 2131820641;

    public static final int define_smoothprogressbar = 2131820652;

    public static final int error_icon_content_description = 2131820660;

    public static final int exposed_dropdown_menu_content_description = 2131820665;

    /**
     * The two fab_ fields follow exposed_dropdown_menu_content_description without a gap, at
     * 2131820666 and 2131820667.
     */
    public static final int fab_transformation_scrim_behavior = 2131820666;

    public static final int fab_transformation_sheet_behavior = 2131820667;

    /**
     * Wider gaps follow: this field is 2131820673, the next 2131820682 and
     * item_view_role_description 2131820709.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131820673;

    public static final int icon_content_description = 2131820682;

    public static final int item_view_role_description = 2131820709;

    /**
     * Nine consecutive values run from 2131820715 here to library_smoothprogressbar_repositoryLink
     * at 2131820723, in name-text order, so licenseId comes after libraryWebsite.
     */
    public static final int library_smoothprogressbar_author = 2131820715;

    public static final int library_smoothprogressbar_authorWebsite = 2131820716;

    public static final int library_smoothprogressbar_isOpenSource = 2131820717;

    public static final int library_smoothprogressbar_libraryDescription = 2131820718;

    public static final int library_smoothprogressbar_libraryName = 2131820719;

    public static final int library_smoothprogressbar_libraryVersion = 2131820720;

    public static final int library_smoothprogressbar_libraryWebsite = 2131820721;

    public static final int library_smoothprogressbar_licenseId = 2131820722;

    public static final int library_smoothprogressbar_repositoryLink = 2131820723;

    /**
     * 2131820724 and 2131820725 are skipped before the two material_slider fields at 2131820726
     * and 2131820727.
     */
    public static final int material_slider_range_end = 2131820726;

    public static final int material_slider_range_start = 2131820727;

    /**
     * Longest run in the table: thirty-five consecutive values, from 2131820751 here to
     * mtrl_picker_toggle_to_year_selection at 2131820785.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820751;

    public static final int mtrl_chip_close_icon_content_description = 2131820752;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131820753;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131820754;

    public static final int mtrl_picker_a11y_next_month = 2131820755;

    public static final int mtrl_picker_a11y_prev_month = 2131820756;

    public static final int mtrl_picker_announce_current_selection = 2131820757;

    public static final int mtrl_picker_cancel = 2131820758;

    public static final int mtrl_picker_confirm = 2131820759;

    public static final int mtrl_picker_date_header_selected = 2131820760;

    public static final int mtrl_picker_date_header_title = 2131820761;

    public static final int mtrl_picker_date_header_unselected = 2131820762;

    public static final int mtrl_picker_day_of_week_column_header = 2131820763;

    public static final int mtrl_picker_invalid_format = 2131820764;

    public static final int mtrl_picker_invalid_format_example = 2131820765;

    public static final int mtrl_picker_invalid_format_use = 2131820766;

    public static final int mtrl_picker_invalid_range = 2131820767;

    public static final int mtrl_picker_navigate_to_year_description = 2131820768;

    public static final int mtrl_picker_out_of_range = 2131820769;

    public static final int mtrl_picker_range_header_only_end_selected = 2131820770;

    public static final int mtrl_picker_range_header_only_start_selected = 2131820771;

    public static final int mtrl_picker_range_header_selected = 2131820772;

    public static final int mtrl_picker_range_header_title = 2131820773;

    public static final int mtrl_picker_range_header_unselected = 2131820774;

    public static final int mtrl_picker_save = 2131820775;

    public static final int mtrl_picker_text_input_date_hint = 2131820776;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820777;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820778;

    public static final int mtrl_picker_text_input_day_abbr = 2131820779;

    public static final int mtrl_picker_text_input_month_abbr = 2131820780;

    public static final int mtrl_picker_text_input_year_abbr = 2131820781;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820782;

    public static final int mtrl_picker_toggle_to_day_selection = 2131820783;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820784;

    public static final int mtrl_picker_toggle_to_year_selection = 2131820785;

    /**
     * 2131820786 to 2131820788 are skipped, so ok is 2131820789.
     */
    public static final int ok = 2131820789;

    /**
     * Twelve numbers are skipped after ok; this field and the four path_ fields fill 2131820802 to
     * 2131820806 in order.
     */
    public static final int password_toggle_content_description = 2131820802;

    public static final int path_password_eye = 2131820803;

    public static final int path_password_eye_mask_strike_through = 2131820804;

    public static final int path_password_eye_mask_visible = 2131820805;

    public static final int path_password_strike_through = 2131820806;

    /**
     * The 74 numbers 2131820807 to 2131820880 are absent before save at 2131820881;
     * search_menu_title then skips 2131820882.
     */
    public static final int save = 2131820881;

    public static final int search_menu_title = 2131820883;

    /**
     * Blank final whose static-block value, 2131820893, keeps the order between search_menu_title
     * (2131820883) and the last field (2131820900). As a non-constant it cannot be a switch case
     * label, and reading it from another class starts StringRes initialization.
     */
    public static final int spb_default_speed;

    public static final int status_bar_notification_info_overflow = 2131820900;

    // Assigned here, so this id is not a compile-time constant.
    static {
        // Exactly one assignment must appear here; a missing or second one makes the class fail to
        // compile.
        spb_default_speed = 2131820893;
    }
}
