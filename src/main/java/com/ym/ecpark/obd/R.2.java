package com.ym.ecpark.obd;

public final class R {

    public static final class color {

		public static final int avatar_outline_color = 0x7f060020;
		public static final int bg_change_password_explain = 0x7f060026;
		public static final int bind_device_confirm = 0x7f060027;
		public static final int black = 0x7f060028;
		public static final int black10 = 0x7f060029;
		public static final int black20 = 0x7f06002a;
		public static final int black5 = 0x7f06002b;
		public static final int blue = 0x7f060043;
		public static final int blue_statement = 0x7f060057;
		public static final int carwash_carwashcoupondetails_bg = 0x7f060068;
		public static final int change_bind_dia_item = 0x7f060069;
		public static final int change_bind_dia_title = 0x7f06006a;
		public static final int city_set_hot_city_bg = 0x7f06006c;
		public static final int coclean_device_selected_text_color = 0x7f06006d;
		public static final int coclean_device_unselected_text_color = 0x7f06006e;
		public static final int coclean_main_pm25_excellent_bottom_color = 0x7f06006f;
		public static final int coclean_main_pm25_excellent_top_color = 0x7f060070;
		public static final int coclean_main_pm25_good_bottom_color = 0x7f060071;
		public static final int coclean_main_pm25_good_top_color = 0x7f060072;
		public static final int coclean_main_pm25_heavy_pollution_bottom_color = 0x7f060073;
		public static final int coclean_main_pm25_heavy_pollution_top_color = 0x7f060074;
		public static final int coclean_main_pm25_polluted_bottom_color = 0x7f060075;
		public static final int coclean_main_pm25_polluted_top_color = 0x7f060076;
		public static final int colorAccent = 0x7f060078;
		public static final int colorPrimary = 0x7f060079;
		public static final int colorPrimaryDark = 0x7f06007a;
		public static final int color_006FFF = 0x7f06007c;
		public static final int color_00BF42 = 0x7f06007d;
		public static final int color_0296FF = 0x7f060080;
		public static final int color_1465f0 = 0x7f060081;
		public static final int color_1af9ad00 = 0x7f060083;
		public static final int color_202020 = 0x7f060085;
		public static final int color_222222 = 0x7f060086;
		public static final int color_333333 = 0x7f06008a;
		public static final int color_3D9CFF = 0x7f06008c;
		public static final int color_44b0ff = 0x7f06008d;
		public static final int color_4BAEFF = 0x7f06008e;
		public static final int color_4b84ff = 0x7f06008f;
		public static final int color_5D7887 = 0x7f060093;
		public static final int color_6145ef = 0x7f060094;
		public static final int color_617DA6 = 0x7f060095;
		public static final int color_6659fe = 0x7f060096;
		public static final int color_6B84A0 = 0x7f060097;
		public static final int color_6a9dff = 0x7f060098;
		public static final int color_717786 = 0x7f06009a;
		public static final int color_8073ff = 0x7f06009d;
		public static final int color_818181 = 0x7f06009e;
		public static final int color_979797 = 0x7f06009f;
		public static final int color_999999 = 0x7f0600a0;
		public static final int color_9A9A9A = 0x7f0600a1;
		public static final int color_A86A51 = 0x7f0600a2;
		public static final int color_AE6F30 = 0x7f0600a3;
		public static final int color_DFE4EB = 0x7f0600a5;
		public static final int color_E2E8F4 = 0x7f0600a6;
		public static final int color_E2F1FB = 0x7f0600a7;
		public static final int color_EEEAED = 0x7f0600a8;
		public static final int color_F4F7F9 = 0x7f0600aa;
		public static final int color_F5514F = 0x7f0600ab;
		public static final int color_F5D69E = 0x7f0600ad;
		public static final int color_F6F9FF = 0x7f0600ae;
		public static final int color_F98B3E = 0x7f0600b0;
		public static final int color_F9AD00 = 0x7f0600b1;
		public static final int color_F9F5F3 = 0x7f0600b2;
		public static final int color_FAE3D8 = 0x7f0600b3;
		public static final int color_FC6753 = 0x7f0600b4;
		public static final int color_FDDD5C = 0x7f0600b5;
		public static final int color_FF0024 = 0x7f0600b6;
		public static final int color_FFA012 = 0x7f0600b7;
		public static final int color_FFAC00 = 0x7f0600b9;
		public static final int color_FFBD33 = 0x7f0600ba;
		public static final int color_FFE20A = 0x7f0600bb;
		public static final int color_FFE9E6 = 0x7f0600bc;
		public static final int color_FFF5C6 = 0x7f0600bd;
		public static final int color_a190f6 = 0x7f0600be;
		public static final int color_a56341 = 0x7f0600c0;
		public static final int color_b3797979 = 0x7f0600c1;
		public static final int color_ba = 0x7f0600c3;
		public static final int color_black_transparent = 0x7f0600cd;
		public static final int color_blue_0b58ee = 0x7f0600cf;
		public static final int color_blue_2f6dff = 0x7f0600d3;
		public static final int color_blue_367aff = 0x7f0600d5;
		public static final int color_blue_transparent = 0x7f0600d7;
		public static final int color_c16011 = 0x7f0600d8;
		public static final int color_c3 = 0x7f0600d9;
		public static final int color_check_blue = 0x7f0600da;
		public static final int color_check_blue_main = 0x7f0600db;
		public static final int color_check_blue_tabs = 0x7f0600dc;
		public static final int color_check_blue_white = 0x7f0600dd;
		public static final int color_check_fragment_mine_property_order = 0x7f0600de;
		public static final int color_check_pk_main = 0x7f0600df;
		public static final int color_check_white_blue = 0x7f0600e0;
		public static final int color_d8 = 0x7f0600e2;
		public static final int color_e2 = 0x7f0600e5;
		public static final int color_e4e4e4 = 0x7f0600e6;
		public static final int color_e5e5e5 = 0x7f0600e7;
		public static final int color_eeeeee = 0x7f0600ea;
		public static final int color_f1f8ff = 0x7f0600ec;
		public static final int color_ff4343 = 0x7f0600f5;
		public static final int color_ff7f7f = 0x7f0600f7;
		public static final int color_ff8f73 = 0x7f0600f8;
		public static final int color_fff6f8fb = 0x7f0600f9;
		public static final int color_fff8ed = 0x7f0600fb;
		public static final int color_green_0cb575 = 0x7f060100;
		public static final int color_grey_transparent = 0x7f060105;
		public static final int color_red_fe3535 = 0x7f060108;
		public static final int color_white_alpha30 = 0x7f06010a;
		public static final int comm_alert_text = 0x7f06010d;
		public static final int comm_bg = 0x7f06010e;
		public static final int comm_dialog_title = 0x7f060116;
		public static final int comm_divider_line = 0x7f060117;
		public static final int comm_editText_text = 0x7f060118;
		public static final int comm_edit_board = 0x7f060119;
		public static final int comm_edit_text = 0x7f06011b;
		public static final int comm_edittext_board = 0x7f06011c;
		public static final int comm_gray = 0x7f06011d;
		public static final int comm_item_text_color = 0x7f06011f;
		public static final int comm_line = 0x7f060127;
		public static final int comm_line2 = 0x7f060128;
		public static final int comm_line3 = 0x7f060129;
		public static final int comm_list_text = 0x7f06012a;
		public static final int comm_orange = 0x7f06012b;
		public static final int comm_page_background = 0x7f06012c;
		public static final int comm_prize_blue = 0x7f06012d;
		public static final int comm_red = 0x7f06012e;
		public static final int comm_setting_line = 0x7f06012f;
		public static final int comm_text = 0x7f060130;
		public static final int comm_text_black = 0x7f060131;
		public static final int comm_textview_dark = 0x7f06013c;
		public static final int comm_textview_darker = 0x7f06013d;
		public static final int comm_textview_light = 0x7f06013e;
		public static final int comm_textview_link_normal = 0x7f06013f;
		public static final int comm_textview_link_pressed = 0x7f060140;
		public static final int comm_title_divider_line = 0x7f060143;
		public static final int comm_yellow = 0x7f06014d;
		public static final int comn_text_grey = 0x7f06014e;
		public static final int coupon_main_blue = 0x7f06014f;
		public static final int coupon_popup_window_item = 0x7f060150;
		public static final int dark_alpha_black = 0x7f060153;

