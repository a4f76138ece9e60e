package com.ym.ecpark.obd;

public final class R {

	public static final class layout {
		private layout() {
		}

		public static final int item_traffic_report_mine = 
			2131493613;
		public static final int item_ucamera_collision = 
			2131493614;
		public static final int item_upkeep_counselor = 
			2131493615;
		public static final int item_upkeep_sel_meal = 
			2131493616;
		public static final int item_view_pager_week = 
			2131493617;
		public static final int item_violation_main = 
			2131493618;
		public static final int item_vip_gift_dialog = 
			2131493619;
		public static final int item_welfare = 
			2131493622;
		public static final int layout_act_friend_sys_recommend = 
			2131493624;
		public static final int layout_act_sign_open_switch_tip_dialog = 
			2131493625;
		public static final int layout_act_sign_prize_list_item = 
			2131493626;
		public static final int layout_activity_friend_sys_popwindow = 
			2131493627;
		public static final int layout_activity_living_expense_account = 
			2131493628;
		public static final int layout_activity_living_expense_popwindow = 
			2131493629;
		public static final int layout_check_car_data_view = 
			2131493631;
		public static final int layout_checkcar = 
			2131493632;
		public static final int layout_checkcar_bar = 
			2131493633;
		public static final int layout_checkcar_content = 
			2131493634;
		public static final int layout_checkcar_loading = 
			2131493635;
		public static final int layout_coclean_bluetooth_selecter = 
			2131493636;
		public static final int layout_custom_picker_time = 
			2131493637;
		public static final int layout_dl_first = 
			2131493638;
		public static final int layout_empty_default = 
			2131493639;
		public static final int layout_empty_default_center_margin = 
			2131493640;
		public static final int layout_exchange_gift_input_dialog = 
			2131493641;
		public static final int layout_flow_coupon_list_empty_view = 
			2131493642;
		public static final int layout_flow_item = 
			2131493643;
		public static final int layout_flow_package_pay_dialog = 
			2131493644;
		public static final int layout_flow_query_package_list_dialog = 
			2131493645;
		public static final int layout_flow_query_pay_dialog = 
			2131493646;
		public static final int layout_footer_tips = 
			2131493647;
		public static final int layout_friend_fan_header = 
			2131493648;
		public static final int layout_friend_sys_user_list = 
			2131493649;
		public static final int layout_item_payment_unit_city = 
			2131493650;
		public static final int layout_living_expense_pay_dialog = 
			2131493651;
		public static final int layout_mine_header = 
			2131493652;
		public static final int layout_mine_module_b = 
			2131493653;
		public static final int layout_mine_module_order = 
			2131493654;
		public static final int layout_mine_module_services = 
			2131493655;
		public static final int layout_mine_property_or_order = 
			2131493656;
		public static final int layout_mine_top_bar = 
			2131493657;
		public static final int layout_osp_project_item = 
			2131493658;
		public static final int layout_pk_record_empty_default = 
			2131493659;
		public static final int layout_pk_solo_record_empty = 
			2131493660;
		public static final int layout_pk_solo_record_item = 
			2131493661;
		public static final int layout_pk_win_most_item = 
			2131493662;
		public static final int layout_poster_share_earn = 
			2131493663;
		public static final int layout_recycler_list = 
			2131493664;
		public static final int layout_rvm_xh_helper_location_header_item = 
			2131493665;
		public static final int layout_sign_prize_collection_dialog = 
			2131493666;
		public static final int layout_sign_reward_record = 
			2131493667;
		public static final int layout_traffic_jam_detail = 
			2131493675;
		public static final int layout_traffic_jam_empty = 
			2131493676;
		public static final int layout_traffic_jam_gift_award = 
			2131493677;
		public static final int layout_traffic_jam_route_card_empty = 
			2131493678;
		public static final int layout_traffic_jam_route_detail_bottom = 
			2131493679;
		public static final int layout_traffic_jam_route_end_tip = 
			2131493680;
		public static final int layout_u_camera_input_wifi_info = 
			2131493681;
		public static final int layout_violation_main_head = 
			2131493682;
		public static final int layout_vip_level_page = 
			2131493683;
		public static final int layout_welcome_guild = 
			2131493684;
		public static final int layout_welcome_video = 
			2131493685;
		public static final int layout_zmx_preview_error_dialog_content = 
			2131493686;
		public static final int list_foot_item_change_car = 
			2131493688;
		public static final int list_foot_item_no_more = 
			2131493689;
		public static final int list_item = 
			2131493690;
		public static final int list_item_car_brand_select = 
			2131493691;
		public static final int list_item_fragment_mine_order = 
			2131493692;
		public static final int list_pk_mymedallist = 
			2131493693;
		public static final int listview_city_set = 
			2131493695;
		public static final int listview_detect_dtcdetail = 
			2131493696;
		public static final int listview_footer = 
			2131493697;
		public static final int listview_illegal_city = 
			2131493698;
		public static final int listview_item_home_module_a1 = 
			2131493699;
		public static final int listview_item_home_module_a2 = 
			2131493700;
		public static final int listview_item_home_module_a3 = 
			2131493701;
		public static final int listview_item_home_module_b1 = 
			2131493702;
		public static final int listview_item_home_module_b2 = 
			2131493703;
		public static final int listview_item_home_module_b3 = 
			2131493704;
		public static final int listview_item_hot_city = 
			2131493705;
		public static final int listview_item_location_city = 
			2131493706;
		public static final int listview_load_more = 
			2131493707;
		public static final int listview_message_center_activity_item = 
			2131493708;
		public static final int listview_message_center_normal_item = 
			2131493709;
		public static final int listview_message_center_orderthree_item = 
			2131493710;
		public static final int listview_message_type_activity_item = 
			2131493711;
		public static final int listview_message_type_normal_item = 
			2131493712;
		public static final int listview_sets_confirmprompt = 
			2131493713;
		public static final int listview_sets_oiltypeset = 
			2131493714;
		public static final int listview_system_codelist_head = 
			2131493715;
		public static final int loading_progressbar = 
			2131493716;
		public static final int markerview_coclean_history = 
			2131493717;
		public static final int mymedal_list_layout = 
			2131493748;
		public static final int myrecord_list_layout = 
			2131493749;
		public static final int oil_oillogs_list_item = 
			2131493766;
		public static final int pop_coclean_device_list_item = 
			2131493785;
		public static final int pop_event_notification_type = 
			2131493786;
		public static final int pop_flow = 
			2131493787;
		public static final int pop_xh_choose_day = 
			2131493788;
		public static final int pop_xh_custom_day = 
			2131493789;
		public static final int popup_window_coupon = 
			2131493790;
		public static final int popwin_custom = 
			2131493791;
		public static final int results_gruop_list_item = 
			2131493806;
		public static final int results_list_item = 
			2131493807;
		public static final int sets_remind_layout = 
			2131493811;
		public static final int settings_selfinfo_photo_dialog = 
			2131493822;
		public static final int share_coclean = 
			2131493823;
		public static final int spinner_item = 
			2131493831;
		public static final int srl_classics_footer = 
			2131493834;
		public static final int srl_classics_header = 
			2131493835;
		public static final int text_bubble = 
			2131493844;
		public static final int view_account_footer = 
			2131493864;
		public static final int view_address_item = 
			2131493865;
		public static final int view_car_wash = 
			2131493866;
		public static final int view_car_wash_tag = 
			2131493867;
		public static final int view_conversion_center_header = 
			2131493868;
		public static final int view_custom_calendar = 
			2131493869;
		public static final int view_driving_keyboard = 
			2131493870;
		public static final int view_emergency_record_empty = 
			2131493871;
		public static final int view_emergency_working = 
			2131493872;
		public static final int view_fault_code_content = 
			2131493873;
		public static final int view_flow_detail_empty = 
			2131493874;
		public static final int view_flow_package = 
			2131493875;
		public static final int view_gift_detail = 
			2131493876;
		public static final int view_home_oil_item = 
			2131493878;
		public static final int view_illegal_order_empty = 
			2131493879;
		public static final int view_list_load_more = 
			2131493880;
		public static final int view_main_home_banner = 
			2131493881;
		public static final int view_maintenance_empty = 
			2131493882;
		public static final int view_marker = 
			2131493883;
		public static final int view_message_empty = 
			2131493884;
		public static final int view_mine_vip_header = 
			2131493885;
		public static final int view_new_monitor_control = 
			2131493886;
		public static final int view_oil_detail_header = 
			2131493887;
		public static final int view_owner_list_empty = 
			2131493888;
		public static final int view_picker_single_options = 
			2131493889;
		public static final int view_poi_list_empty = 
			2131493890;
		public static final int view_poster_earn = 
			2131493891;
		public static final int view_receive_service_header = 
			2131493892;
		public static final int view_rescue_picker_single_options = 
			2131493893;
		public static final int view_select_empty = 
			2131493894;
		public static final int view_time_flipper = 
			2131493895;
		public static final int view_tire_change_dialog = 
			2131493896;
		public static final int view_tire_scan_dialog = 
			2131493897;
		public static final int view_track_detail = 
			2131493898;
		public static final int view_week_picker = 
			2131493899;
		public static final int viewstub_gift_empty = 
			2131493901;
		public static final int viewstub_zmx_wifi_album_empty = 
			2131493902;
		public static final int viewstub_zmx_wifi_not_found = 
			2131493903;
		public static final int viewstub_zmx_wifi_pic_download = 
			2131493904;
		public static final int web_dialog_camera_gallery_select = 
			2131493908;
		public static final int web_pop_toolbar_menu = 
			2131493909;
		public static final int web_pop_toolbar_menu_item = 
			2131493910;
		public static final int widget_custom_empty = 
			2131493913;
		public static final int widget_custom_progress = 
			2131493914;
		public static final int widget_custom_title = 
			2131493915;
		public static final int widget_list_item_text_icon = 
			2131493925;
		public static final int widget_tab_text_icon = 
			2131493936;
		public static final int window_car_check_more = 
			2131493944;
		public static final int window_fuel_more = 
			2131493945;
		public static final int wubottom_maintain_home = 
			2131493977;
		public static final int wubottom_pk_home = 
			2131493978;
		public static final int zoom_controls_layout = 
			2131493979;
	}

