/*
 * Declares 39 named int constants, all compile-time constants whose values share the upper half
 * 0x7f0c and rise strictly in declaration order. Each value is therefore distinct, and none can
 * equal a DrawableRes value, whose upper half is 0x7f08. Any class that reads these fields gets
 * the literal copied in at compile time.
 */
package app.resource;

public final class LayoutRes {

    /**
     * Starts the only long run, 0x7f0c0000 through 0x7f0c001b, which is 28 consecutive values.
     * This field holds 0x7f0c0000, the lowest value here.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0000;

    public static final int abc_action_bar_up_container = 0x7f0c0001;

    public static final int abc_action_menu_item_layout = 0x7f0c0002;

    public static final int abc_action_menu_layout = 0x7f0c0003;

    public static final int abc_action_mode_bar = 0x7f0c0004;

    public static final int abc_action_mode_close_item_material = 0x7f0c0005;

    public static final int abc_activity_chooser_view = 0x7f0c0006;

    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;

    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;

    public static final int abc_alert_dialog_material = 0x7f0c0009;

    public static final int abc_alert_dialog_title_material = 0x7f0c000a;

    public static final int abc_cascading_menu_item_layout = 0x7f0c000b;

    public static final int abc_dialog_title_material = 0x7f0c000c;

    public static final int abc_expanded_menu_layout = 0x7f0c000d;

    public static final int abc_list_menu_item_checkbox = 0x7f0c000e;

    public static final int abc_list_menu_item_icon = 0x7f0c000f;

    public static final int abc_list_menu_item_layout = 0x7f0c0010;

    public static final int abc_list_menu_item_radio = 0x7f0c0011;

    public static final int abc_popup_menu_header_item_layout = 0x7f0c0012;

    public static final int abc_popup_menu_item_layout = 0x7f0c0013;

    public static final int abc_screen_content_include = 0x7f0c0014;

    public static final int abc_screen_simple = 0x7f0c0015;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0016;

    public static final int abc_screen_toolbar = 0x7f0c0017;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0018;

    public static final int abc_search_view = 0x7f0c0019;

    public static final int abc_select_dialog_material = 0x7f0c001a;

    public static final int abc_tooltip = 0x7f0c001b;

    /**
     * Stands alone after a step of 26 from 0x7f0c001b, leaving 25 unnamed values below it.
     */
    public static final int custom_dialog = 0x7f0c0035;

    public static final int notification_action = 0x7f0c0077;

    public static final int notification_action_tombstone = 0x7f0c0078;

    /**
     * The later fields come in short runs separated by gaps: 0x7f0c0078 to 0x7f0c007f is a step of
     * 7, 0x7f0c0080 to 0x7f0c0084 a step of 4, and 0x7f0c0085 to 0x7f0c00bb a step of 54.
     */
    public static final int notification_template_custom_big = 0x7f0c007f;

    public static final int notification_template_icon_group = 0x7f0c0080;

    public static final int notification_template_part_chronometer = 0x7f0c0084;

    public static final int notification_template_part_time = 0x7f0c0085;

    public static final int select_dialog_item_material = 0x7f0c00bb;

    public static final int select_dialog_multichoice_material = 0x7f0c00bc;

    public static final int select_dialog_singlechoice_material = 0x7f0c00bd;

    /**
     * Highest value here, 16 above 0x7f0c00bd.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0c00cd;

}
