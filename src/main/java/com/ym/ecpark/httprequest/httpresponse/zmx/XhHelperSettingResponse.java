/*
 * Builds the helper's settings from a JSON string: commute times and working-day data come from a
 * nested object, and home and company addresses come from a list. setResponseResult fills these
 * fields itself and does not call the base implementation. The four broadcast flags are set only
 * through their setters. Each address is kept twice, as the raw address string and as a full
 * XhAddressBean.
 */
package com.ym.ecpark.httprequest.httpresponse.zmx;

import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class XhHelperSettingResponse extends BaseResponse {

    private int broadcastend;//到家语音播报：0无 1有
    private int broadcastwork;//到公司语音播报：0无 1有
    private int broadcastload;//路况语音播报：0无 1有
    private int broadcastmusic;//音乐语音播报：0无 1有
    private String gtwTime;//上班时间:给默认时间
    private String gowTime;//下班时间:给默认时间
    private String homeAddress;//家地址
    private String companyAddress;//公司地址
    private XhAddressBean homeAddrBean;//家地址
    private XhAddressBean companyAddrBean;//公司地址
    /**
     * Stays -1 until a value is read, and -1 is also the fallback when the nested object lacks the
     * key.
     */
    private int workingDayType = -1;
    private String workingDay;

    public int getBroadcastend() {
        return broadcastend;
    }

    public void setBroadcastend(int broadcastend) {
        this.broadcastend = broadcastend;
    }

    public int getBroadcastwork() {
        return broadcastwork;
    }

    public void setBroadcastwork(int broadcastwork) {
        this.broadcastwork = broadcastwork;
    }

    public int getBroadcastload() {
        return broadcastload;
    }

    public void setBroadcastload(int broadcastload) {
        this.broadcastload = broadcastload;
    }

    public int getBroadcastmusic() {
        return broadcastmusic;
    }

    public void setBroadcastmusic(int broadcastmusic) {
        this.broadcastmusic = broadcastmusic;
    }

    public String getGtwTime() {
        return gtwTime;
    }

    public void setGtwTime(String gtwTime) {
        this.gtwTime = gtwTime;
    }

    public String getGowTime() {
        return gowTime;
    }

    public void setGowTime(String gowTime) {
        this.gowTime = gowTime;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public XhAddressBean getHomeAddrBean() {
        return homeAddrBean;
    }

    public void setHomeAddrBean(XhAddressBean homeAddrBean) {
        this.homeAddrBean = homeAddrBean;
    }

    public XhAddressBean getCompanyAddrBean() {
        return companyAddrBean;
    }

    public void setCompanyAddrBean(XhAddressBean companyAddrBean) {
        this.companyAddrBean = companyAddrBean;
    }

    public int getWorkingDayType() {
        return workingDayType;
    }

    public void setWorkingDayType(int workingDayType) {
        this.workingDayType = workingDayType;
    }

    public String getWorkingDay() {
        return workingDay;
    }

    public void setWorkingDay(String workingDay) {
        this.workingDay = workingDay;
    }


    @Override
    public void setResponseResult(String result) throws Exception {
        // The JSONObject constructor throws if result is not a JSON object, and that exception
        // leaves the method.
        JSONObject responseJson = new JSONObject(result);
        JSONObject userDailyBehaviorDto = responseJson.optJSONObject("userDailyBehaviorDto");
        // Without the nested object, the times and working-day fields keep their previous values,
        // and on a fresh instance workingDayType stays -1.
        if (userDailyBehaviorDto != null) {
            // optString returns an empty string for a missing key, so absent times never become
            // null.
            gtwTime = userDailyBehaviorDto.optString("gtwTime");
            gowTime = userDailyBehaviorDto.optString("gowTime");
            workingDayType = userDailyBehaviorDto.optInt("workingDayType", -1);
            workingDay = userDailyBehaviorDto.optString("workingDay");
        }
        JSONArray locationArr = responseJson.optJSONArray("list");
        if (locationArr != null) {
            for (int i = 0; i < locationArr.length(); i++) {
                JSONObject locationObj = locationArr.optJSONObject(i);

                // The whole entry goes to JsonUtil to build the bean, while the address and type
                // are also read directly from the entry below.
                XhAddressBean addressBean = JsonUtil.fromJson(locationObj.toString(), XhAddressBean.class);

                String addr = locationObj.optString("address");
                int type = locationObj.optInt("locationType");
                // Type 1 sets home and type 2 sets company; other types, such as 3, are skipped.
                // If two entries share a type, the later one wins: two type 1 entries leave the
                // second as home.
                if (type == 1) {
                    homeAddress = addr;
                    homeAddrBean = addressBean;
                } else if (type == 2) {
                    companyAddress = addr;
                    companyAddrBean = addressBean;
                }
            }
        }
    }

    /**
     * Public fields with no accessors; locationType uses the 1, 2 and 3 codes, of which the loop
     * above acts only on 1 and 2.
     */
    public static class XhAddressBean {
        public String lng;//经度
        public String lat;//纬度
        public String address;//地址
        public int locationType;//地址类型  1家  2公司 3其他
        public String provinceName;//省名
        public String cityName;//市名
        public String areaName;//区县名
    }
}
