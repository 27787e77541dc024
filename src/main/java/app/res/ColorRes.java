/*
 * Table of public static final int values, one per name; it declares no methods and holds nothing
 * beyond these values. Read in declaration order, the values rise strictly from 2131099648 to
 * 2131099933, so no two fields share a value. They rise in runs of steps of one broken by skipped
 * numbers, so a field's value cannot be worked out from a neighbour without checking for a gap.
 * Five fields are blank finals whose values come from the static block at the end; all others are
 * constant variables.
 */
package app.res;

public final class ColorRes {
    /**
     * Lowest value in the table; each later field is larger than the one above it, including the
     * five assigned in the static block.
     */
    public static final int _xpopup_content_color = 2131099648;

    /**
     * Blank final set to 2131099649 in the static block, one above _xpopup_content_color, so
     * declaration order and value order still agree.
     */
    public static final int _xpopup_list_divider;

    /**
     * Set to 2131099650 in the static block, one above _xpopup_list_divider.
     */
    public static final int _xpopup_title_color;

    /**
     * First literal after the two static-block slots; from here through background_material_light
     * the values climb by one, 2131099651 to 2131099683.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099651;

    public static final int abc_background_cache_hint_selector_material_light = 2131099652;

    public static final int abc_btn_colored_borderless_text_material = 2131099653;

    public static final int abc_btn_colored_text_material = 2131099654;

    public static final int abc_color_highlight_material = 2131099655;

    public static final int abc_decor_view_status_guard = 2131099656;

    public static final int abc_decor_view_status_guard_light = 2131099657;

    public static final int abc_hint_foreground_material_dark = 2131099658;

    public static final int abc_hint_foreground_material_light = 2131099659;

    public static final int abc_primary_text_disable_only_material_dark = 2131099660;

    public static final int abc_primary_text_disable_only_material_light = 2131099661;

    public static final int abc_primary_text_material_dark = 2131099662;

    public static final int abc_primary_text_material_light = 2131099663;

    public static final int abc_search_url_text = 2131099664;

    public static final int abc_search_url_text_normal = 2131099665;

    public static final int abc_search_url_text_pressed = 2131099666;

    public static final int abc_search_url_text_selected = 2131099667;

    public static final int abc_secondary_text_material_dark = 2131099668;

    public static final int abc_secondary_text_material_light = 2131099669;

    public static final int abc_tint_btn_checkable = 2131099670;

    public static final int abc_tint_default = 2131099671;

    public static final int abc_tint_edittext = 2131099672;

    public static final int abc_tint_seek_thumb = 2131099673;

    public static final int abc_tint_spinner = 2131099674;

    public static final int abc_tint_switch_track = 2131099675;

    /**
     * A name ending in _dark sits one below its _light twin: 2131099676 here and 2131099677 for
     * accent_material_light. The same holds for every pair in this table whose names differ only
     * in that ending, such as 2131099932 and 2131099933 for the tooltip_background pair.
     */
    public static final int accent_material_dark = 2131099676;

    public static final int accent_material_light = 2131099677;

    public static final int androidx_core_ripple_material_light = 2131099678;

    public static final int androidx_core_secondary_text_default_material_light = 2131099679;

    public static final int background_floating_material_dark = 2131099680;

    public static final int background_floating_material_light = 2131099681;

    public static final int background_material_dark = 2131099682;

    public static final int background_material_light = 2131099683;

    /**
     * 2131099684 is skipped: background_material_light above is 2131099683 and this field is
     * 2131099685, so adding one to the former does not reach this one.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099685;

    public static final int bright_foreground_disabled_material_light = 2131099686;

    public static final int bright_foreground_inverse_material_dark = 2131099687;

    public static final int bright_foreground_inverse_material_light = 2131099688;

    public static final int bright_foreground_material_dark = 2131099689;

    public static final int bright_foreground_material_light = 2131099690;

    public static final int button_material_dark = 2131099691;

    public static final int button_material_light = 2131099692;

    public static final int cardview_dark_background = 2131099693;

    public static final int cardview_light_background = 2131099694;

    public static final int cardview_shadow_end_color = 2131099695;

    public static final int cardview_shadow_start_color = 2131099696;

    public static final int checkbox_themeable_attribute_color = 2131099697;

    /**
     * Blank final set to 2131099698 in the static block, directly after
     * checkbox_themeable_attribute_color at 2131099697; colorPrimary follows at 2131099699.
     */
    public static final int colorAccent;