		public static final int deep_red = 0x7f06015b;
		public static final int default_shadow_color = 0x7f06015c;
		public static final int default_shadowback_color = 0x7f06015d;
		public static final int default_underline_indicator_selected_color = 0x7f06015e;
		public static final int detect_checkcar_content_bg = 0x7f060185;
		public static final int detect_safety_detect_tips_yellow = 0x7f060186;
		public static final int detect_safety_detect_warning_gray = 0x7f060187;
		public static final int detect_safety_detect_warning_green = 0x7f060188;
		public static final int detect_safety_detect_warning_orange = 0x7f060189;
		public static final int detect_safety_detect_warning_red = 0x7f06018a;
		public static final int dialog_alert_ok_bg = 0x7f06018b;
		public static final int dialog_check_setting_ok_bg = 0x7f06018c;

		public static final int draw_color = 0x7f060199;
		public static final int driver_driverlog_line = 0x7f06019a;
		public static final int driver_evaluating_text = 0x7f06019b;
		public static final int driver_medal_text = 0x7f06019c;
		public static final int driver_results_line = 0x7f06019d;
		public static final int driver_tips_bg = 0x7f06019e;
		public static final int event_detail_color_orange = 0x7f0601a4;
		public static final int findauto_button_text = 0x7f0601a7;
		public static final int findauto_findauto_location_info = 0x7f0601a8;
		public static final int fleet_marker_captain = 0x7f0601a9;

