// Stand-in for the LeanCloud IM SDK (not served): no message or conversation event arrives, so the handlers are not kept.
package cn.leancloud.im.v2;

public class AVIMMessageManager {
	public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
	}

	public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
	}
}
