/*
 * Loads the error-code descriptions for the current SDK locale from an XML resource into a static
 * map keyed by numeric code. Each call clears the map and refills it, and the method is
 * synchronized so two loads cannot interleave.
 */
package com.bririrex.app.ui.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.VLog;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Locale;

public class ErrCodeStrings {
    private static final HashMap<Integer, String> errorStrings = new HashMap<Integer, String>(100);
  
    /**
     * 加载错误码
     */
    public static synchronized void loadErrorStrings(Context ctx) {
        XmlResourceParser pullParser = null;

        errorStrings.clear();

        // English is the fallback when no locale is set or its language_country pair matches none
        // of the branches; for example, fr_CA gets English.
        int languageResId = R.xml.errcode_string_en_us;
        Locale locale = SdkConfig.currentLocale;
        if (locale != null){
            String locLang = locale.getLanguage() + "_" + locale.getCountry();
            if (locLang.equals("zh_CN")) {
                languageResId = R.xml.errcode_string_zh_cn;
            }else if(locLang.equals("zh_TW")){
                languageResId = R.xml.errcode_string_zh_tw;
            }else if(locLang.equals("ru_RU")){
                languageResId = R.xml.errcode_string_ru_ru;
            }else if(locLang.equals("pt_PT")){
                languageResId = R.xml.errcode_string_pt_pt;
            }else if(locLang.equals("es_ES")){
                languageResId = R.xml.errcode_string_es_es;
            }else if(locLang.equals("de_DE")){
                languageResId = R.xml.errcode_string_de_de;
            }else if(locLang.equals("it_IT")){
                languageResId = R.xml.errcode_string_it_it;
            }else if(locLang.equals("fr_FR")){
                languageResId = R.xml.errcode_string_fr_fr;
            }else if(locLang.equals("ko_KR")){
                languageResId = R.xml.errcode_string_ko_kr;
            }
        }

        pullParser = ctx.getResources().getXml(languageResId);

        // These are declared outside the loop, so an element missing name or desc keeps the
        // previous element's value for that attribute.
        String key = "", value = "";
        try {
            while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = pullParser.getName();
                    // The tag match ignores case; any other tag is skipped.
                    if ("String".equalsIgnoreCase(tagName)) {
                        for (int i = 0; i < pullParser.getAttributeCount(); ++i) {
                            if ("name".equals(pullParser.getAttributeName(i))) {
                                // Drops the first two characters before the hex parse, so a name
                                // of 0x1A becomes 1A and maps to key 26.
                                key = pullParser.getAttributeValue(i).substring(2);
                            } else if ("desc".equals(pullParser.getAttributeName(i))) {
                                value = pullParser.getAttributeValue(i);
                            }
                        }
                        errorStrings.put(Integer.parseInt(key, 16), value);
                    }
                }
                pullParser.next();
            }
        } catch (Exception e) {
            // Any parse error, such as a name that is not hex, ends loading at that point; entries
            // read before it stay in the map.
            VLog.e("ErrCodeStr",e);
        } finally {
            if (pullParser != null) {
                // Closing in finally releases the parser even after an error.
                pullParser.close();
            }
        }
    }
    
}
