// Stand-in for the LeanCloud IM SDK (not served): a text message with attributes.
package cn.leancloud.im.v2.messages;

import cn.leancloud.im.v2.AVIMMessage;

import java.util.Map;

public class AVIMTextMessage extends AVIMMessage {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAttrs(Map<String, Object> attrs) {
	}
}
