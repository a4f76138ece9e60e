// Stand-in for the LeanCloud IM SDK (not served): receives the result of opening a client.
package cn.leancloud.im.v2.callback;

import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {
	public abstract void done(AVIMClient client, AVIMException e);
}