    public static final int colorPrimary;

    /**
     * The next literal jumps from colorPrimary's 2131099699 to 2131099704, so 2131099700 to
     * 2131099703 belong to no field here.
     */
    public static final int common_blue = 2131099704;

    /**
     * 2131099705 and 2131099706 are skipped; this ripple pair takes 2131099707 and 2131099708.
     */
    public static final int common_ripple_dark_color = 2131099707;

    public static final int common_ripple_light_color = 2131099708;

    /**
     * 2131099709 and 2131099710 are skipped; from here the values climb by one without a break to
     * dim_foreground_material_light at 2131099752.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099711;

    public static final int design_box_stroke_color = 2131099712;

    /**
     * The design_dark_default_color_ fields are not neighbours of their design_default_color_
     * counterparts: this one is 2131099713 while design_default_color_background is 2131099726,
     * thirteen apart.
     */
    public static final int design_dark_default_color_background = 2131099713;

    public static final int design_dark_default_color_error = 2131099714;

    public static final int design_dark_default_color_on_background = 2131099715;

    public static final int design_dark_default_color_on_error = 2131099716;

    public static final int design_dark_default_color_on_primary = 2131099717;

    public static final int design_dark_default_color_on_secondary = 2131099718;

    public static final int design_dark_default_color_on_surface = 2131099719;

    public static final int design_dark_default_color_primary = 2131099720;

    public static final int design_dark_default_color_primary_dark = 2131099721;

    public static final int design_dark_default_color_primary_variant = 2131099722;

    public static final int design_dark_default_color_secondary = 2131099723;

    public static final int design_dark_default_color_secondary_variant = 2131099724;

    public static final int design_dark_default_color_surface = 2131099725;

    public static final int design_default_color_background = 2131099726;

    public static final int design_default_color_error = 2131099727;

    public static final int design_default_color_on_background = 2131099728;

    public static final int design_default_color_on_error = 2131099729;

    public static final int design_default_color_on_primary = 2131099730;

    public static final int design_default_color_on_secondary = 2131099731;

    public static final int design_default_color_on_surface = 2131099732;

    public static final int design_default_color_primary = 2131099733;

    public static final int design_default_color_primary_dark = 2131099734;

    public static final int design_default_color_primary_variant = 2131099735;

    public static final int design_default_color_secondary = 2131099736;

    public static final int design_default_color_secondary_variant = 2131099737;

    public static final int design_default_color_surface = 2131099738;

    public static final int design_error = 2131099739;

    public static final int design_fab_shadow_end_color = 2131099740;

    public static final int design_fab_shadow_mid_color = 2131099741;

    public static final int design_fab_shadow_start_color = 2131099742;

    public static final int design_fab_stroke_end_inner_color = 2131099743;

    public static final int design_fab_stroke_end_outer_color = 2131099744;

    public static final int design_fab_stroke_top_inner_color = 2131099745;

    public static final int design_fab_stroke_top_outer_color = 2131099746;

    public static final int design_icon_tint = 2131099747;

    public static final int design_snackbar_background_color = 2131099748;

    public static final int dim_foreground_disabled_material_dark = 2131099749;

    public static final int dim_foreground_disabled_material_light = 2131099750;

    public static final int dim_foreground_material_dark = 2131099751;

    public static final int dim_foreground_material_light = 2131099752;

    /**
     * 2131099753 is skipped between dim_foreground_material_light and this field.
     */
    public static final int error_color_material_dark = 2131099754;

    public static final int error_color_material_light = 2131099755;

    /**
     * 2131099756 and 2131099757 are skipped; from this field through gplus_color_4 the values run
     * by one to 2131099763.
     */
    public static final int foreground_material_dark = 2131099758;

    public static final int foreground_material_light = 2131099759;

    /**
     * The numbered suffixes follow the values: gplus_color_n is 2131099759 plus n, so
     * gplus_color_4 is 2131099763.
     */
    public static final int gplus_color_1 = 2131099760;

    public static final int gplus_color_2 = 2131099761;

    public static final int gplus_color_3 = 2131099762;

    public static final int gplus_color_4 = 2131099763;

    /**
     * 2131099764 is skipped before this field.
     */
    public static final int highlighted_text_material_dark = 2131099765;

    public static final int highlighted_text_material_light = 2131099766;

    /**
     * These holo_ fields have no _light twins in this table and take five consecutive values,
     * 2131099767 to 2131099771.
     */
    public static final int holo_blue_dark = 2131099767;