		public static final int gift_item_btn = 0x7f0601ae;

		public static final int gray = 0x7f0601b0;

		public static final int gray_dark = 0x7f0601d0;

		public static final int gray_f4f7fa = 0x7f0601da;

		public static final int gray_light = 0x7f0601dd;
		public static final int gray_lighter = 0x7f0601de;
		public static final int gray_text = 0x7f0601df;

		public static final int half_alpha_black = 0x7f0601e6;
		public static final int home_czh_ducb_btn = 0x7f0601ea;
		public static final int home_czh_pk_today = 0x7f0601eb;
		public static final int home_czh_pk_today_tip = 0x7f0601ec;
		public static final int home_czh_top_bg = 0x7f0601ed;
		public static final int home_module_item_background = 0x7f0601ee;

		public static final int invited_drive_black = 0x7f0601f5;
		public static final int invited_drive_member_status_blue = 0x7f0601f6;
		public static final int invited_drive_member_status_grey = 0x7f0601f7;
		public static final int invited_drive_member_status_orange = 0x7f0601f8;
		public static final int invited_drive_member_status_red = 0x7f0601f9;
		public static final int invited_drive_select_background = 0x7f0601fa;
		public static final int invited_drive_status = 0x7f0601fb;

		public static final int light_gray = 0x7f0601fd;
		public static final int light_gray_line = 0x7f0601fe;

		public static final int login_lock_bg = 0x7f060203;
		public static final int low_black = 0x7f060204;
		public static final int main_color_background = 0x7f060205;
		public static final int main_color_blue = 0x7f060206;
		public static final int main_color_blue_pressed = 0x7f060207;
		public static final int main_color_blur_light = 0x7f060208;
		public static final int main_color_white_alpha = 0x7f060209;
		public static final int main_home_bg_normal = 0x7f06020a;
		public static final int main_home_bg_pressed = 0x7f06020b;
		public static final int main_home_gray = 0x7f06020c;
		public static final int main_home_text_blue = 0x7f06020d;
		public static final int main_home_text_dark = 0x7f06020e;
		public static final int main_home_text_deep_dark = 0x7f06020f;
		public static final int main_home_text_gray = 0x7f060210;
		public static final int main_home_text_unchecked = 0x7f060211;
		public static final int main_level_text = 0x7f060212;

		public static final int maintain_text = 0x7f060213;
		public static final int maintain_text_select = 0x7f060214;

		public static final int message_center_edit_delete_bg = 0x7f06022a;

		public static final int my_track = 0x7f06025f;

		public static final int orange = 0x7f060264;

		public static final int pb_bg = 0x7f060275;
		public static final int pb_mine_bg = 0x7f060276;
		public static final int pb_mine_progress = 0x7f060277;
		public static final int phone_dial_keyboard = 0x7f060278;

		public static final int poi_search_et_bg = 0x7f060283;

		public static final int red = 0x7f06028c;

		public static final int red_light = 0x7f060295;

		public static final int red_prize = 0x7f060298;
		public static final int remind_collisiontheftremind_line = 0x7f060299;
		public static final int reservation_set_meal_money = 0x7f06029a;
		public static final int results_list_font = 0x7f06029b;

		public static final int setting_item_line = 0x7f0602b6;

		public static final int sixty_alpha_white = 0x7f0602bc;

