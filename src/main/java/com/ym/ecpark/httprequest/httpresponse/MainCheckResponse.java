/*
 * Turns the JSON text of a main check reply into typed fields. setResponseResult reads each
 * top-level key with org.json's opt methods, so a missing key gives 0, an empty string or false
 * rather than an error. Integer flags become booleans by comparing with a fixed code; moduleList
 * becomes Modular objects; driveTrack becomes a DriveTrack with optional start and end positions;
 * adImgList becomes a list of strings. The parser stores results through the setters, and the
 * getters expose them afterwards.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CZHLatLng;
import com.ym.ecpark.model.DriveTrack;
import com.ym.ecpark.model.Modular;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainCheckResponse extends BaseResponse {
    private static final long serialVersionUID = -8814662177106044147L;
    private String terminalId;
    private int obdStatus;//(0表示无obd 1表示有obd)
    private boolean openWashCouponStatus;//是否开通洗车券 true 开通 false未开通
    private String userName;
    private int illegalStatus;// 1违章 0无违章
    private String faultCodeCount;//故障数量
    private int newMsg;//消息数量

    private int totalRank;
    private String pkScore;
    private String medal;
    private String credit1;//终身积分
    private String credit3;//月度排名
    private String credit1More;
    private String avatar;
    private String matchAvatar;//头像
    private String matchId;//积之旅id
    private String promoUrl;//跳转地址
    private String promoTitle;//跳转标题
    /**
     * Replaced by a fresh list on every parse that reaches the image step, so after such a parse
     * it is empty rather than null when the reply has no images.
     */
    private List<String> adImgList;//汽车图片
    /**
     * Set to null when the reply has no driveTrack text. Otherwise it is built from that text,
     * with start and end positions set only when given as two-element arrays.
     */
    private DriveTrack driveTrack;//上个驾驶行程数据
    private boolean compatibleStatus;//是否支持兼容报告
    private String compatibleInfo;//兼容报告
    private boolean sosStatus;//sos服务；
    /**
     * Replaced only when the reply holds a non-empty moduleList array. Otherwise it keeps what it
     * held before, which is null on a new object.
     */
    private List<Modular> moduleList;
    private String yjNickname;//易捷昵称
    private boolean wxStatus;// 微信绑定状态

    private String voltageStatus;//电池电压0-7正常   8电压过低  其他电压数据异常
    private String voltage;//电压值

    public String getVoltageStatus() {
        return voltageStatus;
    }

    public void setVoltageStatus(String voltageStatus) {
        this.voltageStatus = voltageStatus;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public boolean isWxStatus() {
        return wxStatus;
    }

    public void setWxStatus(boolean wxStatus) {
        this.wxStatus = wxStatus;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public void setPromoUrl(String promoUrl) {
        this.promoUrl = promoUrl;
    }

    public String getPromoTitle() {
        return promoTitle;
    }

    public void setPromoTitle(String promoTitle) {
        this.promoTitle = promoTitle;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMatchAvatar() {
        return matchAvatar;
    }

    public void setMatchAvatar(String matchAvatar) {
        this.matchAvatar = matchAvatar;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getCredit3() {
        return credit3;
    }

    public void setCredit3(String credit3) {
        this.credit3 = credit3;
    }

    public String getCredit1More() {
        return credit1More;
    }

    public void setCredit1More(String credit1More) {
        this.credit1More = credit1More;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getPkScore() {
        return pkScore;
    }

    public void setPkScore(String pkScore) {
        this.pkScore = pkScore;
    }

    public boolean isSosStatus() {
        return sosStatus;
    }

    public void setSosStatus(boolean sosStatus) {
        this.sosStatus = sosStatus;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    public int getNewMsg() {
        return newMsg;
    }

    public void setNewMsg(int newMsg) {
        this.newMsg = newMsg;
    }

    public String getYjNickname() {
        return yjNickname;
    }

    public void setYjNickname(String yjNickname) {
        this.yjNickname = yjNickname;
    }

    public String getFaultCodeCount() {
        return faultCodeCount;
    }

    public void setFaultCodeCount(String faultCodeCount) {
        this.faultCodeCount = faultCodeCount;
    }

    public int getIllegalStatus() {
        return illegalStatus;
    }

    public void setIllegalStatus(int illegalStatus) {
        this.illegalStatus = illegalStatus;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public int getObdStatus() {
        return obdStatus;
    }

    public void setObdStatus(int obdStatus) {
        this.obdStatus = obdStatus;
    }

    public boolean isCompatibleStatus() {
        return compatibleStatus;
    }

    public void setCompatibleStatus(boolean compatibleStatus) {
        this.compatibleStatus = compatibleStatus;
    }

    public String getCompatibleInfo() {
        return compatibleInfo;
    }

    public void setCompatibleInfo(String compatibleInfo) {
        this.compatibleInfo = compatibleInfo;
    }

    public boolean isOpenWashCouponStatus() {
        return openWashCouponStatus;
    }

    public void setOpenWashCouponStatus(boolean openWashCouponStatus) {
        this.openWashCouponStatus = openWashCouponStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getAdImgList() {
        return adImgList;
    }

    public void setAdImgList(List<String> adImgList) {
        this.adImgList = adImgList;
    }

    public List<Modular> getModuleList() {
        return moduleList;
    }

    public void setModularList(List<Modular> modularList) {
        this.moduleList = modularList;
    }

    public DriveTrack getDriveTrack() {
        return driveTrack;
    }

    public void setDriveTrack(DriveTrack driveTrack) {
        this.driveTrack = driveTrack;
    }

    /**
     * Parses value in place; when StringUtil.isNotEmpty rejects value, no field changes. Keys are
     * read in the order below, and each result is stored as soon as it is read.
     */
    @Override
    public void setResponseResult(String value) throws Exception {
        try {
            if (StringUtil.isNotEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);

                // optInt gives 0 for an absent or non-numeric key, so a reply without obdStatus
                // reads as the 0 code.
                setObdStatus(jsonObject.optInt("obdStatus"));
                setTerminalId(jsonObject.optString("terminalId"));
                // The server sends this flag as an integer. Only exactly 1 counts as opened, so 0,
                // 2 or a missing key all give false.
                int washCouponStatus = jsonObject.optInt("openWashCouponStatus");
                setOpenWashCouponStatus(washCouponStatus == 1);
                setUserName(jsonObject.optString("userName"));

                setYjNickname(jsonObject.optString("yjNickname"));
                setIllegalStatus(jsonObject.optInt("illegalStatus"));

                // The JSON key is countNewMsg, not newMsg, so renaming either side breaks this
                // mapping.
                setNewMsg(jsonObject.optInt("countNewMsg"));

                // Same 1-means-true rule as the wash coupon flag: {"sosStatus":1} gives true, and
                // any other value or a missing key gives false.
                int sosStatus = jsonObject.optInt("sosStatus");

                setSosStatus(sosStatus == 1);
                setCredit1(jsonObject.optString("credit1"));
                setCredit3(jsonObject.optString("credit3"));
                setCredit1More(jsonObject.optString("credit1More"));
                setAvatar(jsonObject.optString("avatar"));
                setMatchAvatar(jsonObject.optString("matchAvatar"));
                setMedal(jsonObject.optString("medal"));
                setPkScore(jsonObject.optString("pkScore"));

                setMatchId(jsonObject.optString("matchId"));
                setPromoUrl(jsonObject.optString("promoUrl"));
                setPromoTitle(jsonObject.optString("promoTitle"));
                // Unlike the other flags, the true code here is 2, so a value of 1 gives false.
                setWxStatus(jsonObject.optInt("wxStatus")==2);// 微信绑定标志wxStatus为2，微信已绑定
                // Both voltage values are kept as raw text. optString turns a numeric JSON value
                // into its text, e.g. 8 becomes "8", so range checks need parsing first.
                setVoltageStatus(jsonObject.optString("voltageStatus"));
                setVoltage(jsonObject.optString("voltage"));
                // The key is read twice: as text, to check it is non-empty, and as an array, which
                // is null when the value is not a JSON array. Both checks must pass before the
                // list is rebuilt.
                String modularInfoList = jsonObject.optString("moduleList");
                JSONArray modularInfoListJSonArray = jsonObject.optJSONArray("moduleList");
                if (StringUtil.isNotEmpty(modularInfoList) && modularInfoListJSonArray != null) {
                    // Assigned straight to the field and then passed to setModularList, which
                    // stores the same list again. Modules keep the order of the JSON array.
                    moduleList = new ArrayList<>();
                    for (int m = 0; m < modularInfoListJSonArray.length(); m++) {
                        Modular modular = new Modular();
                        JSONObject jsonModular = modularInfoListJSonArray.optJSONObject(m);
                        modular.setModuleName(jsonModular.optString("moduleName"));
                        modular.setModuleType(jsonModular.optInt("moduleType"));
                        modular.setModuleTarget(jsonModular.optString("moduleTarget"));
                        modular.setModuleDefaultIcon(jsonModular.optString("moduleDefaultIcon"));
                        modular.setModuleHighlightIcon(jsonModular.optString("moduleHighlightIcon"));
                        modular.setDownloadUrl(jsonModular.optString("downloadUrl"));
                        moduleList.add(modular);
                    }
                    setModularList(moduleList);
                }

                setTotalRank(jsonObject.optInt("totalRank"));
                setFaultCodeCount(jsonObject.optString("faultCodeCount"));
                // Same 1-means-true rule: compatibleStatus 0 gives false, while compatibleInfo is
                // still copied as text.
                setCompatibleStatus(jsonObject.optInt("compatibleStatus") == 1);
                setCompatibleInfo(jsonObject.optString("compatibleInfo"));

                // Starts null so that a reply without driveTrack clears any earlier DriveTrack
                // when setDriveTrack runs below.
                DriveTrack mDriveTrack = null;
                // optString returns the nested object's JSON text, which is parsed again into its
                // own JSONObject. A value that is not object text makes that constructor throw,
                // which ends the parse through the outer catch.
                String driveTrackStr = jsonObject.optString("driveTrack");
                if (StringUtil.isNotEmpty(driveTrackStr)) {

                    mDriveTrack = new DriveTrack();
                    JSONObject driveTrackObj = new JSONObject(driveTrackStr);
                    mDriveTrack.setStartTime(driveTrackObj.optString("startTime"));
                    mDriveTrack.setTotalMileage(driveTrackObj.optString("totalMileage"));
                    mDriveTrack.setFuelConsumption(driveTrackObj.optString("fuelConsumption"));
                    mDriveTrack.setDrivingTime(driveTrackObj.optString("drivingTime"));
                    // startGps is optional, and getJSONArray throws when the key holds something
                    // other than an array. Only a two-element array is used: [30.25, 120.16] gives
                    // startlat 30.25 and startlon 120.16. Arrays of any other length leave the
                    // start position unset.
                    if (driveTrackObj.has("startGps")) {
                        JSONArray jArray = driveTrackObj.getJSONArray("startGps");
                        if (jArray != null) {
                            if (jArray.length() == 2) {
                                double startlat = jArray.optDouble(0);
                                double startlon = jArray.optDouble(1);
                                mDriveTrack.setStartGps(new CZHLatLng(startlat, startlon));
                            }
                        }
                    }

                    // The end position follows the same rules as the start: a two-element array,
                    // with the first element passed first to CZHLatLng.
                    if (driveTrackObj.has("endGps")) {
                        JSONArray jArray = driveTrackObj.getJSONArray("endGps");
                        if (jArray != null) {
                            if (jArray.length() == 2) {
                                double endlat = jArray.optDouble(0);
                                double endlon = jArray.optDouble(1);
                                mDriveTrack.setEndGps(new CZHLatLng(endlat, endlon));
                            }
                        }
                    }
                }
                setDriveTrack(mDriveTrack);

                // The list is replaced before the key is checked, so a reply without adImgList
                // yields an empty list instead of keeping earlier images.
                String adImgListstr = jsonObject.optString("adImgList");
                adImgList = new ArrayList<>();
                if (StringUtil.isNotEmpty(adImgListstr)) {
                    JSONArray adImgListJSonArray = jsonObject.optJSONArray("adImgList");
                    // Images are added in the order of the JSON array.
                    for (int i = 0; i < adImgListJSonArray.length(); i++) {
                        adImgList.add(adImgListJSonArray.getString(i));
                    }
                }
                setAdImgList(adImgList);
            }
        } catch (Exception e) {
            // Failures are printed and not rethrown. Fields stored before the failing key keep
            // their new values, later ones keep their old values, and the caller returns normally.
            e.printStackTrace();
        }
    }
}
