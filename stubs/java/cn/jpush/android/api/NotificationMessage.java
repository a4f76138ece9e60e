// Stand-in for the JPush SDK (not served): a shown notification: title, text and extras (JSON text).
package cn.jpush.android.api;

public class NotificationMessage {
	public String notificationTitle;
	public String notificationContent;
	public String notificationExtras;

	@Override
	public String toString() {
		return "NotificationMessage{title='" + notificationTitle + "', content='" + notificationContent + "', extras='" + notificationExtras + "'}";
	}
}