		public static final int store_bottom_bg1 = 0x7f0602c2;
		public static final int store_bottom_bg2 = 0x7f0602c3;
		public static final int store_bottom_bg3 = 0x7f0602c4;
		public static final int store_bottom_bg4 = 0x7f0602c5;
		public static final int store_evaluate_type = 0x7f0602c6;
		public static final int store_evaluate_type_bg1 = 0x7f0602c7;
		public static final int store_evaluate_type_bg2 = 0x7f0602c8;
		public static final int store_evaluate_type_bg3 = 0x7f0602c9;
		public static final int store_evaluate_type_bg4 = 0x7f0602ca;
		public static final int text_color = 0x7f0602d6;
		public static final int text_gray = 0x7f0602d7;

		public static final int text_mall_price_red = 0x7f0602d8;

		public static final int text_orange = 0x7f0602d9;
		public static final int text_origin = 0x7f0602da;

		public static final int textview_dark = 0x7f0602dc;
		public static final int textview_light = 0x7f0602dd;
		public static final int textview_link_normal = 0x7f0602de;
		public static final int textview_link_pressed = 0x7f0602df;

		public static final int tips_yellow = 0x7f0602e3;
		public static final int tire_chart_line = 0x7f0602e4;
		public static final int tire_setting_text_1 = 0x7f0602e5;
		public static final int tire_setting_text_2 = 0x7f0602e6;
		public static final int translucent = 0x7f0602ea;
		public static final int transparent = 0x7f0602eb;
		public static final int unable_clickable = 0x7f0602ec;

		public static final int white = 0x7f0602f6;
		public static final int white10 = 0x7f0602f7;
		public static final int white20 = 0x7f0602f8;
		public static final int white27 = 0x7f0602f9;
		public static final int white30 = 0x7f0602fa;
		public static final int white40 = 0x7f0602fb;
		public static final int white50 = 0x7f0602fc;
		public static final int white60 = 0x7f0602fd;
		public static final int white70 = 0x7f0602fe;
		public static final int white90 = 0x7f0602ff;

		private color() {
		}
    }

    public static final class dimen {

		public static final int actionbar_title_size = 0x7f070052;

		public static final int activity_horizontal_margin = 0x7f070053;
		public static final int activity_vertical_margin = 0x7f070054;

		public static final int avatar_outline_size = 0x7f07005e;

		public static final int car_trace_share_border_margin = 0x7f070065;
		public static final int car_trace_share_item_space = 0x7f070066;
		public static final int coclean_connect_bluetooth_selected_item_height = 0x7f07006b;
		public static final int comm_edittext_margin = 0x7f07006f;
		public static final int comm_horizontal_margin = 0x7f070070;
		public static final int comm_item_margin_left = 0x7f070071;
		public static final int comm_item_margin_right = 0x7f070072;
		public static final int comm_item_right_text_margin_right = 0x7f070073;
		public static final int comm_item_right_text_width = 0x7f070074;
		public static final int comm_item_text_has_icon_margin_left = 0x7f070075;
		public static final int comm_item_text_has_icon_margin_right = 0x7f070076;
		public static final int comm_item_text_has_icon_width = 0x7f070077;
		public static final int comm_item_text_margin_left = 0x7f070078;
		public static final int comm_item_text_margin_right = 0x7f070079;
		public static final int comm_item_text_width = 0x7f07007a;
		public static final int comm_line_size = 0x7f07007b;
		public static final int comm_listview_arrow_ic_marginleft = 0x7f07007d;
		public static final int comm_listview_divider_height = 0x7f07007e;

		public static final int comm_setting_item_height = 0x7f07007f;
		public static final int comm_setting_item_info_margin = 0x7f070080;
		public static final int comm_setting_item_marginleft = 0x7f070081;
		public static final int comm_setting_item_marginright = 0x7f070082;
		public static final int comm_setting_line_height = 0x7f070083;
		public static final int comm_setting_line_hgt = 0x7f070084;
		public static final int comm_setting_middle_line_padding_left = 0x7f070085;
		public static final int comm_setting_top_line_margintop = 0x7f070086;
		public static final int comm_submit_btn_margin = 0x7f070087;
		public static final int comm_title_line_height = 0x7f070088;
		public static final int comm_vertical_margin = 0x7f070089;
		public static final int common_margin_left = 0x7f07008a;
		public static final int common_margin_right = 0x7f07008b;

		public static final int driver_evaluating_drawview_margin_top = 0x7f0700e5;
		public static final int driver_evaluating_four_big_item_margin = 0x7f0700e6;
		public static final int driver_evaluating_four_item_margin = 0x7f0700e7;

