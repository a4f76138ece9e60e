/*
 * Reads the data key of a reply into a list of MessageInfo entries after the base implementation
 * has processed the same text. The data value is taken as text and parsed again as a JSON array.
 * Each object element becomes one MessageInfo with its fields copied by key, and getMessageList
 * returns that list.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListResponse extends BaseResponse {

    private List<MessageInfo> msgData;

    public List<MessageInfo> getMessageList() {
        return msgData;
    }

    @Override
    public void setResponseResult(String value) throws Exception {
        // Outside the try, so an exception from the base implementation reaches the caller, while
        // JSON errors below are only printed.
        super.setResponseResult(value);
        try {
            if (StringUtil.isNotEmpty(value)) {
                JSONObject jsonObject = new JSONObject(value);
                // optString turns an array value into its JSON text and an absent key into an
                // empty string, which skips parsing. A data value that is not array text makes new
                // JSONArray throw a JSONException, which the catch absorbs.
                String data = jsonObject.optString("data");
                if (StringUtil.isNotEmpty(data)) {
                    JSONArray dataArray = new JSONArray(data);
                    // An empty array leaves msgData unassigned, so on a fresh object
                    // getMessageList returns null, not an empty list.
                    if (dataArray.length() > 0) {
                        msgData = new ArrayList<MessageInfo>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonItem = dataArray.optJSONObject(i);
                            // Non-object elements are skipped: for data [ {..}, 5, {..} ] the list
                            // holds two entries, in array order.
                            if (jsonItem != null) {
                                MessageInfo messageItem = new MessageInfo();
                                messageItem.setMsgId(jsonItem.optString("msgId"));
                                messageItem.setMsgContent(jsonItem.optString("msgContent"));
                                messageItem.setReadStatus(jsonItem.optString("readStatus"));
                                messageItem.setCreateTime(jsonItem.optString("createTime"));
                                messageItem.setTargetUrl(jsonItem.optString("targetUrl"));
                                messageItem.setImgUrl(jsonItem.optString("imgUrl"));
                                // target, type and type2 are read as integers that default to 0
                                // when absent; the other fields are strings that default to empty.
                                messageItem.setTarget(jsonItem.optInt("target"));
                                messageItem.setType(jsonItem.optInt("type"));
                                //预约单类型， 1表示维修预约单，2表示保养预约单， 3二手摩托车，0 其他
                                messageItem.setType2(jsonItem.optInt("type2"));
                                messageItem.setProfit(jsonItem.optString("profit"));
                                messageItem.setTargetUrlParam(jsonItem.optString("targetUrlParam"));
                                msgData.add(messageItem);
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
