// Stand-in for the LeanCloud IM SDK (not served): a message carrying a local file.
package cn.leancloud.im.v2.messages;

import cn.leancloud.AVFile;
import cn.leancloud.im.v2.AVIMMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class AVIMFileMessage extends AVIMMessage {
	private final String localFilePath;
	private final AVFile file;

	public AVIMFileMessage(String localPath) throws IOException {
		if (localPath == null || !new File(localPath).isFile()) {
			throw new FileNotFoundException(localPath);
		}
		localFilePath = localPath;
		file = new AVFile(localPath);
	}

	public AVFile getAVFile() {
		return file;
	}

	public String getFileUrl() {
		return file.getUrl();
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setAttrs(Map<String, Object> attrs) {
	}
}
