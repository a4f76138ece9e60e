/*
 * Turns a JSON result into a list of camera event notifications. setResponseResult walks the
 * msgData array and reads each entry's msgContent as nested JSON. It copies fields from three
 * levels (the outer entry, msgContent and its dreamMessageDetail object) into a
 * RvmEventNotificationItem. Each item then works out its preview kind from which media paths are
 * present. getTypeName turns an action type into a localized label through the app's resources.
 */
package com.ym.ecpark.httprequest.httpresponse;

import android.text.TextUtils;

import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RvmEventResponse extends BaseResponse {

    /**
     * One event with its media links, location, times, and front and back view paths. Parsing
     * never sets the preview kind; getViewType computes it.
     */
    public static class RvmEventNotificationItem implements Serializable {
        /**
         * These are the preview kinds getViewType returns: 1 for an image only, 2 for a video
         * only, 3 for an image with video or a single front view, and 4 for both front and back
         * views.
         */
        public static final int RVM_EVENT_PREVIEW_TYPE_PIC = 1;
        public static final int RVM_EVENT_PREVIEW_TYPE_VIDEO = 2;
        public static final int RVM_EVENT_PREVIEW_TYPE_BOTH = 3;
        public static final int RVM_EVENT_PREVIEW_TYPE_THREE = 4;
        private long msgId;
        private int actionType;
        private int viewType;
        private String createTime;
        private String imgUrl; //缩略图片
        private String actionLatitude;
        private String actionLongitude;
        /**
         * Holds milliseconds, since parsing multiplies the server's seconds by 1000.
         */
        private long actionTime;
        private String hdUrl; //高清图片
        private String thumbnailUrl; //缩略图
        private String videoUrl; //视频
        /**
         * Also holds milliseconds, converted from seconds the same way as actionTime.
         */
        private long serverTime;
        private String address;
        private String frontViewPath; //前置视频 文件
        private String backViewPath; //后置视频文件


        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }

        // Derived from the available media; a lone front view is shown as the video
        public int getViewType() {
            // The checks run in this order, so view paths win over URLs: with both paths set the
            // result is 4, even if hdUrl and videoUrl are also present.
            if (!TextUtils.isEmpty(frontViewPath) && !TextUtils.isEmpty(backViewPath)) {
                return RVM_EVENT_PREVIEW_TYPE_THREE;
            } else if (!TextUtils.isEmpty(frontViewPath) && TextUtils.isEmpty(backViewPath)) {
                // Each call with only a front path overwrites videoUrl, so getVideoUrl afterwards
                // returns the front path instead of the parsed video URL.
                videoUrl = frontViewPath;
                return RVM_EVENT_PREVIEW_TYPE_BOTH;
            } else if (!TextUtils.isEmpty(hdUrl) && !TextUtils.isEmpty(videoUrl)) {
                return RVM_EVENT_PREVIEW_TYPE_BOTH;
            } else if (!TextUtils.isEmpty(hdUrl)) {
                return RVM_EVENT_PREVIEW_TYPE_PIC;
            } else if (!TextUtils.isEmpty(videoUrl)) {
                return RVM_EVENT_PREVIEW_TYPE_VIDEO;
            }
            // Zero matches none of the preview constants. It covers items with no media, including
            // those built without a dreamMessageDetail.
            return 0;
        }

        /**
         * Stores viewType for toString only; getViewType ignores it and recomputes from the media
         * fields.
         */
        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getActionLatitude() {
            return actionLatitude;
        }

        public void setActionLatitude(String actionLatitude) {
            this.actionLatitude = actionLatitude;
        }

        public String getActionLongitude() {
            return actionLongitude;
        }

        public void setActionLongitude(String actionLongitude) {
            this.actionLongitude = actionLongitude;
        }

        public long getActionTime() {
            return actionTime;
        }

        public void setActionTime(long actionTime) {
            this.actionTime = actionTime;
        }

        public String getHdUrl() {
            return hdUrl;
        }

        public void setHdUrl(String hdUrl) {
            this.hdUrl = hdUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getActionType() {
            return actionType;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public long getServerTime() {
            return serverTime;
        }

        public void setServerTime(long serverTime) {
            this.serverTime = serverTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getFrontViewPath() {
            return frontViewPath;
        }

        public void setFrontViewPath(String frontViewPath) {
            this.frontViewPath = frontViewPath;
        }

        public String getBackViewPath() {
            return backViewPath;
        }

        public void setBackViewPath(String backViewPath) {
            this.backViewPath = backViewPath;
        }

        @Override
        public String toString() {
            // Prints the stored viewType field, not the computed kind, and leaves out the two view
            // paths.
            return "RvmEventNotificationItem{" +
                    "msgId=" + msgId +
                    ", actionType=" + actionType +
                    ", viewType=" + viewType +
                    ", createTime='" + createTime + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", actionLatitude='" + actionLatitude + '\'' +
                    ", actionLongitude='" + actionLongitude + '\'' +
                    ", actionTime=" + actionTime +
                    ", hdUrl='" + hdUrl + '\'' +
                    ", thumbnailUrl='" + thumbnailUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", serverTime='" + serverTime + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        /**
         * Maps action types 1, 2 and 3 to their event labels, and any other value, including 0, to
         * the catch-all label. It reads resources through the AppContext singleton, so that
         * instance must exist when this runs.
         */
        public static String getTypeName(int type) {
            String result;
            switch (type) {
                case 1:
                    result = AppContext.getInstance().getResources().getString(R.string.event_type_move_collision);
                    break;
                case 2:
                    result = AppContext.getInstance().getResources().getString(R.string.event_type_stop_vibrate);
                    break;
                case 3:
                    result = AppContext.getInstance().getResources().getString(R.string.event_type_stop_camera);
                    break;
                default:
                    result = AppContext.getInstance().getResources().getString(R.string.event_type_all);
                    break;
            }
            return result;
        }

    }

    /**
     * Stays null until a response with a non-empty msgData array is parsed; getList hands back
     * this same list.
     */
    private List<RvmEventNotificationItem> list;

    public List<RvmEventNotificationItem> getList() {
        return list;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        try {
            // Empty input leaves list untouched.
            if (StringUtil.isNotEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.optJSONArray("msgData");
                // A missing or empty array leaves list as it was, possibly null, rather than
                // making it empty.
                if (jsonArray != null && jsonArray.length() > 0) {
                    // Each non-empty parse replaces the list, so items from an earlier call are
                    // dropped.
                    list = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Array elements that are not objects are skipped without a placeholder.
                        if (object != null) {
                            RvmEventNotificationItem item = new RvmEventNotificationItem();
                            String msgContent = object.optString("msgContent");
                            // Entries whose msgContent JsonUtil rejects as JSON are skipped
                            // entirely.
                            if (JsonUtil.isJSONValid(msgContent)) {
                                JSONObject jsonObject1 = new JSONObject(msgContent);
                                // The fields come from three places: actionType and serverTime
                                // from msgContent, msgId, imgUrl and createTime from the outer
                                // entry, and the rest from this nested detail object.
                                JSONObject obj2 = jsonObject1.optJSONObject("dreamMessageDetail");

                                // Without the detail object every field stays at its default, yet
                                // the item is still added below, and its getViewType returns 0.
                                if (obj2 != null) {
                                    item.setActionType(jsonObject1.optInt("actionType"));
                                    // Converts seconds to milliseconds, so 120 becomes 120000; a
                                    // missing key gives 0.
                                    item.setServerTime(jsonObject1.optLong("serverTime") * 1000);//服务器时间
                                    item.setMsgId(object.optLong("msgId"));//消息ID
                                    item.setImgUrl(object.optString("imgUrl"));//图片Url
                                    item.setCreateTime(object.optString("createTime"));//创建的时间
                                    item.setThumbnailUrl(obj2.optString("thumbnailUrl")); //缩略图
                                    item.setHdUrl(obj2.optString("hdUrl")); //高清图
                                    item.setVideoUrl(obj2.optString("videoUrl")); //一台摄像头视频
                                    item.setActionLongitude(obj2.optString("actionLongitude")); //事件经纬度
                                    item.setActionLatitude(obj2.optString("actionLatitude"));
                                    item.setActionTime(obj2.optLong("actionTime") * 1000); //s
                                    item.setAddress(obj2.optString("address")); //地址
                                    // Missing keys give empty strings through optString, which
                                    // getViewType treats as absent.
                                    item.setFrontViewPath(obj2.optString("frontViewPath")); //前置视频
                                    item.setBackViewPath(obj2.optString("backViewPath")); //后置视频
                                }
                                list.add(item);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
