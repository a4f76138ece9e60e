/*
 * Routes a native contract call from a page to the right handler. The constructor fills a
 * name-to-WebContractBean table. call looks up the name, takes the page's callback function name
 * from the params with getCallback, and hands both to the IAdapter for type 1 or the IValidator
 * for type 2. Names not in the table are ignored. oldToNew converts legacy dotted names to the
 * current names the table uses.
 */
package com.ym.ecpark.router.web.factory;

import android.net.Uri;

import com.ym.ecpark.router.web.data.WebContractBean;
import com.ym.ecpark.router.web.interf.IAdapter;
import com.ym.ecpark.router.web.interf.ICallback;
import com.ym.ecpark.router.web.interf.IValidator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * javascript调用native指定方法，根据回传方式Callback/Return，在Adapter或Validator中分类处理
 */
public final class WebContractRegister {
    /**
     * Raw map from contract name to WebContractBean. Entries are added only in the constructor, so
     * the set of callable contracts is fixed per instance.
     */
    private Map mContracts = new HashMap();

    /**
     * Package-private, so only classes in this package can create a register.
     */
    WebContractRegister() {
        //Callback回调方式
        mContracts.put("alert_widget_native", new WebContractBean(1));
        mContracts.put("img_widget_native", new WebContractBean(1));
        mContracts.put("wx_share_function_native", new WebContractBean(1));
        mContracts.put("wx_share_h5_function_native", new WebContractBean(1));
        mContracts.put("open_control_native", new WebContractBean(1));
        mContracts.put("close_control_native", new WebContractBean(1));
        mContracts.put("back_control_native", new WebContractBean(1));
        mContracts.put("home_control_native", new WebContractBean(1));
        mContracts.put("map_control_native", new WebContractBean(1));
        mContracts.put("app_control_native", new WebContractBean(1));
        mContracts.put("scan_function_native", new WebContractBean(1));
        mContracts.put("external_control_native", new WebContractBean(1));
        mContracts.put("get_previous_control_native", new WebContractBean(1));
        mContracts.put("location_function_native", new WebContractBean(1));
        mContracts.put("sms_function_native", new WebContractBean(1));
        mContracts.put("wx_subscribe_function_native", new WebContractBean(1));
        mContracts.put("zmx_equipment_check_alert", new WebContractBean(1));
        mContracts.put("collection_function_native", new WebContractBean(1));
        mContracts.put("wx_bind_h5_function_native", new WebContractBean(1));
        mContracts.put("wx_mini_program_h5_function_native", new WebContractBean(1));
        mContracts.put("selector_contact_function_native", new WebContractBean(1));
        mContracts.put("navigation_items_function_native", new WebContractBean(1));
        mContracts.put("tag_back_function_native", new WebContractBean(1));
        mContracts.put("get_title_bar_height_native", new WebContractBean(1));
        mContracts.put("get_sessionId", new WebContractBean(1));
        mContracts.put("set_sessionId", new WebContractBean(1));
        mContracts.put("get_deviceId", new WebContractBean(1));
        mContracts.put("back_operator_function_native", new WebContractBean(1));

        //Return返回方式
        mContracts.put("pay_function_native", new WebContractBean(2));
        mContracts.put("alipay_function_native", new WebContractBean(2));
        mContracts.put("skip_cnpay_function_native", new WebContractBean(2));
        mContracts.put("user_info_function_native", new WebContractBean(2));
        mContracts.put("logout_function_native", new WebContractBean(2));
        mContracts.put("kickout_function_native", new WebContractBean(2));
        mContracts.put("request_function_native", new WebContractBean(2));
        mContracts.put("user_ticket_function_native", new WebContractBean(2));
    }

    public void call(int mode, int webType, String contractName,
              String params, IAdapter adapter, IValidator validator,
              ICallback wappCallback) {
        // Lookup uses the name exactly as given. A legacy dotted name such as
        // "alert.widget.native" finds nothing unless it is converted with oldToNew first.
        WebContractBean contract = (WebContractBean) mContracts.get(contractName);
        // Unknown names, and any bean whose type is neither 1 nor 2, end here with no dispatch and
        // no reply to the page.
        if (contract != null) {
            if (contract.callbackType == 1) { //Callback回调方式
                // Only the adapter is dereferenced on this branch, so validator may be null for
                // callback contracts; the reverse holds for the branch below.
                adapter.dispatch(mode, webType, contractName, getCallback(mode, params),
                        params, wappCallback);
            } else if (contract.callbackType == 2) { //Return返回方式
                validator.dispatch(mode, webType, contractName, getCallback(mode, params),
                        params, wappCallback);
            }
        }
    }

    /**
     * 兼容j_scheme调用方式取params的回调函数名，统一取值方式
     *
     * @param params j_scheme调用时为Uri，js标准调用时为Json串
     */
    String getCallback(int mode, String params) {
        if (mode == 101) { //j_scheme调用
            Uri uri = Uri.parse(params);
            return uri.getQueryParameter("callback");
        } else { //js标准调用
            // Any other mode treats params as JSON. {"callback":"onDone"} gives "onDone", and a
            // missing key gives "" from optString. Unparsable text keeps the "" default after the
            // stack trace is printed.
            String callback = "";
            try {
                JSONObject jsonObject = new JSONObject(params);
                callback = jsonObject.optString("callback");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return callback;
        }
    }

    /**
     * Maps legacy dotted contract names to the underscore names used in the table. Anything else,
     * including current names, is returned unchanged. "log_out.function.native" becomes
     * "logout_function_native", without the inner underscore. A null name throws
     * NullPointerException, since a switch on a String dereferences it.
     */
    String oldToNew(String contractName) {
        switch (contractName) {
            case "wx_share.function.native":
                return "wx_share_function_native";
            case "img.widget.native":
                return "img_widget_native";
            case "request.function.native":
                return "request_function_native";
            case "log_out.function.native":
                return "logout_function_native";
            case "alert.widget.native":
                return "alert_widget_native";
            case "user_info.function.native":
                return "user_info_function_native";
            case "kickout.function.native":
                return "kickout_function_native";
            case "open.control.native":
                return "open_control_native";
            case "close.control.native":
                return "close_control_native";
            case "back.control.native":
                return "back_control_native";
            case "home.control.native":
                return "home_control_native";
            case "map.control.native":
                return "map_control_native";
            case "app.control.native":
                return "app_control_native";
            default:
                return contractName;
        }
    }
}
