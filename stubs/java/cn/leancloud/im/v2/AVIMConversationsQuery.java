// Stand-in for the LeanCloud IM SDK (not served): a conversation query; it finds nothing.
package cn.leancloud.im.v2;

import cn.leancloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;

public class AVIMConversationsQuery {
	public AVIMConversationsQuery limit(int limit) {
		return this;
	}

	public void findInBackground(final AVIMConversationQueryCallback callback) {
		AVIMClient.MAIN.post(() -> callback.done(new ArrayList<>(), null));
	}
}
