/*
 * Groups named int constants into seven nested holder classes, one per kind of item: IDs, layouts,
 * preferences, miscellaneous, raw, strings and colors. Callers name a constant by its holder, for
 * example AppResources.StringResources.app_name, so the holder is what tells apart constants with
 * the same simple name. Nothing here runs: there are no methods, no mutable state and no required
 * call order. Every value is a literal with 0x7f in its top byte, so each is a positive int.
 * Within a holder the values share their upper 16 bits, and only the low 16 bits vary from entry
 * to entry.
 */
package com.example.barcodeScan;

/**
 * The outer class declares no fields of its own, only nested static final classes. Because every
 * member is a static final int set from a literal, each one is a compile-time constant. The
 * compiler copies the value into any class that uses it, so after a value is edited here, every
 * class that reads it must be recompiled or it keeps the old number. Being constants, they can
 * also serve as case labels in a switch.
 */
public final class AppResources {
	
	public static final class IdResources {

		/**
		 * The first block, from auto_focus down to webview, runs roughly in name order with rising
		 * values starting at 0x7f0f0005. The low numbers 0x7f0f0000 through 0x7f0f0004 are used
		 * further down, by about_version_code and the action_* entries.
		 */
		public static final int auto_focus = 0x7f0f0005;
		/**
		 * IdResources.cancel is 0x7f0f0006, while StringResources.cancel is 0x7f080036. Both are
		 * plain ints, so passing one where the other is meant compiles without complaint; only the
		 * holder qualifier keeps them apart.
		 */
		public static final int cancel = 0x7f0f0006;
		public static final int container = 0x7f0f0007;
		public static final int crop = 0x7f0f0008;
		public static final int decode = 0x7f0f0009;
		public static final int decode_failed = 0x7f0f000a;
		public static final int decode_succeeded = 0x7f0f000b;
		public static final int done = 0x7f0f000c;
		public static final int encode_failed = 0x7f0f000d;
		public static final int encode_succeeded = 0x7f0f000e;
		public static final int grid = 0x7f0f000f;
		public static final int gridview = 0x7f0f0010;
		public static final int home = 0x7f0f0011;
		/**
		 * The values jump from 0x7f0f0011 (home) to 0x7f0f0017 here, so the values are not
		 * consecutive. The numbers in between are not missing; 0x7f0f0030 to 0x7f0f0035 and others
		 * appear later under different names. Nothing in this class depends on the values forming
		 * a contiguous run.
		 */
		public static final int launch_product_query = 0x7f0f0017;
		public static final int media_switcher = 0x7f0f0018;
		public static final int no_data = 0x7f0f0019;
		public static final int overlay = 0x7f0f001a;
		public static final int progress_circular = 0x7f0f001b;
		public static final int progress_horizontal = 0x7f0f001c;
		public static final int quit = 0x7f0f001d;
		public static final int restart_preview = 0x7f0f001e;
		public static final int return_scan_result = 0x7f0f001f;
		public static final int rotate_left = 0x7f0f0020;
		public static final int rotate_right = 0x7f0f0021;
		/**
		 * IdResources.save (0x7f0f0022) and StringResources.save (0x7f0800ba) share a simple name
		 * but not a value, so a static import of both holders would make the bare name save
		 * ambiguous.
		 */
		public static final int save = 0x7f0f0022;
		public static final int search_book_contents_failed = 0x7f0f0023;
		public static final int search_book_contents_succeeded = 0x7f0f0024;
		public static final int split = 0x7f0f0025;
		public static final int split_action_bar = 0x7f0f0026;
		public static final int take_photo = 0x7f0f0027;
		public static final int take_video = 0x7f0f0028;
		public static final int thumbnail = 0x7f0f0029;
		public static final int up = 0x7f0f002a;
		/**
		 * useLogo breaks the rising sequence. It is 0x7f0f0036, placed between up (0x7f0f002a) and
		 * webview (0x7f0f002c). The order in which fields are declared has no effect on their
		 * values or on lookups by name.
		 */
		public static final int useLogo = 0x7f0f0036;
		public static final int webview = 0x7f0f002c;
		public static final int textview_title = 0x7f0f00f7;
		/**
		 * menu_encode (0x7f0f01d1) and menu_share (0x7f0f01d0) are the two largest values in this
		 * holder, and here they appear in descending order.
		 */
		public static final int menu_encode = 0x7f0f01d1;
		/**
		 * This menu_share differs from StringResources.menu_share. For example, 0x7f0f01d0 here
		 * against 0x7f080057 there, so writing StringResources.menu_share where an ID is expected
		 * compiles but yields a different number.
		 */
		public static final int menu_share = 0x7f0f01d0;
		public static final int contents_text_view = 0x7f0f00af;
		public static final int preview_view = 0x7f0f00a3;
		public static final int viewfinder_view = 0x7f0f00a4;
		public static final int btn_back = 0x7f0f0094;
		public static final int image_view = 0x7f0f00ae;
		public static final int button_back = 0x7f0f00f6;
		public static final int ImageView_image = 0x7f0f010a;
		public static final int CropOverlayView = 0x7f0f010b;
		/**
		 * From this entry to the end of the holder, the constants follow neither name order nor
		 * value order. about_version_code holds 0x7f0f0000, the lowest value in the holder.
		 */
		public static final int about_version_code = 0x7f0f0000;
		/**
		 * IdResources.action_bar is 0x7f0f0085, and LayoutResources.action_bar is 0x7f040019. The
		 * two share a simple name, so code must qualify which holder it means.
		 */
		public static final int action_bar = 0x7f0f0085;
		public static final int action_bar_activity_content = 0x7f0f0001;
		public static final int action_bar_container = 0x7f0f0084;
		public static final int action_bar_root = 0x7f0f0080;
		public static final int action_bar_spinner = 0x7f0f0002;
		public static final int action_bar_subtitle = 0x7f0f0066;
		public static final int action_bar_title = 0x7f0f0065;
		public static final int action_context_bar = 0x7f0f0086;
		public static final int action_menu_divider = 0x7f0f0003;
		public static final int action_menu_presenter = 0x7f0f0004;
		public static final int action_mode_bar = 0x7f0f0082;
		public static final int action_mode_bar_stub = 0x7f0f0081;
		public static final int action_mode_close_button = 0x7f0f0067;
		public static final int activity_chooser_view_content = 0x7f0f0068;
		public static final int alertTitle = 0x7f0f0074;
		public static final int always = 0x7f0f005a;
		public static final int beginning = 0x7f0f0058;
		public static final int buttonPanel = 0x7f0f006f;
		public static final int checkbox = 0x7f0f007d;
		public static final int collapseActionView = 0x7f0f005b;
		public static final int contentPanel = 0x7f0f0075;
		public static final int custom = 0x7f0f007b;
		public static final int customPanel = 0x7f0f007a;
		public static final int decor_content_parent = 0x7f0f0083;
		public static final int default_activity_button = 0x7f0f006b;
		/**
		 * disableHome through showTitle fill the gap from 0x7f0f0030 to 0x7f0f0035. That is why
		 * the first block skipped from tabMode-era values to useLogo at 0x7f0f0036.
		 */
		public static final int disableHome = 0x7f0f0030;
		public static final int edit_query = 0x7f0f0087;
		public static final int end = 0x7f0f0043;
		public static final int expand_activities_button = 0x7f0f0069;
		public static final int expanded_menu = 0x7f0f007c;
		public static final int homeAsUp = 0x7f0f0031;
		public static final int icon = 0x7f0f006d;
		public static final int ifRoom = 0x7f0f005c;
		public static final int image = 0x7f0f006a;
		public static final int listMode = 0x7f0f002d;
		public static final int list_item = 0x7f0f006c;
		public static final int middle = 0x7f0f0059;
		public static final int multiply = 0x7f0f0049;
		public static final int never = 0x7f0f005d;
		public static final int none = 0x7f0f0032;
		public static final int normal = 0x7f0f002e;
		public static final int off = 0x7f0f0052;
		public static final int on = 0x7f0f0053;
		public static final int onTouch = 0x7f0f0054;
		public static final int parentPanel = 0x7f0f0071;
		public static final int radio = 0x7f0f007f;
		public static final int screen = 0x7f0f004a;
		public static final int scrollView = 0x7f0f0077;
		/**
		 * The search_* entries cover 0x7f0f0088 through 0x7f0f0092, but they are declared
		 * alphabetically, so the value order differs from the order in the listing.
		 */
		public static final int search_badge = 0x7f0f0089;
		public static final int search_bar = 0x7f0f0088;
		public static final int search_button = 0x7f0f008a;
		public static final int search_close_btn = 0x7f0f008f;
		public static final int search_edit_frame = 0x7f0f008b;
		public static final int search_go_btn = 0x7f0f0091;
		public static final int search_mag_icon = 0x7f0f008c;
		public static final int search_plate = 0x7f0f008d;
		public static final int search_src_text = 0x7f0f008e;
		public static final int search_voice_btn = 0x7f0f0092;
		public static final int select_dialog_listview = 0x7f0f0093;
		public static final int shortcut = 0x7f0f007e;
		public static final int showCustom = 0x7f0f0033;
		public static final int showHome = 0x7f0f0034;
		public static final int showTitle = 0x7f0f0035;
		public static final int src_atop = 0x7f0f004b;
		public static final int src_in = 0x7f0f004c;
		public static final int src_over = 0x7f0f004d;
		public static final int submit_area = 0x7f0f0090;
		public static final int tabMode = 0x7f0f002f;
		public static final int textSpacerNoButtons = 0x7f0f0078;
		/**
		 * textview_photo (0x7f0f00f8) directly follows textview_title (0x7f0f00f7) in value, even
		 * though the two are declared far apart.
		 */
		public static final int textview_photo = 0x7f0f00f8;
		public static final int title = 0x7f0f006e;
		public static final int title_template = 0x7f0f0073;
		public static final int topPanel = 0x7f0f0072;
		public static final int tv_title = 0x7f0f0095;
		public static final int withText = 0x7f0f005e;
		/**
		 * wrap_content (0x7f0f003c) is the last ID entry. New entries can go anywhere in the
		 * holder because references use names, not positions.
		 */
		public static final int wrap_content = 0x7f0f003c;
	}
	/**
	 * Holds layout values of the form 0x7f04XXXX, and no two of them collide. The first six
	 * entries have scattered values, from 0x7f04001c to 0x7f040064, and are declared before the
	 * abc_* run.
	 */
	public static final class LayoutResources {
		public static final int activity_capture = 0x7f04001c;
		public static final int activity_encode = 0x7f040020;
		public static final int activity_mediapicker = 0x7f040027;
		public static final int fragment_mediapicker = 0x7f04004f;
		public static final int fragment_mediapicker_crop = 0x7f040050;
		public static final int list_item_mediapicker = 0x7f040064;
		/**
		 * The abc_* run climbs from 0x7f040000, but it skips 0x7f040009.
		 * abc_activity_chooser_view_list_item is 0x7f040008, and the next one,
		 * abc_alert_dialog_material, is 0x7f04000a.
		 */
		public static final int abc_action_bar_title_item = 0x7f040000;
		public static final int abc_action_bar_up_container = 0x7f040001;
		public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
		public static final int abc_action_menu_item_layout = 0x7f040003;
		public static final int abc_action_menu_layout = 0x7f040004;
		public static final int abc_action_mode_bar = 0x7f040005;
		public static final int abc_action_mode_close_item_material = 0x7f040006;
		public static final int abc_activity_chooser_view = 0x7f040007;
		public static final int abc_activity_chooser_view_list_item = 0x7f040008;
		public static final int abc_alert_dialog_material = 0x7f04000a;
		public static final int abc_dialog_title_material = 0x7f04000b;
		public static final int abc_expanded_menu_layout = 0x7f04000c;
		public static final int abc_list_menu_item_checkbox = 0x7f04000d;
		public static final int abc_list_menu_item_icon = 0x7f04000e;
		public static final int abc_list_menu_item_layout = 0x7f04000f;
		public static final int abc_list_menu_item_radio = 0x7f040010;
		public static final int abc_popup_menu_item_layout = 0x7f040011;
		public static final int abc_screen_content_include = 0x7f040012;
		public static final int abc_screen_simple = 0x7f040013;
		public static final int abc_screen_simple_overlay_action_mode = 0x7f040014;
		public static final int abc_screen_toolbar = 0x7f040015;
		public static final int abc_search_dropdown_item_icons_2line = 0x7f040016;
		public static final int abc_search_view = 0x7f040017;
		public static final int abc_select_dialog_material = 0x7f040018;
		/**
		 * LayoutResources.action_bar (0x7f040019) sits right after the abc_* run ends at
		 * 0x7f040018. It shares its simple name with IdResources.action_bar, which has a different
		 * value.
		 */
		public static final int action_bar = 0x7f040019;
		/**
		 * activity_title (0x7f040032) and crop_image_view (0x7f040038) fall well outside the
		 * contiguous abc_* range, so values in this holder do not follow the declaration order.
		 */
		public static final int activity_title = 0x7f040032;
		public static final int crop_image_view = 0x7f040038;
		/**
		 * The last four entries, 0x7f040071 through 0x7f040074, are the highest values among the
		 * layouts. LayoutResources.select_dialog_item_material differs from
		 * IdResources.select_dialog_listview; do not confuse the two.
		 */
		public static final int select_dialog_item_material = 0x7f040071;
		public static final int select_dialog_multichoice_material = 0x7f040072;
		public static final int select_dialog_singlechoice_material = 0x7f040073;
		public static final int support_simple_spinner_dropdown_item = 0x7f040074;
		
	}
	
