// Stand-in for the LeanCloud IM SDK (not served): a chat message: sender, id, time and send state.
package cn.leancloud.im.v2;

public class AVIMMessage {
	public enum AVIMMessageStatus {
		AVIMMessageStatusNone, AVIMMessageStatusSending, AVIMMessageStatusSent, AVIMMessageStatusReceipt, AVIMMessageStatusFailed
	}

	private String from;
	private String messageId;
	private long timestamp;
	private AVIMMessageStatus messageStatus = AVIMMessageStatus.AVIMMessageStatusNone;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getMessageId() {
		return messageId;
	}

	void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public AVIMMessageStatus getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(AVIMMessageStatus messageStatus) {
		this.messageStatus = messageStatus;
	}
}
