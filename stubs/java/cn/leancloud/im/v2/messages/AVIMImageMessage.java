// Stand-in for the LeanCloud IM SDK (not served): a message carrying a local picture.
package cn.leancloud.im.v2.messages;

import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {
	public AVIMImageMessage(String localPath) throws IOException {
		super(localPath);
	}
}
