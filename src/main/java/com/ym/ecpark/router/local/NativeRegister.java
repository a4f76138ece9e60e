/*
 * Table mapping a URL host to the BindRule that tells the native router how to open it. initialize
 * fills it in three passes into one HashMap, so a later entry for the same host replaces an
 * earlier one. Looking up an unknown host returns null, and the caller then falls back to a plain
 * normal jump.
 */
package com.ym.ecpark.router.local;

import com.ym.ecpark.router.local.data.BindRule;

import java.util.HashMap;
import java.util.Map;

public class NativeRegister {
    /**
     * Keyed by host string with BindRule values; it is a raw map, so getNativeBindRule casts on
     * the way out.
     */
    private Map mRules;

    NativeRegister() {
        mRules = new HashMap();
    }

    public BindRule getNativeBindRule(String host) {
        return (BindRule) mRules.get(host);
    }

    void initialize() {
        registerNormal();
        registerCustom();
        registerCustomExtends();
    }

    private void registerNormal() {
        mRules.put("my_navigate", new BindRule(1, "", null));
        mRules.put("img.widget.native", new BindRule(1, "czh://show_image", null));
        mRules.put("img_widget_native", new BindRule(1, "czh://show_image", null));
    }

    private void registerCustom() {
        // Type 100 entries go to the filter registered as native_custom_filter; the third argument
        // is copied into the rule's ruleExtend for that filter to read.
        mRules.put("detect", new BindRule(100, "", "5"));
        mRules.put("illegal_order", new BindRule(100, "", "8"));
        mRules.put("invited_driving", new BindRule(100, "", "4"));
        mRules.put("driving_license_check_grade", new BindRule(100, "", "6"));
        mRules.put("my_route", new BindRule(100, "", "11"));
        mRules.put("fuel_consumption", new BindRule(100, "", null));
        mRules.put("fuel_consumption_new", new BindRule(100, "", null));
        mRules.put("driver_pk", new BindRule(100, "", null));
        mRules.put("maintenance_consultant", new BindRule(100, "", null));
        mRules.put("woyunbao", new BindRule(100, "", null));
        mRules.put("u_cleanse", new BindRule(100, "", null));
        mRules.put("u_cleanse_bind", new BindRule(100, "", null));
        mRules.put("account_register", new BindRule(100, "", null));
        mRules.put("draw", new BindRule(100, "", null));
        mRules.put("u_camera", new BindRule(100, "", null));
        mRules.put("oil_coin", new BindRule(100, "", null));
        mRules.put("oil", new BindRule(100, "", null));
        mRules.put("wisdom_equip_check", new BindRule(100, "", null));

        // 需要登录的内容
        mRules.put("traffic_jam_main", new BindRule(100, "", null, true));
        mRules.put("traffic_restriction", new BindRule(100, "", null, true));
        mRules.put("wisdom_drive", new BindRule(100, "", null, true));
        mRules.put("order_three_degree_setting", new BindRule(100, "", null, true));
        mRules.put("drive_life_main", new BindRule(100, "", null, true));
        mRules.put("exchange_detail", new BindRule(100, "", null, true));
        mRules.put("main_tab", new BindRule(100, "", null, false));

        mRules.put("my_route_detail", new BindRule(100, "", "11", true));
    }

    /**
     * 扩展：自定义扩展
     */
    private void registerCustomExtends() {

    }
}
