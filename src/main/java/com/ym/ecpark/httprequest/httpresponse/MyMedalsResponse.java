/*
 * Holds a user's avatar, nickname and medal avatar plus a list of Medal entries. Each entry pairs
 * three integer status flags with a MedalInfo carrying the medal's id, name, description and
 * image.
 */
package com.ym.ecpark.httprequest.httpresponse;

import java.util.ArrayList;

public class MyMedalsResponse extends BaseResponse {

    /**
     * The three pairs of constants name the 0 and 1 values of the notify, carry and gain flags in
     * each Medal; the fields are plain ints and accept other values.
     */
    public static final int STATUS_NOTIFY_NOT = 0;
    public static final int STATUS_NOTIFY = 1;

    public static final int STATUS_CARRY_NOT = 0;
    public static final int STATUS_CARRY = 1;

    public static final int STATUS_GAIN_NOT = 0;
    public static final int STATUS_GAIN = 1;

    public String avatar;
    public String nickName;
    public String medalAvatar;
    public ArrayList<Medal> medals;

    public static class Medal {
        public int notifyStatus; //	通知状态  0未通知  1已通知
        public int carryStatus; //	携带状态   0未携带  1携带
        public int gainStatus;  //	点亮状态    0未点亮  1点亮
        public MedalInfo medal;
    }

    public static class MedalInfo {
        public int medalId;         //	勋章id
        public String medalName;    //	勋章名称
        public String medalDesc;    //勋章描述
        public String medalImage;   //	勋章图片
    }
}