    /**
     * A single constant, 0x7f060000, which is the only value in this code with the 0x7f06 prefix.
     */
    public static final class PreferenceResources {
		public static final int preferences = 0x7f060000;
	}
    /**
     * Two constants with consecutive values, 0x7f110000 and 0x7f110001. MiscResources.encode is a
     * separate value from IdResources.menu_encode and from LayoutResources.activity_encode; each
     * holder uses its own prefix.
     */
    public static final class MiscResources {
		public static final int encode = 0x7f110000;
		public static final int mediapicker_main = 0x7f110001;
	}

	/**
	 * A single constant, 0x7f070000. It is the only entry with the 0x7f07 prefix.
	 */
	public static final class RawResources {
		public static final int beep = 0x7f070000;
	}
	
	/**
     * Application strings to show in dialogs and menus
     */
	public static final class StringResources {
		/**
		 * Each constant here is an int of the form 0x7f08XXXX, not the text itself. The wording
		 * these numbers stand for is not in this class, so changing a message means changing
		 * whatever the number refers to, not this file.
		 */
		public static final int button_add_calendar = 0x7f08001f;
		public static final int button_add_contact = 0x7f080020;
		public static final int msg_google_books = 0x7f080062;
		public static final int sbc_name = 0x7f0800bb;
		public static final int menu_encode_vcard = 0x7f080053;
		public static final int menu_encode_mecard = 0x7f080052;
		public static final int msg_camera_framework_bug = 0x7f080059;
		public static final int contents_text = 0x7f080043;
		public static final int contents_location = 0x7f080040;
		public static final int contents_phone = 0x7f080041;
		public static final int contents_sms = 0x7f080042;
		public static final int contents_email = 0x7f08003f;
		public static final int contents_contact = 0x7f08003e;
		/**
		 * The abc_* string values are spread through the holder rather than grouped.
		 * abc_action_bar_home_description is 0x7f080000, the lowest in the holder, but it is
		 * declared near the end.
		 */
		public static final int abc_shareactionprovider_share_with = 0x7f080010;
		public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
		public static final int abc_searchview_description_voice = 0x7f08000f;
		public static final int abc_searchview_description_submit = 0x7f08000e;
		public static final int abc_searchview_description_search = 0x7f08000d;
		public static final int abc_searchview_description_query = 0x7f08000c;
		public static final int abc_searchview_description_clear = 0x7f08000b;
		public static final int abc_search_hint = 0x7f08000a;
		public static final int abc_activitychooserview_choose_application = 0x7f080007;
		public static final int abc_activity_chooser_view_see_all = 0x7f080006;
		public static final int abc_toolbar_collapse_description = 0x7f080012;
		public static final int abc_action_mode_done = 0x7f080005;
		public static final int abc_action_menu_overflow_description = 0x7f080004;
		public static final int abc_action_bar_up_description = 0x7f080003;
		public static final int picker_take_photo = 0x7f080081;
		public static final int picker_select_video_title = 0x7f08007f;
		public static final int picker_select_photo_title = 0x7f08007e;
		public static final int picker_record_video = 0x7f08007d;
		public static final int picker_done_capital = 0x7f08007b;
		public static final int app_picker_name = 0x7f08001a;
		public static final int msg_sure = 0x7f080070;
		public static final int msg_intent_failed = 0x7f080064;
		public static final int scan_text = 0x7f0800bc;
		public static final int button_share_by_email = 0x7f08002e;
		public static final int button_share_by_sms = 0x7f08002f;
		public static final int msg_share_explanation = 0x7f08006e;
		public static final int msg_share_text = 0x7f08006f;
		public static final int button_share_contact = 0x7f080031;
		public static final int result_sms = 0x7f0800b2;
		public static final int button_sms = 0x7f080033;
		public static final int result_address_book = 0x7f0800ac;
		public static final int button_book_search = 0x7f080021;
		public static final int menu_help = 0x7f080054;
		public static final int button_share_clipboard = 0x7f080030;
		public static final int result_wifi = 0x7f0800b6;
		public static final int wifi_changing_network = 0x7f0800f9;
		public static final int button_wifi = 0x7f080035;
		public static final int button_open_browser = 0x7f080029;
		/**
		 * StringResources.menu_share is 0x7f080057, and IdResources.menu_share is 0x7f0f01d0. Code
		 * that needs the text must use this holder; code that needs the ID must use IdResources.
		 */
		public static final int menu_share = 0x7f080057;
		public static final int button_share_app = 0x7f08002c;
		public static final int msg_unmount_usb = 0x7f080071;
		public static final int msg_encode_contents_failed = 0x7f080060;
		public static final int result_email_address = 0x7f0800ae;
		public static final int result_product = 0x7f0800b1;
		public static final int button_product_search = 0x7f08002a;
		public static final int msg_google_product = 0x7f080063;
		public static final int button_custom_product_search = 0x7f080023;
		public static final int result_tel = 0x7f0800b3;
		public static final int button_dial = 0x7f080024;
		public static final int result_uri = 0x7f0800b5;
		public static final int button_web_search = 0x7f080034;
		public static final int msg_sbc_searching_book = 0x7f08006c;
		public static final int msg_sbc_snippet_unavailable = 0x7f08006d;
		public static final int msg_sbc_results = 0x7f08006b;
		public static final int msg_sbc_page = 0x7f08006a;
		public static final int msg_sbc_book_not_searchable = 0x7f080067;
		public static final int msg_sbc_failed = 0x7f080068;
		public static final int msg_error = 0x7f080061;
		public static final int msg_sbc_no_page_returned = 0x7f080069;
		public static final int result_geo = 0x7f0800af;
		public static final int button_get_directions = 0x7f080026;
		public static final int button_show_map = 0x7f080032;
		public static final int history_title = 0x7f08004f;
	    /**
	     * The change in indentation from this line onward is only layout. These fields belong to
	     * StringResources just like those above.
	     */
	    public static final int history_clear_text = 0x7f08004a;
	    public static final int history_email_title = 0x7f08004b;
	    public static final int history_send = 0x7f08004e;
	    /**
	     * StringResources.cancel (0x7f080036) and button_cancel (0x7f080022) are two distinct
	     * constants in the same holder, so replacing one with the other yields a different value.
	     */
	    public static final int cancel = 0x7f080036;
	    public static final int history_empty = 0x7f08004c;
	    public static final int history_empty_detail = 0x7f08004d;
	    public static final int history_clear_one_history_text = 0x7f080049;
	    public static final int waiting = 0x7f0800f8;
	    public static final int msg_bulk_mode_scanned = 0x7f080058;
	    public static final int msg_default_mms_subject = 0x7f08005c;
	    public static final int button_mms = 0x7f080027;
	    public static final int result_isbn = 0x7f0800b0;
	    public static final int msg_default_status = 0x7f08005d;
	    public static final int preferences_name = 0x7f0800a0;
	    /**
	     * StringResources.save (0x7f0800ba) is not the same as IdResources.save (0x7f0f0022), even
	     * though the names match.
	     */
	    public static final int save = 0x7f0800ba;
	    public static final int button_cancel = 0x7f080022;
	    public static final int app_name = 0x7f080019;
	    public static final int preferences_actions_title = 0x7f080082;
	    public static final int preferences_copy_to_clipboard_title = 0x7f080087;
	    public static final int preferences_auto_focus_title = 0x7f080083;
	    public static final int preferences_front_light_title = 0x7f08009a;
	    /**
	     * The three front-light entries, auto (0x7f080096), off (0x7f080097) and on (0x7f080098),
	     * are consecutive. The matching title (0x7f08009a) and summary (0x7f080099) follow them.
	     */
	    public static final int preferences_front_light_auto = 0x7f080096;
	    public static final int preferences_front_light_off = 0x7f080097;
	    public static final int preferences_front_light_on = 0x7f080098;
	    public static final int preferences_invert_scan_title = 0x7f08009f;
	    public static final int preferences_bulk_mode_title = 0x7f080086;
	    public static final int preferences_bulk_mode_summary = 0x7f080085;
	    public static final int preferences_remember_duplicates_title = 0x7f0800a4;
	    public static final int preferences_history_title = 0x7f08009d;
	    public static final int preferences_supplemental_title = 0x7f0800a9;
	    public static final int preferences_device_bug_workarounds_title = 0x7f080090;
	    public static final int preferences_orientation_title = 0x7f0800a1;
	    public static final int preferences_custom_product_search_title = 0x7f080089;
	    public static final int preferences_search_country = 0x7f0800a7;
	    /**
	     * The six decode_* title entries take the values 0x7f08008a through 0x7f08008f. They are
	     * declared in a different order from their values.
	     */
	    public static final int preferences_decode_1D_product_title = 0x7f08008b;
	    public static final int preferences_decode_1D_industrial_title = 0x7f08008a;
	    public static final int preferences_decode_QR_title = 0x7f08008f;
	    public static final int preferences_decode_Data_Matrix_title = 0x7f08008d;
	    public static final int preferences_decode_Aztec_title = 0x7f08008c;
	    public static final int preferences_decode_PDF417_title = 0x7f08008e;
	    public static final int preferences_custom_product_search_summary = 0x7f080088;
	    public static final int preferences_disable_continuous_focus_title = 0x7f080093;
	    public static final int preferences_disable_exposure_title = 0x7f080094;
	    public static final int preferences_disable_metering_title = 0x7f080095;
	    public static final int preferences_disable_barcode_scene_mode_title = 0x7f080091;
	    public static final int preferences_play_beep_title = 0x7f0800a2;
	    public static final int preferences_vibrate_title = 0x7f0800aa;
	    public static final int preferences_remember_duplicates_summary = 0x7f0800a3;
	    public static final int preferences_history_summary = 0x7f08009c;
	    public static final int preferences_supplemental_summary = 0x7f0800a8;
	    public static final int preferences_disable_continuous_focus_summary = 0x7f080092;
	    public static final int preferences_auto_open_web_title = 0x7f080084;
	    public static final int preferences_invert_scan_summary = 0x7f08009e;
	    public static final int preferences_front_light_summary = 0x7f080099;
	    public static final int preferences_scanning_title = 0x7f0800a6;
	    public static final int preferences_general_title = 0x7f08009b;
	    public static final int result_calendar = 0x7f0800ad;
	    public static final int hello_world = 0x7f080048;
	    /**
	     * ok (0x7f080073) and button_ok (0x7f080028) are separate constants with different values;
	     * neither is an alias of the other.
	     */
	    public static final int ok = 0x7f080073;
	    public static final int button_ok = 0x7f080028;
	    public static final int picker_no_items = 0x7f08007c;
	    public static final int button_search_book_contents = 0x7f08002b;
	    public static final int preferences_result_title = 0x7f0800a5;
	    public static final int button_email = 0x7f080025;
	    /**
	     * StringResources.result_text is 0x7f0800b4, and ColorResources.result_text is 0x7f0e0089.
	     * The same simple name appears in both holders.
	     */
	    public static final int result_text = 0x7f0800b4;
	    public static final int picker_switch_media = 0x7f080080;
	    public static final int abc_action_bar_home_description = 0x7f080000;
	    public static final int abc_action_bar_home_description_format = 0x7f080001;
	    public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
	    public static final int bookmark_picker_name = 0x7f08001d;
	    public static final int button_share_bookmark = 0x7f08002d;
	    public static final int menu_history = 0x7f080055;
	    public static final int menu_settings = 0x7f080056;
	    public static final int msg_default_format = 0x7f08005a;
	    public static final int msg_default_meta = 0x7f08005b;
	    public static final int msg_default_time = 0x7f08005e;
	    public static final int msg_default_type = 0x7f08005f;
	    public static final int msg_invalid_value = 0x7f080065;
	    /**
	     * msg_redirect (0x7f080066) is the last string entry. Values in this holder run from
	     * 0x7f080000 up to 0x7f0800f9 (wifi_changing_network), with entries in no particular
	     * declaration order.
	     */
	    public static final int msg_redirect = 0x7f080066;
	    
	}