		public static final int event_hall_margin_top = 0x7f0700ea;
		public static final int event_hall_margin_top_short = 0x7f0700eb;
		public static final int event_hall_padding_left = 0x7f0700ec;
		public static final int event_hall_padding_right = 0x7f0700ed;
		public static final int event_hall_textview_mid = 0x7f0700ee;
		public static final int event_hall_textview_middle = 0x7f0700ef;
		public static final int event_hall_textview_small = 0x7f0700f0;
		public static final int event_hall_textview_smaller = 0x7f0700f1;

		public static final int findauto_findauto_bottom_rlayout_height = 0x7f0700fa;
		public static final int findauto_findauto_center_horizontal_view_margintop = 0x7f0700fb;
		public static final int findauto_findauto_center_horizontal_view_width = 0x7f0700fc;
		public static final int findauto_findauto_location_info_padding = 0x7f0700fd;
		public static final int friend_sys_recommend_avatar_size = 0x7f070125;
		public static final int friend_sys_recommend_bottom_margin = 0x7f070126;
		public static final int friend_sys_recommend_margin = 0x7f070127;
		public static final int group_avatar_outline_radius = 0x7f07012c;
		public static final int group_avatar_outline_size = 0x7f07012d;

		public static final int historical_events_margin_top = 0x7f07013c;
		public static final int login_login_btn_margintop = 0x7f07014a;
		public static final int login_login_link_margin = 0x7f07014b;
		public static final int login_login_margintop = 0x7f07014c;
		public static final int login_setvehicleinformation_btn_margintop = 0x7f07014d;
		public static final int login_setvehicleinformation_modelname_marginleft = 0x7f07014e;
		public static final int login_setvehicleinformation_modelname_marginreft = 0x7f07014f;
		public static final int login_setvehicleinformation_tips_padding = 0x7f070150;
		public static final int login_setvehicleinformation_tips_paddingtop = 0x7f070151;

		public static final int pk_main_progress_width = 0x7f070223;

		public static final int sets_about_ic_margintop = 0x7f070244;
		public static final int sets_about_ic_size = 0x7f070245;

		public static final int small_horizontal_margin = 0x7f070257;
		public static final int small_vertical_margin = 0x7f070258;
		public static final int smaller_horizontal_margin = 0x7f070259;
		public static final int smaller_vertical_margin = 0x7f07025a;
		public static final int splash_start_btn_height = 0x7f07025e;
		public static final int splash_start_btn_text_size = 0x7f07025f;
		public static final int textsize_big = 0x7f07026c;
		public static final int textsize_biger = 0x7f07026d;
		public static final int textsize_bigger = 0x7f07026e;
		public static final int textsize_hint = 0x7f07026f;
		public static final int textsize_largest = 0x7f070270;
		public static final int textsize_middle = 0x7f070271;
		public static final int textsize_normal = 0x7f070272;
		public static final int textsize_small = 0x7f070273;
		public static final int textsize_smaller = 0x7f070274;
		public static final int textsize_smallest = 0x7f070275;
		public static final int title_bar_height = 0x7f070276;

		public static final int web_dp8 = 0x7f07029c;
		public static final int web_progress_bar_height = 0x7f07029d;
		public static final int web_title_bar_height = 0x7f07029e;

		public static final int zero_size = 0x7f0702b3;

		private dimen() {
		}
    }

    public static final class drawable {

		public static final int account_logoff_selector = 0x7f080060;

		public static final int actionbar_bg = 0x7f080061;
		public static final int activate_gift = 0x7f080065;
		public static final int anim_gps = 0x7f080074;
		public static final int anim_osp_play_voice = 0x7f080075;
		public static final int anim_user_play_voice = 0x7f080076;
		public static final int avatar_outline = 0x7f080078;
		public static final int back_pic2 = 0x7f08007d;
		public static final int back_pic_dashboard = 0x7f08007e;
		public static final int back_picn_code = 0x7f08007f;
		public static final int back_picn_code1 = 0x7f080080;

