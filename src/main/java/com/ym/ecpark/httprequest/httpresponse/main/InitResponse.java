/*
 * Holds the app's startup configuration from the server. It is a long set of public String fields,
 * mostly H5 page URLs, plus a service phone number, map and WeChat keys, push settings, an access
 * token, a refresh token and an expiry. Every String starts as an empty string rather than null,
 * so reading an unset value yields "" unless null is stored later. expiresIn starts at 0. toString
 * lists most settings but hides the token values.
 */
package com.ym.ecpark.httprequest.httpresponse.main;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

public class InitResponse extends BaseResponse {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds while the
     * fields stay compatible; changing it breaks reading previously serialized data.
     */
    private static final long serialVersionUID = -1065582744355900541L;

    /**
     * Unlike most fields below, this one is not included in the toString output.
     */
    public String CZH_YSZCZY_URL = "";

    /**
     * 隐私协议
     */
    public String URL_PRIVACY = "";
    /**
     * 用户协议
     */
    public String URL_PROTOCOL = "";
    /**
     * 常见问题
     */
    public String URL_QUESTIONS = "";
    /**
     * 联系我们
     */
    public String URL_CONTACT_US = "";
    /**
     * 安装指导
     */
    public String URL_INSTALL_GUIDE = "";

    public String URL_SOS_STATEMENT = "";

    public String URL_LEVEL = "";

    public String URL_BUY_OBD = "";

    public String URL_COMPATIBLE_TIPS = "";

    public String URL_QUESTION_FEEDBACK = "";

    public String URL_UPLOAD_HEADPHOTO = "";

    public String URL_ROAD_RESCUE = "";

    public String URL_ILLEGAL_REMIND_MALL = "";

    /**
     * SERVICE_PHONE is held as plain text like the URLs, so no number format is checked.
     */
    public String SERVICE_PHONE = "";

    public String BAIDU_MAP_KEY = "";

    public String WECHAT_KEY = "";
    public String JG_PUSH = "";
    public String URL_OIL_EXCHANGE = "";
    public String URL_ACTIVITY_RULE = "";
    public String URL_WEATHER_ANDROID = "";
    public String URL_VOLTAGE = "";
    public String URL_CARDETECT_1 = "";
    public String URL_CARDETECT_2 = "";
    public String URL_CARDETECT_3 = "";
    public String URL_CARDETECT_4 = "";
    public String URL_YAMPON = "";
    public String URL_OBD_ADS = "";
    public String URL_OIL_COIN = "";
    public String URL_OIL_INDEX = "";
    public String URL_MALL_NEW = "";
    public String URL_MALL_COMPATIBLE = "";

    /**
     *  警报说明、免责声明
     */
    public String ALARM_DISCLAIMER = "";

    /**
     * 查看兑换券说明
     */
    public String U_CLEANSE_BUY_URL = "";

    /**
     * 水温警报建议
     */
    public String U_SET_ALARM_COOLANTTEMP_OPTION = "";
    /**
     * 更换IoT卡
     */
    public String CHANGE_IOT_CARD_URL = "";

    /**
     *  查看实时视频
     */
    public String U_CAMERA_URL = "";

    public String RENEWAL_VIOLATION_H5 = "";

    public String RENEWAL_RESCUE_H5 = "";

    public String MEMBER_PROMOTION_STATE_H5 = "";

    /**
     * 协议地址
     */
    public String CZH_REGOLAMENT_DEL_PROTOCOLLO = "";
    public String CZH_MOBILE_PUSH_CONFIG = "";

    /**
     * These four settings (the two information page values, the PK rule URL and
     * STIMULATE_INDEX_URL) are not part of toString.
     */
    public String CZH_INFORMATION_H5_URL = "";
    public String CZH_INFORMATION_H5_TITLE = "";
    public String CZH_PK_RULE_URL = "";

    public String STIMULATE_INDEX_URL = "";

    /**
     * accessToken and refreshToken also start empty. toString prints only *** when a token is
     * non-empty and nothing when it is null or empty, so the token text never appears in the
     * string.
     */
    public String accessToken = "";
    public String refreshToken = "";
    /**
     * expiresIn is a long that is 0 when no value arrives; nothing here converts it or fixes its
     * unit.
     */
    public long expiresIn = 0L;