	/**
	 * Application colors for foreground/background elements
	 */
	public static final class ColorResources {
		/**
		 * Each entry is an int of the form 0x7f0e0XXX that names a color by its position among the
		 * colors, not by what it shows. Many come in _light and _dark pairs, and nothing in this
		 * class picks between them, so the caller must choose the right member of a pair.
		 */
		public static final int black_translucent = 0x7f0e0010;
		public static final int material_blue_grey_900 = 0x7f0e006b;
		public static final int picker_grid_state_pressed = 0x7f0e007b;
		public static final int material_deep_teal_500 = 0x7f0e006e;
		public static final int transparent = 0x7f0e00a2;
		public static final int picker_grid_state_focused = 0x7f0e007a;
		public static final int picker_imageloading = 0x7f0e007c;
		public static final int picker_color = 0x7f0e0079;

		/**
		 * button_material_light (0x7f0e001a) is paired with button_material_dark (0x7f0e0019),
		 * which is declared further down. The two members of a pair are often declared far apart.
		 */
		public static final int button_material_light = 0x7f0e001a;

		/**
		 * The abc_* color entries sit at both ends of the value range.
		 * abc_input_method_navigation_guard is 0x7f0e0000, while the selector-style entries sit at
		 * 0x7f0e00c1 through 0x7f0e00ca.
		 */
		public static final int abc_background_cache_hint_selector_material_light = 0x7f0e00c2;
		public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e00c1;
		public static final int primary_dark_material_dark = 0x7f0e007f;
		public static final int secondary_text_default_material_dark = 0x7f0e0091;
		public static final int secondary_text_default_material_light = 0x7f0e0092;
		public static final int ripple_material_dark = 0x7f0e008b;
		public static final int primary_material_dark = 0x7f0e0081;
		public static final int secondary_text_disabled_material_light = 0x7f0e0094;
		public static final int primary_text_default_material_light = 0x7f0e0084;
		public static final int primary_text_disabled_material_light = 0x7f0e0086;
		public static final int secondary_text_disabled_material_dark = 0x7f0e0093;
		public static final int primary_text_default_material_dark = 0x7f0e0083;
		public static final int primary_text_disabled_material_dark = 0x7f0e0085;
		public static final int abc_input_method_navigation_guard = 0x7f0e0000;
		public static final int primary_dark_material_light = 0x7f0e0080;
		public static final int background_material_light = 0x7f0e000c;
		public static final int abc_search_url_text_normal = 0x7f0e0001;
		public static final int abc_search_url_text = 0x7f0e00c8;
		public static final int primary_material_light = 0x7f0e0082;
		public static final int accent_material_dark = 0x7f0e0004;
		public static final int switch_thumb_material_light = 0x7f0e00cc;
		public static final int abc_primary_text_material_dark = 0x7f0e00c6;
		public static final int material_deep_teal_200 = 0x7f0e006d;
		public static final int abc_primary_text_material_light = 0x7f0e00c7;
		public static final int highlighted_text_material_dark = 0x7f0e0061;
		public static final int button_material_dark = 0x7f0e0019;
		public static final int material_blue_grey_800 = 0x7f0e006a;
		public static final int highlighted_text_material_light = 0x7f0e0062;
		public static final int switch_thumb_material_dark = 0x7f0e00cb;
		public static final int hint_foreground_material_dark = 0x7f0e0064;
		public static final int hint_foreground_material_light = 0x7f0e0065;
		public static final int material_blue_grey_950 = 0x7f0e006c;
		public static final int abc_secondary_text_material_dark = 0x7f0e00c9;
		public static final int switch_thumb_normal_material_light = 0x7f0e009b;
		public static final int abc_secondary_text_material_light = 0x7f0e00ca;
		public static final int background_floating_material_light = 0x7f0e000a;
		public static final int background_floating_material_dark = 0x7f0e0009;
		public static final int accent_material_light = 0x7f0e0005;
		public static final int abc_search_url_text_selected = 0x7f0e0003;
		public static final int abc_search_url_text_pressed = 0x7f0e0002;
		public static final int dim_foreground_material_light = 0x7f0e0050;
		public static final int dim_foreground_material_dark = 0x7f0e004f;
		public static final int dim_foreground_disabled_material_light = 0x7f0e004e;
		public static final int dim_foreground_disabled_material_dark = 0x7f0e004d;
		public static final int switch_thumb_disabled_material_light = 0x7f0e0099;
		public static final int switch_thumb_disabled_material_dark = 0x7f0e0098;
		public static final int background_material_dark = 0x7f0e000b;
		public static final int abc_primary_text_disable_only_material_light = 0x7f0e00c5;
		public static final int abc_primary_text_disable_only_material_dark = 0x7f0e00c4;
		/**
		 * The result_*, viewfinder_*, status_text and possible_result_points entries use values
		 * from 0x7f0e007d to 0x7f0e00b5, spread among the material entries rather than grouped
		 * together.
		 */
		public static final int result_minor_text = 0x7f0e0087;
		public static final int result_view = 0x7f0e008a;
		public static final int viewfinder_mask = 0x7f0e00b5;
		public static final int viewfinder_laser = 0x7f0e00b4;
		public static final int status_text = 0x7f0e0097;
		/**
		 * ColorResources.result_text (0x7f0e0089) shares its simple name with
		 * StringResources.result_text, so static imports of both holders would clash on this name.
		 */
		public static final int result_text = 0x7f0e0089;
		public static final int result_points = 0x7f0e0088;
		public static final int possible_result_points = 0x7f0e007d;
		/**
		 * The bright_foreground_* entries, 0x7f0e0012 through 0x7f0e0017, are the only run in this
		 * holder whose declaration order matches ascending value order.
		 */
		public static final int bright_foreground_disabled_material_dark = 0x7f0e0012;
		public static final int bright_foreground_disabled_material_light = 0x7f0e0013;
		public static final int bright_foreground_inverse_material_dark = 0x7f0e0014;
		public static final int bright_foreground_inverse_material_light = 0x7f0e0015;
		public static final int bright_foreground_material_dark = 0x7f0e0016;
		public static final int bright_foreground_material_light = 0x7f0e0017;
		public static final int ripple_material_light = 0x7f0e008c;
		/**
		 * switch_thumb_normal_material_dark (0x7f0e009a) is the last color entry. Its light
		 * counterpart, 0x7f0e009b, is declared earlier in the holder.
		 */
		public static final int switch_thumb_normal_material_dark = 0x7f0e009a;
	}
}
