package com.bririrex.app.sdk.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's database behind {@link VYProvider}: one table per provider path, with the columns its
 * DAO writes and reads (device is vdev, devuuid is uuid, vupdateinfo is vupdate, …). Every table
 * has an _id primary key. An upgrade drops and recreates the tables (the data is a cache of the
 * cameras, albums and server state, which the SDK fills again).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "vyou_camera.db";
    public static final int DB_VERSION = 1;

    /** table name -> column definitions */
    static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put("vdev",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"logon_name\" TEXT, \"logon_pwd\" TEXT, " +
                "\"third_logon_name\" TEXT, \"third_logon_pwd\" TEXT, \"third_logon_bssid\" TEXT, \"version\" TEXT, " +
                "\"dev_uuid\" TEXT, \"p2p_uuid\" TEXT, \"dev_name\" TEXT, \"ip_addr\" TEXT, \"dev_type\" INTEGER, " +
                "\"dev_wifi_bssid\" TEXT, \"dev_wifi_ssid\" TEXT, \"dev_wifi_pwd\" TEXT, \"lastAccessDate\" INTEGER, " +
                "\"\" TEXT, \"model\" TEXT, \"mac_addr\" TEXT, \"need_down_num\" INTEGER, " +
                "\"dev_cover_path\" TEXT, \"dev_binded_phone_imei\" TEXT, \"last_login\" INTEGER, " +
                "\"total_run_time\" INTEGER, \"dev_update_url\" TEXT, \"dev_track_total_time\" INTEGER, " +
                "\"dev_track_total_mileage\" INTEGER, \"dev_track_avg_speed\" INTEGER, " +
                "\"dev_last_location_gpsrmc\" TEXT, \"dev_edog_model\" TEXT, \"dev_edog_version\" TEXT, " +
                "\"dev_is_support_gps\" INTEGER, \"dev_parent_mac\" TEXT, \"dev_lay_aside\" INTEGER, " +
                "\"dev_relation_ship\" INTEGER, \"dev_wifi_capacity\" INTEGER, \"dev_suport_stream\" INTEGER, " +
                "\"order_num\" TEXT, \"module_state\" TEXT, \"test_Date\" INTEGER, \"dev_network_type\" INTEGER, " +
                "\"dev_network_mode\" INTEGER, \"dev_direct_data_volume\" INTEGER, " +
                "\"dev_undirect_data_volume\" INTEGER, \"dev_sim_life_state\" TEXT, \"dev_sim_ccid\" TEXT, " +
                "\"dev_sim_lastmodifydate\" INTEGER, \"dev_sim_stop_reason\" INTEGER, \"dev_sim_support\" INTEGER, " +
                "\"dev_sim_total_traffic\" REAL, \"dev_sim_used_traffic\" REAL, " +
                "\"dev_sim_flow_used_this_month\" REAL, \"dev_sim_remain_traffic\" REAL, " +
                "\"dev_sim_plan_status\" INTEGER, \"dev_sim_threshold_traffic\" REAL, " +
                "\"dev_sim_card_type\" INTEGER, \"dev_sim_card_expiry_date\" INTEGER, " +
                "\"dev_sim_4g_moudle_status\" INTEGER, \"dev_equip_time\" INTEGER, " +
                "\"dev_auto_report_status\" INTEGER, \"dev_upload_to_server\" INTEGER, " +
                "\"dev_is_authority_by_user\" INTEGER, \"dev_last_remote_link_time\" INTEGER, " +
                "\"dev_working_status\" INTEGER, \"dev_association_type\" INTEGER, " +
                "\"dev_gps_refresh_time\" INTEGER, \"dev_gsensor_refresh_time\" INTEGER, \"dev_sn\" TEXT");
        TABLES.put("valbum",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"album_name\" TEXT, \"device_name\" TEXT, " +
                "\"create_date\" INTEGER");
        TABLES.put("vvideo",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"file_path\" TEXT, \"file_type\" INTEGER, " +
                "\"file_size\" INTEGER, \"album_id\" INTEGER, \"story_id\" INTEGER, \"new\" INTEGER, \"fave\" INTEGER, " +
                "\"is_deleted\" INTEGER, \"is_down_finish\" INTEGER, \"location\" TEXT, \"longitude\" TEXT, " +
                "\"latitude\" TEXT, \"create_date\" INTEGER, \"codeRate\" INTEGER, \"duration\" INTEGER, \"des\" TEXT, " +
                "\"obtain_thumburl\" INTEGER, \"my_number\" INTEGER");
        TABLES.put("vimage",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"file_path\" TEXT, \"file_type\" INTEGER, " +
                "\"file_size\" INTEGER, \"album_id\" INTEGER, \"story_id\" INTEGER, \"is_new\" INTEGER, " +
                "\"fave\" INTEGER, \"is_deleted\" INTEGER, \"is_down_finish\" INTEGER, \"location\" TEXT, " +
                "\"longitude\" TEXT, \"latitude\" TEXT, \"create_date\" INTEGER, \"attachVideoName\" TEXT, " +
                "\"attachImgName\" TEXT, \"des\" TEXT, \"my_number\" INTEGER");
        TABLES.put("vupdate",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"model\" TEXT, \"download_url\" TEXT, " +
                "\"down_part_load_url\" TEXT, \"local_file_path\" TEXT, \"local_part_file_path\" TEXT, " +
                "\"file_name\" TEXT, \"file_part_name\" TEXT, \"version\" TEXT, \"part_version\" TEXT, " +
                "\"block_id\" TEXT, \"block_part_id\" TEXT, \"block_down_size\" TEXT, \"block_part_down_size\" TEXT, " +
                "\"md5_code\" TEXT, \"md5_part_code\" TEXT, \"is_download\" INTEGER, \"is_part_download\" INTEGER, " +
                "\"file_size\" INTEGER, \"part_file_size\" INTEGER, \"desc_size\" INTEGER, " +
                "\"desc_part_size\" INTEGER, \"big_update_time\" INTEGER, \"small_update_time\" INTEGER, " +
                "\"update_type\" INTEGER, \"des\" TEXT, \"des_en\" TEXT, \"des_fr\" TEXT, \"des_cn\" TEXT, " +
                "\"des_cnt\" TEXT, \"des_it\" TEXT, \"des_pt\" TEXT, \"des_es\" TEXT, \"des_ru\" TEXT, \"des_de\" TEXT, " +
                "\"cur_download_size\" INTEGER, \"cur_part_download_size\" INTEGER, \"down_errcode\" INTEGER, " +
                "\"part_down_errcode\" INTEGER, \"down_load_status\" INTEGER, \"part_down_load_status\" INTEGER, " +
                "\"is_need_update\" INTEGER, \"model_version\" TEXT, \"suggest\" INTEGER");
        TABLES.put("vconfig",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"language\" TEXT, \"country\" TEXT, " +
                "\"auto_down_file_on_wifi\" INTEGER, \"auto_down_file_on_bg_run\" INTEGER, " +
                "\"show_player_dial\" INTEGER, \"app_storage_size\" INTEGER, \"app_storage_path\" TEXT, " +
                "\"down_full1080p\" INTEGER, \"support_native_play\" INTEGER, \"support_thumb\" INTEGER, " +
                "\"app_use_times\" INTEGER, \"crash_num\" INTEGER, \"auto_wifi_ctrl\" INTEGER, " +
                "\"auto_down_file\" INTEGER, \"auto_down_file_backup\" INTEGER, \"is_adpt_mi_wifi\" INTEGER");
        TABLES.put("user",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"server_user_id\" INTEGER, \"login_name\" TEXT, " +
                "\"plain_password\" TEXT, \"nick_name\" TEXT, \"cover_path\" TEXT, \"local_cover_path\" TEXT, " +
                "\"last_login_date\" INTEGER, \"is_manual_logout\" INTEGER");
        TABLES.put("track",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"my_number\" INTEGER, \"thumb_url\" TEXT, " +
                "\"start_pos\" TEXT, \"end_pos\" TEXT, \"gps_path\" TEXT, \"device_bssid\" TEXT, " +
                "\"total_time\" INTEGER, \"avg_speed\" INTEGER, \"peak_speed\" INTEGER, \"total_mileage\" INTEGER, " +
                "\"create_date\" INTEGER, \"is_deleted\" INTEGER, \"is_done\" INTEGER, \"score_drive\" INTEGER, " +
                "\"top_elevation\" REAL, \"average_elevation\" REAL, \"add_elevation\" REAL, " +
                "\"total_elevation_str\" TEXT, \"resource_path\" TEXT, \"remote_gps_datas\" TEXT, " +
                "\"remote_svr_id\" INTEGER, \"IS_REMOTE_UPDATE_OK\" INTEGER, \"sensor_status\" INTEGER");
        TABLES.put("trackpoint",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"point_type\" INTEGER, \"gps_type\" INTEGER, " +
                "\"latitude\" REAL, \"longitude\" REAL, \"time\" INTEGER, \"speed\" INTEGER, \"elevation\" INTEGER, " +
                "\"location\" TEXT, \"img_loca_name\" TEXT, \"img_remote_path\" TEXT, \"average_color\" TEXT, " +
                "\"car_property_data\" TEXT, \"dev_bssid\" TEXT");
        TABLES.put("story",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"title\" TEXT, \"des\" TEXT, \"enshrineCount\" INTEGER, " +
                "\"create_time\" INTEGER, \"location\" TEXT, \"is_deleted\" INTEGER, \"track_file_size\" INTEGER, " +
                "\"track_id\" INTEGER");
        TABLES.put("uuid",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"uuid\" TEXT, \"bindmac\" TEXT, \"status\" INTEGER");
        TABLES.put("feedback",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"userId\" INTEGER, \"userLoginName\" TEXT, " +
                "\"feedbackDes\" TEXT, \"msgCommitTime\" INTEGER, \"status\" TEXT, \"\" TEXT, " +
                "\"msgCount\" INTEGER, \"feedbackId\" INTEGER, \"type\" INTEGER");
        TABLES.put("feedbackmsg",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"msgId\" INTEGER, \"themeId\" INTEGER, " +
                "\"interactContent\" TEXT, \"msgCreatTime\" INTEGER, \"authorId\" INTEGER, \"authLoginName\" TEXT, " +
                "\"targetUserId\" INTEGER, \"msgIsNew\" INTEGER");
        TABLES.put("boughtrateplan",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"rateplan_effective_date\" INTEGER, " +
                "\"rateplan_expiry_date\" INTEGER, \"rateplan_simcard_iccid\" TEXT, \"rateplan_flow\" REAL, " +
                "\"rateplan_price\" REAL, \"rateplan_type\" INTEGER");
        TABLES.put("appbootscreen",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"show_time\" INTEGER, \"start_time\" INTEGER, " +
                "\"end_time\" INTEGER, \"ad_link\" TEXT, \"ad_image\" TEXT, \"is_use\" INTEGER, \"res_type\" INTEGER");
        TABLES.put("localsaveuseroptbean",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"user_server_id\" INTEGER, \"dev_uuid\" TEXT, " +
                "\"operate_type\" INTEGER, \"is_sync_server\" INTEGER, \"opt_time\" INTEGER");
        TABLES.put("devuserauthoritymodel",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"dev_uuid\" TEXT, \"user_id\" INTEGER, " +
                "\"user_nickname\" TEXT");
        TABLES.put("statisticcount",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"name\" TEXT, \"code\" INTEGER, " +
                "\"is_need_update\" INTEGER, \"config_type\" INTEGER, \"count\" INTEGER, \"date\" INTEGER");
        TABLES.put("statisticstatus",
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, \"name\" TEXT, \"code\" INTEGER, \"config_type\" INTEGER, " +
                "\"is_need_update\" INTEGER, \"uuid\" TEXT, \"type\" INTEGER, \"config_value\" TEXT");
    }

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<String, String> e : TABLES.entrySet()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + e.getKey() + " (" + e.getValue() + ")");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES.keySet()) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
