package com.ym.ecpark.httprequest.httpresponse;

public class XhStatusResponse extends BaseResponse{
    /**
     * Each flag defaults to 0, which the comments below define as off, so a missing field reads as
     * disabled. Flags marked 忽略 are still held here, and the last two list no 0/1 meaning.
     */
    public int broadcastAvoidTrafficJamStatus;// 是否开启智能广播避堵 0：否 1：是
    public int broadcastFatigueDrivingStatus;// 是否开启智能广播疲劳驾驶 0：否 1：是
    public int broadcastCompanyWeatherStatus;// 是否开启智能广播单位天气 0：否 1：是 忽略
    public int broadcastHomeWeatherStatus;// 是否开启智能广播居住地天气 0：否 1：是 忽略
    public int broadcastFireAutoExaminationStatus;// 是否开启智能广播点火自检 0：否 1：是 忽略
    public int broadcastCarStartStatus;//是否开启点火自检 0：否，1：是 忽略
    public int familyInformationStatus;// 是否开启家人资讯 0：否 1：是
    public String userCityName;// 居住地城市名
    public int broadcastZmxRoadStatus;// 是否开启智车秀路况 0：否 1：是
    public int broadcastZmxMusicStatus;// 是否开启智车秀音乐 0：否 1：是
    public String zmxGoodsUrl;// 智车秀二维码信息
    public int broadcastWeeHoursDrivingStatus;// 是否开启凌晨开车提醒
    public String userPlateNumber;// 用户车牌号
    public int broadcastVoiceStatus;// 是否开启发送语音 0：否 1：是 忽略
    public int broadcastBrownoutStatus;// 是否开启监测亏电 0：否 1：是
    public int broadcastTrafficControlStatus;// 是否开启智能广播限行预警

}