	public static final class raw {
		private raw() {
		}

		public static final int collisionalarm = 
			2131755008;
		public static final int road_on_work = 
			2131755009;
		public static final int shakealarm = 
			2131755010;
		public static final int soundnone = 
			2131755011;
		public static final int soundyc = 
			2131755012;
		public static final int tireddrivingalarm = 
			2131755013;
	}

	public static final class string {
		public static final int about_driving_message = 
			2131820576;
		public static final int accept_challenge = 
			2131820590;
		public static final int account_add = 
			2131820591;
		public static final int account_add_id_error = 
			2131820592;
		public static final int account_change_success = 
			2131820593;
		public static final int account_change_title = 
			2131820594;
		public static final int account_login_tip = 
			2131820600;
		public static final int account_logoff_title = 
			2131820601;
		public static final int account_logout_fail_tip = 
			2131820610;
		public static final int account_out_line = 
			2131820613;
		public static final int account_token_overdue = 
			2131820625;
		public static final int account_user_info = 
			2131820626;
		public static final int activity_end_time = 
			2131820635;
		public static final int activity_start_time = 
			2131820636;
		public static final int activity_time = 
			2131820637;
		public static final int activity_tips = 
			2131820638;
		public static final int activity_title_change_fleet_name = 
			2131820640;
		public static final int activity_title_check_setting = 
			2131820641;
		public static final int activity_title_fleet_delete_dialog_msg = 
			2131820647;
		public static final int activity_title_fleet_delete_member = 
			2131820648;
		public static final int activity_title_fleet_detail = 
			2131820649;
		public static final int activity_title_fleet_setting = 
			2131820650;
		public static final int activity_title_illegal_order = 
			2131820651;
		public static final int activity_title_illegal_order_list = 
			2131820652;
		public static final int activity_title_illegal_pay = 
			2131820653;
		public static final int activity_title_traffic_jam = 
			2131820671;
		public static final int activity_title_traffic_jam_milestone = 
			2131820672;
		public static final int activity_title_traffic_jam_route_detail = 
			2131820673;
		public static final int activity_title_warn_temperature_select = 
			2131820679;
		public static final int add_device = 
			2131820681;
		public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 
			2131820690;
		public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 
			2131820691;
		public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 
			2131820692;
		public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 
			2131820693;
		public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 
			2131820694;
		public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 
			2131820695;
		public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 
			2131820696;
		public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 
			2131820697;
		public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 
			2131820698;
		public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 
			2131820699;
		public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 
			2131820700;
		public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 
			2131820701;
		public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 
			2131820702;
		public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 
			2131820703;
		public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 
			2131820704;
		public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 
			2131820705;
		public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 
			2131820706;
		public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 
			2131820707;
		public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 
			2131820708;
		public static final int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 
			2131820709;
		public static final int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 
			2131820710;
		public static final int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 
			2131820711;
		public static final int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 
			2131820712;
		public static final int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 
			2131820713;
		public static final int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 
			2131820714;
		public static final int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 
			2131820715;
		public static final int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 
			2131820716;
		public static final int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 
			2131820717;
		public static final int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 
			2131820718;
		public static final int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 
			2131820719;
		public static final int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 
			2131820720;
		public static final int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 
			2131820721;
		public static final int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 
			2131820722;
		public static final int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 
			2131820723;
		public static final int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 
			2131820724;
		public static final int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 
			2131820725;
		public static final int air_quality_share = 
			2131820726;
		public static final int alert_install_now = 
			2131820762;
		public static final int alert_just_refuse = 
			2131820763;
		public static final int alert_next_time = 
			2131820764;
		public static final int alert_refuse = 
			2131820765;
		public static final int alert_remind_no_more = 
			2131820766;
		public static final int alert_update_now = 
			2131820767;
		public static final int all_activity = 
			2131820768;
		public static final int app_name = 
			2131820781;
		public static final int app_permission_dined_go_to_setting = 
			2131820782;
		public static final int app_permission_dined_user_tip = 
			2131820783;
		public static final int app_upgrade_tip = 
			2131820790;
		public static final int auto_free_fleet_statement = 
			2131820794;
		public static final int auto_free_time = 
			2131820795;
		public static final int auto_match = 
			2131820796;
		public static final int average_speed_is_the_slowest = 
			2131820797;
		public static final int bad = 
			2131820800;
		public static final int baidupush_notified_platform = 
			2131820801;
		public static final int baidupush_received_push = 
			2131820802;
		public static final int bind_device_tips_mirror = 
			2131820819;
		public static final int bind_device_tips_obd = 
			2131820820;
		public static final int bind_device_tips_title = 
			2131820821;
		public static final int boot_title_net_error = 
			2131820824;
		public static final int btn_attention_now = 
			2131820826;
		public static final int btn_bind = 
			2131820827;
		public static final int btn_cancel = 
			2131820828;
		public static final int btn_coclean_binding = 
			2131820829;
		public static final int btn_coclean_bluetooth_later_connect = 
			2131820830;
		public static final int btn_coclean_bluetooth_later_setting = 
			2131820831;
		public static final int btn_coclean_bluetooth_reconnect = 
			2131820832;
		public static final int btn_coclean_bluetooth_setting = 
			2131820833;
		public static final int btn_coclean_connect_wifi = 
			2131820834;
		public static final int btn_coclean_connecting = 
			2131820835;
		public static final int btn_coclean_refresh_page = 
			2131820836;
		public static final int btn_coclean_wifi_change = 
			2131820837;
		public static final int btn_coclean_wifi_connect = 
			2131820838;
		public static final int btn_coclean_wifi_connecting = 
			2131820839;
		public static final int btn_coclean_wifi_name = 
			2131820840;
		public static final int btn_coclean_wifi_pwd = 
			2131820841;
		public static final int btn_coclean_wifi_pwd_hint = 
			2131820842;
		public static final int btn_complete = 
			2131820843;
		public static final int btn_no = 
			2131820844;
		public static final int btn_no_water = 
			2131820845;
		public static final int btn_ok = 
			2131820846;
		public static final int btn_save = 
			2131820848;
		public static final int btn_share = 
			2131820849;
		public static final int btn_yes = 
			2131820850;
		public static final int camera_open_failed = 
			2131820881;
		public static final int cancel = 
			2131820902;
		public static final int cancel_all_btn = 
			2131820903;
		public static final int car_brand_feedback_bottom_tip = 
			2131820914;
		public static final int car_brand_feedback_brand_name = 
			2131820915;
		public static final int car_brand_feedback_brand_name_hint = 
			2131820916;
		public static final int car_brand_feedback_car_code = 
			2131820917;
		public static final int car_brand_feedback_car_code_hint = 
			2131820918;
		public static final int car_brand_feedback_car_input_error = 
			2131820919;
		public static final int car_brand_feedback_car_model = 
			2131820920;
		public static final int car_brand_feedback_car_model_hint = 
			2131820921;
		public static final int car_brand_feedback_car_sercies = 
			2131820922;
		public static final int car_brand_feedback_car_sercies_hint = 
			2131820923;
		public static final int car_brand_feedback_commit = 
			2131820924;
		public static final int car_brand_feedback_dialog_content = 
			2131820925;
		public static final int car_brand_feedback_dialog_title = 
			2131820926;
		public static final int car_brand_feedback_displacement = 
			2131820927;
		public static final int car_brand_feedback_displacement_hint = 
			2131820928;
		public static final int car_brand_feedback_sub_brand = 
			2131820929;
		public static final int car_brand_feedback_sub_brand_hint = 
			2131820930;
		public static final int car_brand_feedback_tip = 
			2131820931;
		public static final int car_brand_feedback_year_item = 
			2131820932;
		public static final int car_brand_feedback_year_item_hint = 
			2131820933;
		public static final int car_brand_info_search_text = 
			2131820934;
		public static final int car_brand_list_foot_no_more = 
			2131820935;
		public static final int car_brand_model_dialog_had_know_risk = 
			2131820936;
		public static final int car_brand_model_dialog_user_car = 
			2131820937;
		public static final int car_brand_model_dialog_warn_tip = 
			2131820938;
		public static final int car_brand_model_title = 
			2131820939;
		public static final int car_brand_search_brand = 
			2131820940;
		public static final int car_brand_search_btn_text = 
			2131820941;
		public static final int car_brand_search_empty_text = 
			2131820942;
		public static final int car_brand_search_empty_tip = 
			2131820943;
		public static final int car_brand_search_empty_tip1 = 
			2131820944;
		public static final int car_brand_search_hint = 
			2131820945;
		public static final int car_brand_search_sercies = 
			2131820946;
		public static final int car_brand_search_sub_brand = 
			2131820947;
		public static final int car_brand_search_text_empty = 
			2131820948;
		public static final int car_brand_search_tip = 
			2131820949;
		public static final int car_brand_series_title = 
			2131820950;
		public static final int car_brand_sub_brand_title = 
			2131820951;
		public static final int car_manager_driving_licence = 
			2131820952;
		public static final int car_manager_driving_licence_no = 
			2131820953;
		public static final int car_manager_driving_licence_tip = 
			2131820954;
		public static final int car_mileage = 
			2131820955;
		public static final int car_mileage_mode_auto = 
			2131820956;
		public static final int car_mileage_mode_current = 
			2131820957;
		public static final int car_mileage_mode_manual = 
			2131820958;
		public static final int car_mileage_mode_tips1 = 
			2131820959;
		public static final int car_mileage_mode_tips_auto = 
			2131820960;
		public static final int car_mileage_mode_tips_manual = 
			2131820961;
		public static final int car_trace_ad_click = 
			2131820982;
		public static final int car_trace_ad_show = 
			2131820983;
		public static final int car_trace_share_page = 
			2131820984;
		public static final int car_trace_share_stop = 
			2131820985;
	}


}
