/*
 * Holds the date and time patterns for one language, parsed from one JSON line, together with a
 * process-wide list of formats and the current selection. init reads one JSON object per line from
 * the "custom_time_format" asset, drops lines that fail to parse, and adds a built-in en_US entry
 * if none remain. It then restores the saved choice through setDefault. The choice is either
 * automatic (matched to the current language, saved as an empty tag) or manual (matched by full
 * pattern, saved as that pattern).
 */
package com.bririrex.app.sdk.d.gl;

import android.content.Context;

import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeFormat {
	private static TimeFormat current;
	public static final ArrayList<TimeFormat> formats = new ArrayList<TimeFormat>();

	public final String langTag;// 语言代码

	/**
	 * 完整的时间格式
	 */
	public final String fullFormat;

	/**
	 * 完整的时间格式的俄文格式
	 */
	public final String fullFormatRu;

	public final String dateFormat;// 仅日期格式
	public final String timeFormat;// 仅时间格式

	/**
	 * 去掉了秒的时间格式
	 */
	public final String lessSecondFormat;

	/**
	 * 去掉了年和秒的时间格式
	 */
	public final String lessYearSecondFormat;

	/**
	 * 去掉了年月日 秒的时间格式
	 */
	public final  String lessSecondTimeFormat;

	public final  String dayFormat;

	private boolean valid = true;

	/**
	 * Never throws on bad input: unparsable text marks the object invalid and every field becomes
	 * the empty string. A key missing from a valid line also gives the empty string.
	 */
	public TimeFormat(String str) {
		JSONObject jo = null;
		try {
			jo = new JSONObject(str);
		} catch (JSONException e) {
			valid = false;
		}
		// 无效的行也要能构造出对象，随后在init中被丢弃
		if (jo == null) {
			jo = new JSONObject();
		}

		langTag = jo.optString("langStr");
		fullFormat = jo.optString("full");
		fullFormatRu = jo.optString("full_ru");
		dateFormat = jo.optString("date");
		timeFormat = jo.optString("time");
		lessSecondFormat = jo.optString("less_second");
		lessYearSecondFormat = jo.optString("less_year_second");
		lessSecondTimeFormat = jo.optString("less_second_time");
		dayFormat = jo.optString("day");
	}

	public static TimeFormat getCurrent() {
		return current;
	}

	public static void init(Context ctx) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(ctx.getAssets().open("custom_time_format")));
			String line;
			while ((line = br.readLine()) != null) {
				TimeFormat tf = new TimeFormat(line);
				if (tf.valid)
					formats.add(tf);
			}
		} catch (IOException e) {
			VLog.e("VTimeFormat.init", e);
		} finally {
			IoUtils.closeSilently(br);
		}

		// The fallback is added unconditionally, which keeps formats non-empty so that setDefault
		// can fall back to formats.get(0).
		if (formats.isEmpty()) {// 如果客户定制文件无法读取,使用默认的时间格式.
			formats.add(new TimeFormat("{\"langStr\"=\"en_US\", \"full\"=\"M/d/yyyy h:mm:ss a\", \"date\"=\"M/d/yyyy\", \"time\"=\"h:mm:ss a\", \"less_second\"=\"M/d/yyyy h:mm a\", \"less_year_second\"=\"M/d h:mm a\", \"less_second_time\"=\"h:mm a\",\"day\"=\"M/d\"}"));
		}

		// An empty saved tag selects automatic mode.
		String def = (String) PreferenceHelper.getValue(prefCurFormatTag, "");
		setDefault(def);
	}

	/** @return 是否设置成功 */
	public static boolean setDefault(String fmt) {
		// Automatic mode takes the first format whose langTag ends the current tag, e.g. "zh_CN"
		// matches an entry tagged "zh_CN". An entry with an empty langTag matches any language, so
		// list order decides.
		if (StringUtils.isEmpty(fmt)) {
			for (TimeFormat tf : formats) {
				if (LanguageManager.getCurrentLanguageTag().endsWith(tf.langTag)) {
					current = tf;
					PreferenceHelper.putValue(prefCurFormatTag, "");
					VLog.i("VTimeFormat.setDefault()", "set auto success");
					return true;
				}
			}
		} else {
			// For example, fmt "M/d/yyyy h:mm:ss a" selects the built-in en_US entry.
			TimeFormat match = null;
			for (TimeFormat tf : formats) {
				// A manual choice matches by suffix on fullFormat, the longest such fullFormat
				// winning, and stores that fullFormat as the tag.
				if (fmt.endsWith(tf.fullFormat) && (match == null || tf.fullFormat.length() > match.fullFormat.length())) {
					match = tf;
				}
			}
			if (match != null) {
				current = match;
				PreferenceHelper.putValue(prefCurFormatTag, match.fullFormat);
				VLog.i("VTimeFormat.setDefault()", "set manual success");
				return true;
			}
		}
		// When nothing matches, the previous selection stays; only a first-time failure falls back
		// to the first loaded format. As a result, current is non-null after any call once init
		// has filled formats.
		if (current == null)
			current = formats.get(0);
		VLog.i("VTimeFormat.setDefault()", fmt + " set fail");
		return false;
	}

	/**
	 * Removes duplicate full patterns, since several languages may share one, and orders them with
	 * StringUtils.sort.
	 */
	public static ArrayList<String> getFullFormatNames() {
		HashSet<String> set = new HashSet<String>();
		for (TimeFormat tf : formats) {
			set.add(tf.fullFormat);
		}
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(set);
		StringUtils.sort(list, true);
		return list;
	}

	public static ArrayList<String> getFullFormatNamesRu() {
		ArrayList<String> tmp = getFullFormatNames();
		ArrayList<String> esRuVector = new ArrayList<>();
		// Walks the sorted names and takes the Russian pattern of the first format with that full
		// pattern. Empty names are skipped, so the two lists line up index by index only when no
		// full pattern is empty.
		for (String tmpTmp : tmp) {
			for (TimeFormat esFormat : formats) {
				if (!StringUtils.isEmpty(tmpTmp) && tmpTmp.equals(esFormat.fullFormat)) {
					esRuVector.add(esFormat.fullFormatRu);
					break;
				}
			}
		}
		return esRuVector;
	}

	public static String getCurrentTag() {
		return (String) PreferenceHelper.getValue(prefCurFormatTag, "");
	}

	/**
	 * Preference key for the saved choice: empty means automatic, otherwise it holds the chosen
	 * full pattern.
	 */
	private static String prefCurFormatTag = "time_format_current_tagstring";
}
