// Stand-in for the MobTech SDK base (not served): the SDK's crash hook and log switches; the stand-in installs no hook.
package com.mob.tools.log;

public class MobUncaughtExceptionHandler {
	public static void disable() {
	}

	public static void closeLog() {
	}
}
