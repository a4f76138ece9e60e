/*
 * Builds a list of MessageItem entries from the viewList array of a reply after the base
 * implementation has handled the same text. Each array element that is a JSON object becomes one
 * MessageItem, with fields copied by key; missing keys come through as 0 or empty strings.
 */
package com.ym.ecpark.httprequest.httpresponse;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.MessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterResponse extends BaseResponse {

	private List<MessageItem> messageList;

	public List<MessageItem> getMessageList() {
		return messageList;
	}


	@Override
	public void setResponseResult(String value) throws Exception {
		// Runs before and outside the try, so an exception from the base implementation reaches
		// the caller, while JSON errors below are only printed.
		super.setResponseResult(value);
		try {
			if (StringUtil.isNotEmpty(value)) {
				JSONObject jsonObject = new JSONObject(value);
				JSONArray viewListArray = jsonObject.optJSONArray("viewList");
				// An absent or empty viewList leaves messageList as it was, null on a new object,
				// so callers of getMessageList must handle null.
				if (viewListArray != null && viewListArray.length() > 0) {
					messageList = new ArrayList<MessageItem>();
					for (int i = 0; i < viewListArray.length(); i++) {
						JSONObject jsonItem = viewListArray.optJSONObject(i);
						// Elements that are not objects are skipped without ending the loop.
						if (jsonItem != null) {
							MessageItem messageItem = new MessageItem();
							messageItem.setType(jsonItem.optInt("type"));
							messageItem.setTitle(jsonItem.optString("title"));
							messageItem.setMsgContent(jsonItem.optString("msgContent"));
							messageItem.setLastMsgTime(jsonItem.optString("lastMsgTime"));
							messageItem.setReadStatus(jsonItem.optString("readStatus"));
							messageItem.setMsgNum(jsonItem.optInt("msgNum"));
							messageItem.setDeepLinkUrl(jsonItem.optString("deepLinkUrl"));
							messageList.add(messageItem);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
