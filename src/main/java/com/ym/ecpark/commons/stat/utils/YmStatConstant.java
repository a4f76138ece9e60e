/*
 * Holds a fixed lookup table from statistics event ids to the readable labels that BaiduStatHelper
 * attaches to each event. The table is filled once in a static initializer, mostly from string
 * resources read through AppContext, with a few literal labels at the end. Afterwards it is only
 * read, through getLabel. The first use of the class triggers every resource read at once, and ids
 * absent from the table resolve to null.
 */
package com.ym.ecpark.commons.stat.utils;

import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers use the class name and never need an instance.
 */
public abstract class YmStatConstant {

    /**
     * Raw map from event id string to label string. Keys are compared exactly and
     * case-sensitively, so an id must match the spelling used below.
     */
    private static Map sLabelMap;

    static {
        // Each label is read through AppContext.getInstance() while the class initializes, so the
        // application context must already be usable at that moment. The strings are stored in the
        // map once, so a later change of resource configuration does not change the stored labels.
        sLabelMap = new HashMap();
        // Keys in this first group mix cases, such as UClean_Active, UClean_wifi_Connect and
        // UClean_bluetooth_Connect. Callers must pass the same mixed case or the lookup returns
        // null.
        sLabelMap.put("UClean_Active", AppContext.getInstance().getResources().getString(R.string.stat_uclean_active));
        sLabelMap.put("UClean_Wifi_Bind", AppContext.getInstance().getResources().getString(R.string.stat_uclean_wifi_bind));
        sLabelMap.put("close_force_notice", AppContext.getInstance().getResources().getString(R.string.stat_close_force_notice));
        sLabelMap.put("UClean_wifi_Connect", AppContext.getInstance().getResources().getString(R.string.stat_uclean_wifi_connect));
        sLabelMap.put("UClean_bluetooth_Connect", AppContext.getInstance().getResources().getString(R.string.stat_uclean_bluetooth_connect));
        // Here the key and the resource name differ: the id UClean_qrcode_share reads
        // R.string.stat_uclean_share. When tracing a label, search by key, not by resource name.
        sLabelMap.put("UClean_qrcode_share", AppContext.getInstance().getResources().getString(R.string.stat_uclean_share));
        // Another key whose resource has a different prefix: share_zebra_dailies reads
        // state_share_zebra_dailies.
        sLabelMap.put("share_zebra_dailies", AppContext.getInstance().getResources().getString(R.string.state_share_zebra_dailies));

        // In this group each key equals its resource name, so a new car_trace_ event needs a
        // matching string resource and one more put line here.
        sLabelMap.put("car_trace_share_page", AppContext.getInstance().getResources().getString(R.string.car_trace_share_page));
        sLabelMap.put("car_trace_share_weixin", AppContext.getInstance().getResources().getString(R.string.car_trace_share_weixin));
        sLabelMap.put("car_trace_share_stop", AppContext.getInstance().getResources().getString(R.string.car_trace_share_stop));
        sLabelMap.put("car_trace_ad_show", AppContext.getInstance().getResources().getString(R.string.car_trace_ad_show));
        sLabelMap.put("car_trace_ad_click", AppContext.getInstance().getResources().getString(R.string.car_trace_ad_click));

        // One received/notified pair per push channel. Each pair has two distinct keys, so the two
        // stages reach StatService as separate event ids.
        sLabelMap.put("mipush_received_push", AppContext.getInstance().getResources().getString(R.string.mipush_received_push));
        sLabelMap.put("mipush_notified_platform", AppContext.getInstance().getResources().getString(R.string.mipush_notified_platform));
        sLabelMap.put("hwpush_received_push", AppContext.getInstance().getResources().getString(R.string.hwpush_received_push));
        sLabelMap.put("hwpush_notified_platform", AppContext.getInstance().getResources().getString(R.string.hwpush_notified_platform));
        sLabelMap.put("jpush_received_push", AppContext.getInstance().getResources().getString(R.string.jpush_received_push));
        sLabelMap.put("jpush_notified_platform", AppContext.getInstance().getResources().getString(R.string.jpush_received_push));
        sLabelMap.put("baidupush_received_push", AppContext.getInstance().getResources().getString(R.string.baidupush_received_push));
        sLabelMap.put("baidupush_notified_platform", AppContext.getInstance().getResources().getString(R.string.baidupush_notified_platform));
        sLabelMap.put("vivopush_received_push", AppContext.getInstance().getResources().getString(R.string.vivopush_received_push));
        sLabelMap.put("vivopush_notified_platform", AppContext.getInstance().getResources().getString(R.string.vivopush_notified_platform));

        // Home page ids, each key equal to its resource name. home_mall_more and
        // home_mall_load_more are distinct ids with distinct labels.
        sLabelMap.put("home_banner", AppContext.getInstance().getResources().getString(R.string.home_banner));
        sLabelMap.put("home_custom_module", AppContext.getInstance().getResources().getString(R.string.home_custom_module));
        sLabelMap.put("home_main_module", AppContext.getInstance().getResources().getString(R.string.home_main_module));
        sLabelMap.put("home_mall", AppContext.getInstance().getResources().getString(R.string.home_mall));
        sLabelMap.put("home_mall_more", AppContext.getInstance().getResources().getString(R.string.home_mall_more));
        sLabelMap.put("home_mall_load_more", AppContext.getInstance().getResources().getString(R.string.home_mall_load_more));

        // czh_ ids read from resources. The czh_draw ids further down use literal text instead.
        sLabelMap.put("czh_module_area", AppContext.getInstance().getResources().getString(R.string.czh_module_area));
        sLabelMap.put("czh_card_trace", AppContext.getInstance().getResources().getString(R.string.czh_card_trace));
        sLabelMap.put("czh_invite_drive", AppContext.getInstance().getResources().getString(R.string.czh_invite_drive));
        sLabelMap.put("czh_pk", AppContext.getInstance().getResources().getString(R.string.czh_pk));

        sLabelMap.put("mine_banner", AppContext.getInstance().getResources().getString(R.string.mine_banner));

        // Key and resource name differ: UClean_ad_click reads R.string.stat_ad_click.
        sLabelMap.put("UClean_ad_click", AppContext.getInstance().getResources().getString(R.string.stat_ad_click));
        sLabelMap.put("ucamera_buy_click", AppContext.getInstance().getResources().getString(R.string.ucamera_buy_click));
        sLabelMap.put("ucamera_photo_click", AppContext.getInstance().getResources().getString(R.string.ucamera_photo_click));
        sLabelMap.put("ucamera_connect_ap_mode", AppContext.getInstance().getResources().getString(R.string.ucamera_connect_ap_mode));
        sLabelMap.put("ucamera_connect_station_mode", AppContext.getInstance().getResources().getString(R.string.ucamera_connect_station_mode));
        sLabelMap.put("ucamera_connect_count", AppContext.getInstance().getResources().getString(R.string.ucamera_connect_count));

        // The id is stat_woyunbao_click, while its resource is stat_wo_yun_bao_click.
        sLabelMap.put("stat_woyunbao_click", AppContext.getInstance().getResources().getString(R.string.stat_wo_yun_bao_click));

        // Three separate ids, so each of these actions is reported as its own event.
        sLabelMap.put("stat_post_share_wechat_click", AppContext.getInstance().getResources().getString(R.string.stat_post_share_wechat_click));
        sLabelMap.put("stat_post_share_wechat_f_click", AppContext.getInstance().getResources().getString(R.string.stat_post_share_wechat_f_click));
        sLabelMap.put("stat_post_share_save_img_click", AppContext.getInstance().getResources().getString(R.string.stat_post_share_save_img_click));

        sLabelMap.put("zmx_click_bug", AppContext.getInstance().getResources().getString(R.string.zmx_click_bug));
        sLabelMap.put("zmx_click_device", AppContext.getInstance().getResources().getString(R.string.zmx_click_device));
        sLabelMap.put("zmx_click_event", AppContext.getInstance().getResources().getString(R.string.zmx_click_event));
        sLabelMap.put("zmx_click_help", AppContext.getInstance().getResources().getString(R.string.zmx_click_help));
        sLabelMap.put("zmx_click_live", AppContext.getInstance().getResources().getString(R.string.zmx_click_live));

        // Eight ids for group A, with suffixes from l_50 through m_800. The key says
        // maa_network_stat while the resource says maa_network_time_stat, so callers must pass the
        // key form to BaiduStatHelper.
        sLabelMap.put("maa_network_stat_A_l_50", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_l_50));
        sLabelMap.put("maa_network_stat_A_50_100", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_50_100));
        sLabelMap.put("maa_network_stat_A_100_200", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_100_200));
        sLabelMap.put("maa_network_stat_A_200_300", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_200_300));
        sLabelMap.put("maa_network_stat_A_300_400", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_300_400));
        sLabelMap.put("maa_network_stat_A_400_500", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_400_500));
        sLabelMap.put("maa_network_stat_A_500_800", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_500_800));
        sLabelMap.put("maa_network_stat_A_m_800", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_A_m_800));

        // Group B repeats the same eight suffixes as group A with the B infix. A suffix added to
        // one group is not added to the other automatically.
        sLabelMap.put("maa_network_stat_B_l_50", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_l_50));
        sLabelMap.put("maa_network_stat_B_50_100", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_50_100));
        sLabelMap.put("maa_network_stat_B_100_200", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_100_200));
        sLabelMap.put("maa_network_stat_B_200_300", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_200_300));
        sLabelMap.put("maa_network_stat_B_300_400", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_300_400));
        sLabelMap.put("maa_network_stat_B_400_500", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_400_500));
        sLabelMap.put("maa_network_stat_B_500_800", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_500_800));
        sLabelMap.put("maa_network_stat_B_m_800", AppContext.getInstance().getResources().getString(R.string.maa_network_time_stat_B_m_800));

        // Ten violation ids, each key equal to its resource name.
        sLabelMap.put("violation_click_car_man", AppContext.getInstance().getResources().getString(R.string.violation_click_car_man));
        sLabelMap.put("violation_click_order_list", AppContext.getInstance().getResources().getString(R.string.violation_click_order_list));
        sLabelMap.put("violation_click_open_now", AppContext.getInstance().getResources().getString(R.string.violation_click_open_now));
        sLabelMap.put("violation_click_get_free", AppContext.getInstance().getResources().getString(R.string.violation_click_get_free));
        sLabelMap.put("violation_click_custom_ser", AppContext.getInstance().getResources().getString(R.string.violation_click_custom_ser));
        sLabelMap.put("violation_click_online_submit", AppContext.getInstance().getResources().getString(R.string.violation_click_online_submit));
        sLabelMap.put("violation_click_ex_renewal", AppContext.getInstance().getResources().getString(R.string.violation_click_ex_renewal));
        sLabelMap.put("violation_click_n_ex_renewal", AppContext.getInstance().getResources().getString(R.string.violation_click_n_ex_renewal));
        sLabelMap.put("violation_page_main", AppContext.getInstance().getResources().getString(R.string.violation_page_main));
        sLabelMap.put("violation_page_order", AppContext.getInstance().getResources().getString(R.string.violation_page_order));

        sLabelMap.put("upload_ym_stat_success", AppContext.getInstance().getResources().getString(R.string.upload_ym_stat_success));
        sLabelMap.put("upload_ym_stat_size", AppContext.getInstance().getResources().getString(R.string.upload_ym_stat_size));

        // Ten fuel_click_ ids followed by five fuel_page_ ids, each key equal to its resource
        // name.
        sLabelMap.put("fuel_click_oil_discount", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_discount));
        sLabelMap.put("fuel_click_mileage_helper", AppContext.getInstance().getResources().getString(R.string.fuel_click_mileage_helper));
        sLabelMap.put("fuel_click_oil_record_edit", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_record_edit));
        sLabelMap.put("fuel_click_oil_record_add", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_record_add));
        sLabelMap.put("fuel_click_oil_record_delete", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_record_delete));
        sLabelMap.put("fuel_click_oil_record_save", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_record_save));
        sLabelMap.put("fuel_click_oil_rise_feedback", AppContext.getInstance().getResources().getString(R.string.fuel_click_oil_rise_feedback));
        sLabelMap.put("fuel_click_empty_set_car_type", AppContext.getInstance().getResources().getString(R.string.fuel_click_empty_set_car_type));
        sLabelMap.put("fuel_click_pop_set_car_type", AppContext.getInstance().getResources().getString(R.string.fuel_click_pop_set_car_type));
        sLabelMap.put("fuel_click_pop_oil_entrance", AppContext.getInstance().getResources().getString(R.string.fuel_click_pop_oil_entrance));

        sLabelMap.put("fuel_page_main_new", AppContext.getInstance().getResources().getString(R.string.fuel_page_main_new));
        sLabelMap.put("fuel_page_main_empty", AppContext.getInstance().getResources().getString(R.string.fuel_page_main_empty));
        sLabelMap.put("fuel_page_record_edit", AppContext.getInstance().getResources().getString(R.string.fuel_page_record_edit));
        sLabelMap.put("fuel_page_set_car", AppContext.getInstance().getResources().getString(R.string.fuel_page_set_car));
        sLabelMap.put("fuel_page_main_old", AppContext.getInstance().getResources().getString(R.string.fuel_page_main_old));

        // Test ids kept in the same table. getLabel returns their labels like any other id, so
        // events sent with them are passed on to StatService too.
        sLabelMap.put("local_push_test", AppContext.getInstance().getResources().getString(R.string.local_push_test));
        sLabelMap.put("net_push_test", AppContext.getInstance().getResources().getString(R.string.net_push_test));

        sLabelMap.put("home_oil_item", AppContext.getInstance().getResources().getString(R.string.home_oil_item));
        sLabelMap.put("home_oil_more", AppContext.getInstance().getResources().getString(R.string.home_oil_more));

        // These four labels are literal Chinese strings rather than resources, so they are not
        // localized and do not depend on AppContext. Changing them means editing this source.
        sLabelMap.put("czh_draw_todo", "限时抽奖任务去完成点击");
        sLabelMap.put("czh_draw_done", "限时抽奖任务已完成按钮点击");
        sLabelMap.put("czh_draw_receive", "限时抽奖-领取奖励");
        sLabelMap.put("czh_draw", "限时抽奖界面浏览");

        // The label equals the id, so a call with testEvent passes the non-empty label check in
        // BaiduStatHelper and is sent.
        sLabelMap.put("testEvent", "testEvent");
    }

    /**
     * Returns the label stored for eventId, or null when the id is not in the table, including a
     * null id, since HashMap allows a null key lookup. For example, getLabel("czh_pk") returns the
     * czh_pk resource string. getLabel("CZH_PK") returns null because keys are case-sensitive, and
     * BaiduStatHelper then drops that event.
     */
    public static String getLabel(String eventId) {
        return (String) sLabelMap.get(eventId);
    }
}
