// Stand-in for the LeanCloud IM SDK (not served): a conversation whose history is empty; sent messages are accepted and go nowhere.
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.AVIMConversationCallback;
import cn.leancloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.UUID;

public class AVIMConversation {
	private final String conversationId;
	private String name;

	AVIMConversation(String conversationId) {
		this.conversationId = conversationId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void sendMessage(AVIMMessage message, final AVIMConversationCallback callback) {
		message.setMessageId(UUID.randomUUID().toString().replace("-", ""));
		message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
		if (callback != null) {
			AVIMClient.MAIN.post(() -> callback.done(null));
		}
	}

	public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
		AVIMClient.MAIN.post(() -> callback.done(new ArrayList<>(), null));
	}

	public void queryMessages(String messageId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
		AVIMClient.MAIN.post(() -> callback.done(new ArrayList<>(), null));
	}

	public void addToLocalCache(AVIMMessage message) {
	}

	public void removeFromLocalCache(AVIMMessage message) {
	}

	public void quit(final AVIMConversationCallback callback) {
		if (callback != null) {
			AVIMClient.MAIN.post(() -> callback.done(null));
		}
	}
}
