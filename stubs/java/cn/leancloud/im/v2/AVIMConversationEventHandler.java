// Stand-in for the LeanCloud IM SDK (not served): receives membership changes; none happen here.
package cn.leancloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {
	public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation, List<String> members, String kickedBy);

	public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation, List<String> members, String invitedBy);

	public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String kickedBy);

	public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);
}