    public static final int holo_green_dark = 2131099768;

    public static final int holo_purple_dark = 2131099769;

    public static final int holo_red_dark = 2131099770;

    public static final int holo_yellow_dark = 2131099771;

    /**
     * 2131099772 to 2131099774 are skipped; from here the values climb by one to
     * material_slider_thumb_color at 2131099802.
     */
    public static final int material_blue_grey_800 = 2131099775;

    public static final int material_blue_grey_900 = 2131099776;

    public static final int material_blue_grey_950 = 2131099777;

    public static final int material_deep_teal_200 = 2131099778;

    public static final int material_deep_teal_500 = 2131099779;

    public static final int material_grey_100 = 2131099780;

    public static final int material_grey_300 = 2131099781;

    /**
     * Order here follows the name as text, not the number inside it: material_grey_50 (2131099782)
     * comes after material_grey_300 (2131099781) and before material_grey_600 (2131099783).
     */
    public static final int material_grey_50 = 2131099782;

    public static final int material_grey_600 = 2131099783;

    public static final int material_grey_800 = 2131099784;

    public static final int material_grey_850 = 2131099785;

    public static final int material_grey_900 = 2131099786;

    public static final int material_on_background_disabled = 2131099787;

    public static final int material_on_background_emphasis_high_type = 2131099788;

    public static final int material_on_background_emphasis_medium = 2131099789;

    public static final int material_on_primary_disabled = 2131099790;

    public static final int material_on_primary_emphasis_high_type = 2131099791;

    public static final int material_on_primary_emphasis_medium = 2131099792;

    public static final int material_on_surface_disabled = 2131099793;

    public static final int material_on_surface_emphasis_high_type = 2131099794;

    public static final int material_on_surface_emphasis_medium = 2131099795;

    public static final int material_on_surface_stroke = 2131099796;

    public static final int material_slider_active_tick_marks_color = 2131099797;

    public static final int material_slider_active_track_color = 2131099798;

    public static final int material_slider_halo_color = 2131099799;

    public static final int material_slider_inactive_tick_marks_color = 2131099800;

    public static final int material_slider_inactive_track_color = 2131099801;

    public static final int material_slider_thumb_color = 2131099802;

    /**
     * 2131099803 and 2131099804 are skipped; the run that starts here climbs by one to
     * notification_icon_bg_color at 2131099857.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099805;

    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099806;

    public static final int mtrl_bottom_nav_item_tint = 2131099807;

    public static final int mtrl_bottom_nav_ripple_color = 2131099808;

    public static final int mtrl_btn_bg_color_selector = 2131099809;

    public static final int mtrl_btn_ripple_color = 2131099810;

    public static final int mtrl_btn_stroke_color_selector = 2131099811;

    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099812;

    public static final int mtrl_btn_text_btn_ripple_color = 2131099813;

    public static final int mtrl_btn_text_color_disabled = 2131099814;

    public static final int mtrl_btn_text_color_selector = 2131099815;

    public static final int mtrl_btn_transparent_bg_color = 2131099816;

    public static final int mtrl_calendar_item_stroke_color = 2131099817;

    public static final int mtrl_calendar_selected_range = 2131099818;

    public static final int mtrl_card_view_foreground = 2131099819;

    public static final int mtrl_card_view_ripple = 2131099820;

    public static final int mtrl_chip_background_color = 2131099821;

    public static final int mtrl_chip_close_icon_tint = 2131099822;

    public static final int mtrl_chip_ripple_color = 2131099823;

    public static final int mtrl_chip_surface_color = 2131099824;

    public static final int mtrl_chip_text_color = 2131099825;

    public static final int mtrl_choice_chip_background_color = 2131099826;

    public static final int mtrl_choice_chip_ripple_color = 2131099827;

    public static final int mtrl_choice_chip_text_color = 2131099828;

    public static final int mtrl_error = 2131099829;

    public static final int mtrl_fab_bg_color_selector = 2131099830;

    public static final int mtrl_fab_icon_text_color_selector = 2131099831;

    public static final int mtrl_fab_ripple_color = 2131099832;

    public static final int mtrl_filled_background_color = 2131099833;

    public static final int mtrl_filled_icon_tint = 2131099834;

    public static final int mtrl_filled_stroke_color = 2131099835;

    public static final int mtrl_indicator_text_color = 2131099836;

    public static final int mtrl_navigation_item_background_color = 2131099837;

    public static final int mtrl_navigation_item_icon_tint = 2131099838;

    public static final int mtrl_navigation_item_text_color = 2131099839;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099840;

    public static final int mtrl_outlined_icon_tint = 2131099841;

    public static final int mtrl_outlined_stroke_color = 2131099842;

    public static final int mtrl_popupmenu_overlay_color = 2131099843;

    public static final int mtrl_scrim_color = 2131099844;

    public static final int mtrl_tabs_colored_ripple_color = 2131099845;

    public static final int mtrl_tabs_icon_color_selector = 2131099846;

    public static final int mtrl_tabs_icon_color_selector_colored = 2131099847;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131099848;

    public static final int mtrl_tabs_ripple_color = 2131099849;

    public static final int mtrl_text_btn_text_color_selector = 2131099850;

    public static final int mtrl_textinput_default_box_stroke_color = 2131099851;

    public static final int mtrl_textinput_disabled_color = 2131099852;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131099853;

    public static final int mtrl_textinput_focused_box_stroke_color = 2131099854;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099855;

    public static final int notification_action_color_filter = 2131099856;

    public static final int notification_icon_bg_color = 2131099857;

    /**
     * 2131099858 is skipped, so this field is 2131099859 rather than one above
     * notification_icon_bg_color.
     */
    public static final int notification_material_background_media_default_color = 2131099859;

