/*
 * Base message for the cloud command channel. It carries a cid, a msgid and an action, turns
 * itself into JSON with a shared Jackson ObjectMapper in toString, and can be passed between
 * Android components as a Parcelable. The static key and action names are the strings the message
 * handler matches incoming JSON against. The static creat* helpers wrap an already serialised
 * message in an outer envelope: a bare msg object for the camera, a msg, from and to object for a
 * user, or a msgcontent object with cids and a Forward target for call requests. A JSON failure in
 * these helpers or in toString is logged and returns an empty string instead of throwing.
 */
package com.bririrex.app.sdk.bz.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * topvdn消息内容
 *
 */
public  class TopvdnMsg implements Parcelable, Serializable {

    private static String tag = "TopvdnMsg";
    /**
     * Shared mapper; the message handler also uses it to read CallRequestMsg.
     */
    public static ObjectMapper omapper = JsonUtils.getObjectMapper();

    /** serialVersionUID */
    private static final long serialVersionUID = -2349120986646451266L;

    public static final String PLAY_URL = "playUrl";
    public static final String ONLINESTATUS = "OnlineStatus";
    /** 消息 */
    public static final String MSG = "msg";
    /** 请求指令 */
    public static final String ACTION = "action";
    /** 指令来源 */
    public static final String FROM = "from";
    /** 设备状态 */
    public static final String STATUS = "status";
    public static final String ACTION_DOWN_QUALITIMG = "down";
    public static final String ACTION_DOWN_QUALITIMG_RST = "downRst";
    public static final String ACTION_CAPTURE = "capture";
    public static final String ACTION_CAPTURE_RST = "captureRst";
    public static final String ACTION_COVER = "cover";
    public static final String ACTION_COVER_RST = "coverRst";
    public static final  String ACTION_START_PARKINGMODE = "startParkMode";
    public static final String ACTION_START_PARKINGMODE_RST = "startParkModeRst";
    public static final String ACTION_START_STANDBY = "startStandBy";
    public static final String ACTION_START_STANDBY_RST = "startStandByRst";
    public static final String ACTION_SWITCH_REMOTE_CAM = "switchCam";
    public static final String ACTION_SWITCH_REMOTE_CAM_RST = "switchCamRst";
    public static final String ACTION_GET_ONLINE_STATUS = "getOnlineStatus";
    /**
     * 关闭麦克风.
     */
    public static final String ACTION_CLOSE_MIC = "micClose";
    /**
     * 打开麦克风.
     */
    public static final String ACTION_OPEN_MIC = "micOpen";
    /**
     * 开始直播.
     */
    public static final String ACTION_START_LIVE = "startLive";
    /**
     * 停止直播.
     */
    public static final String ACTION_CLOSE_LIVE = "stopLive";
    public static final String ACTION_QUERY_STATUS = "querryStatus";
    public static final String ACTION_OK = "ok";
    public static final String ACTION_FAIL = "fail";
    public static final String ACTION_CALL = "call";
    public static final String ACTION_ACCEPT = "accept";
    public static final String ACTION_REJUCT = "rejuct";
    /**
     * Forward targets for the msgcontent envelope; creatCallRequestMsg writes FORWARD_TO_CAM.
     */
    public static int FORWARD_UNDO = 0;
    public static int FORWARD_TO_CAM = 1;
    public static int FORWARD_TO_USER = 2;

    public String cid = "";
    public String msgid;
    public String action;

    public TopvdnMsg(String action) {
        this.action = action;
        // msgid is a random decimal string from 0 to 99999, so two messages can draw the same id.
        msgid = String.valueOf(new Random().nextInt(100000));
    }

    public TopvdnMsg() {
        msgid = String.valueOf(new Random().nextInt(100000));
    }

    /**
     * Uses the given id instead of drawing a random one.
     */
    public TopvdnMsg(String action, String msgId) {
        this.action = action;
        this.msgid = msgId;
    }

    @Override
    public String toString() {
        try {
            String msg = omapper.writeValueAsString(this);
            VLog.v(tag, "toString=" + msg);
            return msg;
        } catch (JsonProcessingException e) {
            VLog.e(tag, e);
        }
        return "";
    }

    /**
     * msg is stored as a string value, so its JSON is escaped inside the outer object, not nested;
     * the handler parses it a second time for that reason.
     */
    public static String creatToCamMsg(String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put(TopvdnMsg.MSG, msg);
            return object.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
            return "";
        }
    }

    /**
     * Puts from and to beside msg; the handler needs from before it routes status and action
     * messages.
     */
    public static String creatToUserMsg(String to, String from, String msg) {
        try {
            JSONObject object = new JSONObject();
            object.put(TopvdnMsg.MSG, msg);
            object.put(TopvdnMsg.FROM, from);
            object.put("to", to);
            return object.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
            return "";
        }
    }

    @JsonIgnore
    public String getSendMsg() {
        return this.toString();
    }

    /**
     * Builds {"msgcontent":{"cids":[sn],"msg":"<request JSON>","Forward":1}}, with the request's
     * own serialised JSON stored as a string.
     */
    public static String creatCallRequestMsg(String sn, CallRequestMsg callRequest) {
        try {
            JSONObject msgCon = new JSONObject();
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(sn);
            object.put("cids", array);
            object.put("msg", callRequest.getSendMsg());
            object.put("Forward", FORWARD_TO_CAM);
            msgCon.put("msgcontent", object);

            return msgCon.toString();
        } catch (JSONException e) {
            VLog.e(tag, e);
            return "";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes action, cid and msgid in that order; createFromParcel must read them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.cid);
        dest.writeString(this.msgid);
    }

    public static final Creator<TopvdnMsg> CREATOR = new Creator<TopvdnMsg>() {
        public TopvdnMsg createFromParcel(Parcel source) {
            ClassLoader cl = TopvdnMsg.class.getClassLoader();
            // The no-argument constructor draws a random msgid, which is overwritten by the
            // parcelled one below.
            TopvdnMsg msg = new TopvdnMsg();
            msg.action = source.readString();
            msg.cid = source.readString();
            msg.msgid = source.readString();
            return msg;
        }

        public TopvdnMsg[] newArray(int size) {
            return new TopvdnMsg[size];
        }
    };

}
