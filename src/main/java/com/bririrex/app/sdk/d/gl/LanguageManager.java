/*
 * Manages the app's display language: it builds the selectable language list from the configured
 * tags, picks a starting locale, and applies a chosen locale to the app and system Resources.
 * After applying a locale it stores it in SdkConfig.currentLocale and re-picks the automatic
 * TimeFormat. It then sends the locale and the format through the lazily created singleton, whose
 * MessageService base lets other components register for those messages. The lifecycle hooks do
 * nothing.
 */
package com.bririrex.app.sdk.d.gl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 模块功能：语言管理器
 */
public class LanguageManager extends MessageService {

	private static LanguageManager instance;

	private LanguageManager(Context context) {
		super(context);
	}

	/**
	 * Pairs a display name with its locale. Ordering compares names with a Collator for the
	 * default locale taken when the class loads, so callers can sort items alphabetically in a
	 * language-aware way.
	 */
	static public class LanguageItem implements Comparable {
		static final Collator collator = Collator.getInstance();

		String name;
		Locale locale;

		public LanguageItem(final String nameFirstUpper, Locale locale) {
			final int length = nameFirstUpper.length();
			// Only the first character is upper-cased, e.g. "english (United States)" becomes
			// "English (United States)"; an empty name is kept as is.
			if (length > 0) {
				final char firstChar = nameFirstUpper.charAt(0);
				name = Character.toUpperCase(firstChar) + nameFirstUpper.substring(1);
			}
			else {
				name = nameFirstUpper;
			}
			this.locale = locale;
		}

		public int compareName(LanguageItem item) {
			return collator.compare(this.name, item.name);
		}

		public String getName() {
			return name;
		}

		public Locale getLocale() {
			return locale;
		}

		@Override
		public int compareTo(Object o) {
			return compareName((LanguageItem) o);
		}

		@Override
		public String toString() {
			return name;
		}
	}

	public static ArrayList<LanguageItem> getLanguageItems(HashMap<String,String> languageMaps) {
		String[] languageTags = SdkConfig.appType.languageTags;
		ArrayList<LanguageItem> items = new ArrayList<LanguageItem>();
		for (String languageTag : languageTags) {
			// Tags must be exactly five characters in the form "ll_CC"; other tags are skipped, so
			// the result can be shorter than the configured array.
			if (languageTag.length() != 5) {
				//TODO 不支持，或配置异常
				continue;
			}
			final String language = languageTag.substring(0, 2);
			final String country = languageTag.substring(3, 5);
			final Locale locale = new Locale(language, country);
			// A name supplied in languageMaps wins; otherwise the locale names itself in its own
			// language, so the user sees each language written in that language.
			if ((null != languageMaps) && languageMaps.containsKey(languageTag)) {
				items.add(new LanguageItem(languageMaps.get(languageTag), locale));
			}
			else {
				items.add(new LanguageItem(locale.getDisplayName(locale), locale));
			}
		}
		return items;
	}

	/**
	 * Keeps the device default when it appears in preferred (case-insensitive) and otherwise falls
	 * back to the first preferred tag. For example, a default of zh_TW with ["en_US","zh_tw"]
	 * gives zh_TW, while a default of ja_JP gives en_US.
	 */
	public static Locale pickLocale(ArrayList<String> preferred) {
		Locale current = Locale.getDefault();
		if (preferred == null || preferred.isEmpty()) {
			return current;
		}
		String currentTag = current.getLanguage() + "_" + current.getCountry();
		for (String tag : preferred) {
			if (tag.equalsIgnoreCase(currentTag)) {
				return new Locale(current.getLanguage(), current.getCountry());
			}
		}
		String first[] = preferred.get(0).split("_");
		return new Locale(first[0], first[1]);
	}

	public static boolean setLanguage(Context ctx, Locale loc) {
		Resources resources = ctx.getResources();
		Configuration config = resources.getConfiguration();
		// The locales are compared by reference, so an equal but distinct Locale is still applied
		// again. Updating both the app and the system Resources makes later lookups through either
		// one use the new locale.
		if (config.locale != loc) {
			if (loc == null) {
				VLog.e("LanguageMgr", "setting language Locale instance can not find.");
				return false;
			}

			
			config.locale = loc;

			VLog.v("LanguageMgr", "new Language  is : " + loc.getLanguage().toString());

			resources.updateConfiguration(config, null);

			Resources.getSystem().updateConfiguration(config, null);
		}

		// currentLocale must be set before setDefault("") below, which reads it through
		// getCurrentLanguageTag. An empty stored tag means the time format follows the language,
		// so only then is the format re-picked; a manual choice is kept.
		SdkConfig.currentLocale = loc;
		if (StringUtils.isEmpty(TimeFormat.getCurrentTag())) {
			TimeFormat.setDefault("");//日期格式跟随语言
		}
		// Both messages go through the singleton, so listeners registered on it receive the new
		// locale first and then the resulting TimeFormat.
		LanguageManager.init().sendMessage(0x00010001, loc);
		LanguageManager.init().sendMessage(0x00010002, TimeFormat.getCurrent());
		return true;
	}

	/**
	 * Creates the singleton lazily on the first call, using the SdkManager context; the
	 * class-level lock means only one instance is created across threads.
	 */
	public static LanguageManager init() {
		synchronized (LanguageManager.class) {
			if (instance == null) {
				instance = new LanguageManager(SdkManager.getInstance().context);
			}
		}

		return instance;
	}

	/**
	 * Returns a fresh list of nine fixed tags on each call, so callers may modify it.
	 */
	public static ArrayList<String> getSupportedLanguages() {
		ArrayList<String> languages = new ArrayList<String>();
		languages.add("en_US");
		languages.add("zh_CN");
		languages.add("zh_TW");
		languages.add("ru_RU");
		languages.add("pt_PT");
		languages.add("es_ES");
		languages.add("de_DE");
		languages.add("it_IT");
		languages.add("fr_FR");
		return languages;
	}
	
	/**
	 * Builds "ll_CC" from SdkConfig.currentLocale, which must already be set; a locale with no
	 * country gives "en_", for example.
	 */
	public static String getCurrentLanguageTag() {
		Locale curretLocale = SdkConfig.currentLocale;
		return curretLocale.getLanguage() + "_" + curretLocale.getCountry();
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart2() {

	}
	
	@Override
	public void onDestroy() {
		
	}
	
}