		public static final int base_action_bar_add_bg_selector = 0x7f080084;
		public static final int bg_about_white = 0x7f08009a;
		public static final int bg_account_logoff_selected = 0x7f08009b;
		public static final int bg_account_logoff_unselected = 0x7f08009c;
		public static final int bg_account_logooff_dialog = 0x7f08009d;
		public static final int bg_achieve_top_head = 0x7f08009e;
		public static final int bg_act_friend_system_index = 0x7f08009f;
		public static final int bg_act_sign_background_connect = 0x7f0800a0;
		public static final int bg_act_sign_card_top = 0x7f0800a1;
		public static final int bg_act_sign_index = 0x7f0800a2;
		public static final int bg_act_sign_prize_collection_bottom = 0x7f0800a3;
		public static final int bg_act_sign_prize_collection_top = 0x7f0800a4;
		public static final int bg_act_sign_reward_area = 0x7f0800a5;
		public static final int bg_act_sign_reward_area_top = 0x7f0800a6;
		public static final int bg_activity = 0x7f0800a7;
		public static final int bg_activity_living_expense_account_manage = 0x7f0800a8;
		public static final int bg_activity_living_expense_bill_dialog_ele_logo = 0x7f0800a9;
		public static final int bg_activity_living_expense_bill_dialog_gas_logo = 0x7f0800aa;
		public static final int bg_activity_living_expense_bill_dialog_water_logo = 0x7f0800ab;
		public static final int bg_activity_living_expense_bill_ele_logo = 0x7f0800ac;
		public static final int bg_activity_living_expense_bill_gas_logo = 0x7f0800ad;
		public static final int bg_activity_living_expense_bill_water_logo = 0x7f0800ae;
		public static final int bg_activity_living_expense_list = 0x7f0800af;
		public static final int bg_activity_living_expense_logo = 0x7f0800b0;
		public static final int bg_activity_living_expense_right_logo = 0x7f0800b1;
		public static final int bg_activity_popwindow_friend_sys_setting = 0x7f0800b2;
		public static final int bg_activity_repeat = 0x7f0800b3;
		public static final int bg_address_head = 0x7f0800b4;
		public static final int bg_banking = 0x7f0800b5;

		public static final int bg_border_blue_tv = 0x7f0800b7;
		public static final int bg_border_tv = 0x7f0800b8;

		public static final int bg_car_search_tips = 0x7f0800ba;
		public static final int bg_carwash_cell_pasdue = 0x7f0800bb;
		public static final int bg_carwash_cell_use = 0x7f0800bc;
		public static final int bg_carwash_cell_used = 0x7f0800bd;
		public static final int bg_coclean_main_share_content = 0x7f0800be;
		public static final int bg_code = 0x7f0800bf;
		public static final int bg_comm_btn = 0x7f0800c0;
		public static final int bg_comm_corner_round = 0x7f0800c1;
		public static final int bg_common_edit_text = 0x7f0800c2;

		public static final int bg_content = 0x7f0800c6;
		public static final int bg_content_repeat = 0x7f0800c7;
		public static final int bg_corner = 0x7f0800c8;

		public static final int bg_coupon_item_horizontal = 0x7f0800c9;
		public static final int bg_coupon_item_vertical = 0x7f0800ca;

		public static final int bg_czh_drive = 0x7f0800cb;
		public static final int bg_czh_ducb_normal = 0x7f0800cc;
		public static final int bg_czh_fragment_car_brand = 0x7f0800cd;
		public static final int bg_czh_fragment_car_mileage = 0x7f0800ce;
		public static final int bg_czh_fragment_car_mileage_middle = 0x7f0800cf;
		public static final int bg_czh_fragment_weekly_report = 0x7f0800d0;
		public static final int bg_czh_head = 0x7f0800d1;
		public static final int bg_czh_pk = 0x7f0800d2;
		public static final int bg_czh_pk_blue = 0x7f0800d3;
		public static final int bg_czh_pk_btn = 0x7f0800d4;
		public static final int bg_czh_pk_data = 0x7f0800d5;
		public static final int bg_czh_pk_flag = 0x7f0800d6;
		public static final int bg_czh_pk_red = 0x7f0800d7;
		public static final int bg_czh_stop = 0x7f0800d8;
		public static final int bg_czh_top = 0x7f0800d9;
		public static final int bg_czh_yuejia_normal = 0x7f0800da;
		public static final int bg_dialog_official_group_first = 0x7f0800db;
		public static final int bg_dialog_one_key_follow_top_tip = 0x7f0800dc;
		public static final int bg_dl_rank_top = 0x7f0800dd;
		public static final int bg_dl_robot_shadow = 0x7f0800de;

		public static final int bg_driver_medal = 0x7f0800e0;
		public static final int bg_driverevaluating_gruop = 0x7f0800e1;
    }
}
