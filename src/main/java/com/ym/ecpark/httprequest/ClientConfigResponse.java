/*
 * Holds client configuration flags and service addresses taken from a server reply, and persists
 * one of them for later reads. setResponseResult lets the base class handle the data first, then
 * stores SITE_H5_REFERER, a JSON object mapping domain to Referer value, under the preference key
 * "key_h5_referer_json". getH5RefererMap reads that key back and parses it into a map, so callers
 * can get the referers without holding this response.
 */
package com.ym.ecpark.httprequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class ClientConfigResponse extends BaseResponse {
    /****中横广告状态****/
    public int zongheng_adSwitch;
    /****中横广告时长****/
    public int zongheng_adShowtime;
    /****万汇广告状态****/
    public int wanhui_adSwitch;
    /****万汇广告时长****/
    public int wanhui_adShowtime;
    /****在应用开启前是否请求广告数据****/
    public String ADS_INIT_SWITCH;
    /****1 检测 0 不检测****/
    public int logFlag;
    /****1 开启高德定位加密  0 关闭高德定位加密****/
    public String maaFlag;
    /****X5内核开启开关 0 关闭**/
    public int X5_SWITCH = 0;
    /****客户协议**/
    public String URL_ZMX_USER_AGREEMENT = "";
    /****智能行车记录仪 连接服务**/
    public String URL_ZMX_SIGNALING_SERVER = "";
    /****智能行车记录仪 购买SIM卡服务**/
    public String URL_ZMX_BUY_SERVER = "";
    /***智能行车记录仪 设备助手**/
    public String URL_ZMX_DEVICE_HELPER = "";
    /***拼接H5 referer json格式，Key:域名 Value:Referer参数**/
    public String SITE_H5_REFERER = "";


    @Override
    public void setResponseResult(String data) throws Exception {
        super.setResponseResult(data);
        // An empty value leaves any previously stored JSON in place rather than clearing it.
        if (!TextUtils.isEmpty(SITE_H5_REFERER)){
            CommSharePreferenceUtil.getInstance().putString("key_h5_referer_json", SITE_H5_REFERER);
        }
    }

    /***返回拼接H5的对应referer参数Map**/
    public static Map<String,String> getH5RefererMap(){
        String json = CommSharePreferenceUtil.getInstance().getString("key_h5_referer_json");
        // Returns null both when nothing is stored and when parsing fails, so callers must handle
        // null, not an empty map.
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json,
                    new TypeToken<HashMap<String,String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
