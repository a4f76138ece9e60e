/*
 * Hand-parses a JSON message list into UCameraCollisionInfo items, reading the array from "data"
 * or, when that is empty, from "msgData". Each item copies the flat fields. When msgContent is
 * present, it is parsed as a nested JSON string into a CollisionDetailItem that also keeps the raw
 * text. JSON errors are printed and swallowed, so the list can be partly filled or null. Message
 * handling stores the text directly in msg, which getMsg returns.
 */
package com.ym.ecpark.httprequest.httpresponse.dingdingpai;

import android.text.TextUtils;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCameraCollisionRespone extends BaseResponse {

    /**
     * Stays null when the result is empty, holds no array, holds an empty array, or fails to parse
     * before the list is created, so callers must check for null.
     */
    private List<UCameraCollisionInfo> mMessageItemList;

    public List<UCameraCollisionInfo> getMessageItemList() {
        return mMessageItemList;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setResponseResult(String result) throws Exception {
        super.setResponseResult(result);
        try {
            if (StringUtil.isNotEmpty(result)) {
                JSONObject jb = new JSONObject(result);
                // optString returns an empty string when the key is missing, so the fallback below
                // runs both for an absent "data" and for an empty one.
                String array_s = jb.optString("data");
                if (TextUtils.isEmpty(array_s)) {
                    //兼容逻辑：有些车型UCameraDevice协议中相关的字段是msgData字段，就是没有data字段
                    array_s = jb.optString("msgData");
                }
                if (StringUtil.isNotEmpty(array_s)) {
                    JSONArray jsonA = new JSONArray(array_s);
                    // An empty array leaves the list null rather than empty.
                    if (jsonA.length() > 0) {
                        mMessageItemList = new ArrayList<>();
                        for (int i = 0; i < jsonA.length(); i++) {
                            // Entries that are not objects yield null here and are skipped.
                            JSONObject jo = jsonA.optJSONObject(i);
                            if (jo != null) {
                                UCameraCollisionInfo item = new UCameraCollisionInfo();
                                item.setMsgId(jo.optString("msgId"));
                                item.setReadStatus(jo.optInt("readStatus"));
                                item.setCreateTime(jo.optString("createTime"));
                                item.setTargetUrl(jo.optString("targetUrl"));//碰撞报警story页面
                                item.setImgUrl(jo.optString("imgUrl"));
                                item.setTarget(jo.optInt("target"));//根据target区别跳转
                                item.setType(jo.optInt("type"));//0=风险监测；1=热点活动；2=运营推送；3=车机消息；4=系统消息；5=车尬广播
                                item.setType2(jo.optInt("type2"));
                                item.setTargetUrlParam(jo.optString("targetUrlParam"));//dashcam消息使用参数
                                String msgContent = jo.optString("msgContent");
                                if (!TextUtils.isEmpty(msgContent)) {
                                    UCameraCollisionInfo.CollisionDetailItem detailItem = new UCameraCollisionInfo.CollisionDetailItem();
                                    // Reusing jo works only because every field of the outer entry
                                    // has already been read. A malformed msgContent throws
                                    // JSONException, which ends the whole loop: the current item
                                    // is dropped and the items added so far are kept.
                                    jo = new JSONObject(msgContent);
                                    detailItem.changeReason = jo.optInt("changeReason");
                                    detailItem.eventType = jo.optInt("eventType");
                                    detailItem.time = jo.optLong("time");//毫秒,闯入时间
                                    detailItem.serverTime = jo.optLong("serverTime");
                                    // When the detail object is missing, the URL fields and status
                                    // keep their defaults.
                                    JSONObject detailObj = jo.optJSONObject("detail");
                                    if (detailObj != null) {
                                        detailItem.hdurl = detailObj.optString("hdurl");
                                        detailItem.videourl = detailObj.optString("videourl");
                                        detailItem.thumbnailurl = detailObj.optString("thumbnailurl");
                                        detailItem.status = detailObj.optInt("status");
                                    }
                                    detailItem.originJson = msgContent;
                                    item.setCollisionDetailItem(detailItem);
                                }
                                mMessageItemList.add(item);
                            }

                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setResponseMessage(String message) throws Exception {
        this.msg = message;
    }
}
