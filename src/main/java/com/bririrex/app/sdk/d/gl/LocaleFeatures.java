/*
 * Static feature switches that combine SdkConfig flags with a locale. The three Chinese-mode
 * checks require the restricted flag to be off, a region or platform condition to hold, and the
 * locale (SdkConfig.currentLocale when null) to equal zh_CN. The other checks ignore their locale
 * argument.
 */
package com.bririrex.app.sdk.d.gl;

import com.bririrex.app.sdk.SdkConfig;

import java.util.Locale;

public class LocaleFeatures {
	public static boolean isChineseMode(Locale locale) {
		return !SdkConfig.restricted && SdkConfig.isChineseRegion() && ((locale == null ? SdkConfig.currentLocale : locale).equals(Locale.SIMPLIFIED_CHINESE));
	}

	public static boolean isAlwaysEnabled(Locale locale) {
		return true;
	}

	public static boolean isRegionFeatureEnabled(Locale locale) {
		return SdkConfig.appType != SdkConfig.AppType.Custom_volvo && SdkConfig.isSupportedRegion() && SdkConfig.regionFeatureEnabled;
	}

	public static boolean isPlatformSupported(Locale locale){
		return SdkConfig.isPlatformEnabled();
	}
	
	public static boolean isChineseModeQ(Locale locale) {
		return !SdkConfig.restricted && SdkConfig.isQPlatform() && ((locale == null ? SdkConfig.currentLocale : locale).equals(Locale.SIMPLIFIED_CHINESE));
	}

	public static boolean isChineseModeO(Locale locale) {
		return !SdkConfig.restricted && SdkConfig.isOPlatform() && ((locale == null ? SdkConfig.currentLocale : locale).equals(Locale.SIMPLIFIED_CHINESE));
	}

}
