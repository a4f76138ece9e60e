// Stand-in for the JPush SDK (not served): a pass-through message: title, text and extras (JSON text).
package cn.jpush.android.api;

public class CustomMessage {
	public String title;
	public String message;
	public String extra;

	@Override
	public String toString() {
		return "CustomMessage{title='" + title + "', message='" + message + "', extra='" + extra + "'}";
	}
}
