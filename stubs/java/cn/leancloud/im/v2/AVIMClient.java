// Stand-in for the LeanCloud IM SDK (not served): a chat client that opens without a server; its conversation queries find nothing.
package cn.leancloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {
	private static final Map<String, AVIMClient> CLIENTS = new HashMap<>();
	static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Map<String, AVIMConversation> conversations = new HashMap<>();

	public static synchronized AVIMClient getInstance(String clientId) {
		AVIMClient client = CLIENTS.get(clientId);
		if (client == null) {
			client = new AVIMClient();
			CLIENTS.put(clientId, client);
		}
		return client;
	}

	public static void setClientEventHandler(AVIMClientEventHandler handler) {
	}

	public void open(final AVIMClientCallback callback) {
		MAIN.post(() -> callback.done(this, null));
	}

	public AVIMConversation getConversation(String conversationId) {
		if (conversationId == null) {
			return null;
		}
		AVIMConversation conversation = conversations.get(conversationId);
		if (conversation == null) {
			conversation = new AVIMConversation(conversationId);
			conversations.put(conversationId, conversation);
		}
		return conversation;
	}

	public void createConversation(List<String> members, String name, Map<String, Object> attributes, boolean isTransient,
			boolean isUnique, final AVIMConversationCreatedCallback callback) {
		final AVIMConversation conversation = getConversation(UUID.randomUUID().toString().replace("-", ""));
		conversation.setName(name);
		MAIN.post(() -> callback.done(conversation, null));
	}

	public AVIMConversationsQuery getConversationsQuery() {
		return new AVIMConversationsQuery();
	}
}
