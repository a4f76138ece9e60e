/*
 * Keeps static settings: the extra keys read from the UI broadcasts, a 1000*10 = 10000 ms wait
 * time, the restart flag, and a running flag that only this package can set.
 */
package com.bririrex.app.sdk.sync;

public class SyncConfig {

	public static String liveExtraKey = "vyou_extra_ui_status_live"; 
	public static String connectDevExtraKey = "vyou_extra_ui_status_connect_dev"; 
	public static String downloadExtraKey = "vyou_extra_ui_status_download"; 

	public static long waitTimeMs = 1000*10;
	public static boolean needReboot;
	
	private static boolean running;

	static void setRunning(boolean running) {
		SyncConfig.running = running;
	}
	
	public static boolean isRunning() {
		return running;
	}
}
