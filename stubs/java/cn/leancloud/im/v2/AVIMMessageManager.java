// Stand-in for the LeanCloud IM SDK (not served): keeps the handlers the app registers; no message is delivered to them.
package cn.leancloud.im.v2;

public class AVIMMessageManager {
	private static AVIMMessageHandler defaultHandler;
	private static AVIMConversationEventHandler conversationEventHandler;

	public static void registerDefaultMessageHandler(AVIMMessageHandler handler) {
		defaultHandler = handler;
	}

	public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
		conversationEventHandler = handler;
	}
}