    /**
     * Widest jump in the table: the 38 numbers 2131099860 to 2131099897 are absent. The four
     * pocket_color fields then run by one, so pocket_color_n is 2131099897 plus n.
     */
    public static final int pocket_color_1 = 2131099898;

    public static final int pocket_color_2 = 2131099899;

    public static final int pocket_color_3 = 2131099900;

    public static final int pocket_color_4 = 2131099901;

    /**
     * 2131099902 to 2131099905 are skipped; the values then climb by one to
     * secondary_text_disabled_material_light at 2131099920.
     */
    public static final int primary_dark_material_dark = 2131099906;

    public static final int primary_dark_material_light = 2131099907;

    public static final int primary_material_dark = 2131099908;

    public static final int primary_material_light = 2131099909;

    public static final int primary_text_default_material_dark = 2131099910;

    public static final int primary_text_default_material_light = 2131099911;

    public static final int primary_text_disabled_material_dark = 2131099912;

    public static final int primary_text_disabled_material_light = 2131099913;

    public static final int radiobutton_themeable_attribute_color = 2131099914;

    public static final int ripple_material_dark = 2131099915;

    public static final int ripple_material_light = 2131099916;

    public static final int secondary_text_default_material_dark = 2131099917;

    public static final int secondary_text_default_material_light = 2131099918;

    public static final int secondary_text_disabled_material_dark = 2131099919;

    public static final int secondary_text_disabled_material_light = 2131099920;

    /**
     * Blank final set to 2131099923 in the static block; it lies between 2131099920 above and
     * 2131099924 below, with 2131099921 and 2131099922 absent.
     */
    public static final int spb_default_color;

    public static final int switch_thumb_disabled_material_dark = 2131099924;

    public static final int switch_thumb_disabled_material_light = 2131099925;

    public static final int switch_thumb_material_dark = 2131099926;

    public static final int switch_thumb_material_light = 2131099927;

    public static final int switch_thumb_normal_material_dark = 2131099928;

    public static final int switch_thumb_normal_material_light = 2131099929;

    public static final int test_mtrl_calendar_day = 2131099930;

    public static final int test_mtrl_calendar_day_selected = 2131099931;

    public static final int tooltip_background_dark = 2131099932;

    /**
     * Highest value in the table; the run from switch_thumb_disabled_material_dark at 2131099924
     * up to here has no gaps.
     */
    public static final int tooltip_background_light = 2131099933;

    // Assigned here, so these ids are not compile-time constants.
    static {
        // Each blank final must be assigned exactly once in this block, or the class does not
        // compile. Because these fields are not constant variables, reading one from another class
        // starts ColorRes initialization, while reading a literal field does not.
        _xpopup_list_divider = 2131099649;
        _xpopup_title_color = 2131099650;
        // These two, like the other three assigned here, cannot be switch case labels or
        // annotation element values, since those need constant expressions.
        colorAccent = 2131099698;
        colorPrimary = 2131099699;
        // A reader compiled against this class picks up a change to a value here at run time. A
        // change to a literal field reaches only code compiled after the change.
        spb_default_color = 2131099923;
    }
}
