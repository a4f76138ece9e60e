// Stand-in for the LeanCloud IM SDK (not served): receives incoming messages; none arrive here.
package cn.leancloud.im.v2;

public abstract class AVIMMessageHandler {
	public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
	}

	public void onMessageReceipt(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
	}
}
