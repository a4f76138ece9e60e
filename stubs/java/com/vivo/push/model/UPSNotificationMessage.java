// Stand-in for the vivo push SDK (not served): a pushed notification: title, text, link and parameters.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
	private String title;
	private String content;
	private String skipContent;
	private Map<String, String> params = new HashMap<>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSkipContent() {
		return skipContent;
	}

	public void setSkipContent(String skipContent) {
		this.skipContent = skipContent;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public String toString() {
		return "UPSNotificationMessage{title=" + title + ", content=" + content + ", skipContent=" + skipContent + ", params=" + params + "}";
	}
}
