// Stand-in for the LeanCloud IM SDK (not served): receives the result of a conversation action.
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {
	public abstract void done(AVIMException e);
}