    @Override
    public String toString() {
        // Builds one line of name='value' pairs with each String wrapped in single quotes, so an
        // empty setting shows as '' and a null one as 'null'. Example: an accessToken of "abc"
        // prints accessToken='***', while "" prints accessToken=''.
        return "InitResponse{" +
                "URL_PRIVACY='" + URL_PRIVACY + '\'' +
                ", URL_PROTOCOL='" + URL_PROTOCOL + '\'' +
                ", URL_QUESTIONS='" + URL_QUESTIONS + '\'' +
                ", URL_CONTACT_US='" + URL_CONTACT_US + '\'' +
                ", URL_INSTALL_GUIDE='" + URL_INSTALL_GUIDE + '\'' +
                ", URL_SOS_STATEMENT='" + URL_SOS_STATEMENT + '\'' +
                ", URL_LEVEL='" + URL_LEVEL + '\'' +
                ", URL_BUY_OBD='" + URL_BUY_OBD + '\'' +
                ", URL_COMPATIBLE_TIPS='" + URL_COMPATIBLE_TIPS + '\'' +
                ", URL_QUESTION_FEEDBACK='" + URL_QUESTION_FEEDBACK + '\'' +
                ", URL_UPLOAD_HEADPHOTO='" + URL_UPLOAD_HEADPHOTO + '\'' +
                ", URL_ROAD_RESCUE='" + URL_ROAD_RESCUE + '\'' +
                ", URL_ILLEGAL_REMIND_MALL='" + URL_ILLEGAL_REMIND_MALL + '\'' +
                ", SERVICE_PHONE='" + SERVICE_PHONE + '\'' +
                ", BAIDU_MAP_KEY='" + BAIDU_MAP_KEY + '\'' +
                ", WECHAT_KEY='" + WECHAT_KEY + '\'' +
                ", JG_PUSH='" + JG_PUSH + '\'' +
                ", URL_OIL_EXCHANGE='" + URL_OIL_EXCHANGE + '\'' +
                ", URL_ACTIVITY_RULE='" + URL_ACTIVITY_RULE + '\'' +
                ", URL_WEATHER_ANDROID='" + URL_WEATHER_ANDROID + '\'' +
                ", URL_VOLTAGE='" + URL_VOLTAGE + '\'' +
                ", URL_CARDETECT_1='" + URL_CARDETECT_1 + '\'' +
                ", URL_CARDETECT_2='" + URL_CARDETECT_2 + '\'' +
                ", URL_CARDETECT_3='" + URL_CARDETECT_3 + '\'' +
                ", URL_CARDETECT_4='" + URL_CARDETECT_4 + '\'' +
                ", URL_YAMPON='" + URL_YAMPON + '\'' +
                ", URL_OBD_ADS='" + URL_OBD_ADS + '\'' +
                ", URL_OIL_COIN='" + URL_OIL_COIN + '\'' +
                ", URL_OIL_INDEX='" + URL_OIL_INDEX + '\'' +
                ", URL_MALL_NEW='" + URL_MALL_NEW + '\'' +
                ", URL_MALL_COMPATIBLE='" + URL_MALL_COMPATIBLE + '\'' +
                ", ALARM_DISCLAIMER='" + ALARM_DISCLAIMER + '\'' +
                ", U_CLEANSE_BUY_URL='" + U_CLEANSE_BUY_URL + '\'' +
                ", U_SET_ALARM_COOLANTTEMP_OPTION='" + U_SET_ALARM_COOLANTTEMP_OPTION + '\'' +
                ", CHANGE_IOT_CARD_URL='" + CHANGE_IOT_CARD_URL + '\'' +
                ", U_CAMERA_URL='" + U_CAMERA_URL + '\'' +
                ", RENEWAL_VIOLATION_H5='" + RENEWAL_VIOLATION_H5 + '\'' +
                ", RENEWAL_RESCUE_H5='" + RENEWAL_RESCUE_H5 + '\'' +
                ", MEMBER_PROMOTION_STATE_H5='" + MEMBER_PROMOTION_STATE_H5 + '\'' +
                ", CZH_REGOLAMENT_DEL_PROTOCOLLO='" + CZH_REGOLAMENT_DEL_PROTOCOLLO + '\'' +
                ", CZH_MOBILE_PUSH_CONFIG='" + CZH_MOBILE_PUSH_CONFIG + '\'' +
                ", accessToken='" + (accessToken == null || accessToken.isEmpty() ? "" : "***") + '\'' +
                ", refreshToken='" + (refreshToken == null || refreshToken.isEmpty() ? "" : "***") + '\'' +
                ", expiresIn=" + expiresIn +
                '}';
    }
}
