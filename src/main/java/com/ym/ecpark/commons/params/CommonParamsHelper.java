/*
 * A singleton that gathers device and app facts once in its constructor: the device id, app
 * version, screen size, URL-encoded model, brand and locale country and language. getHighParams
 * combines these with values read on every call (a new request id, location, network type, user
 * id, token and last login time). getLowParams combines them with OS and ROM details. Each method
 * fills a bean, serializes it with JsonUtil and parses the result back into a JSONObject. Empty
 * output or a parse error yields an empty object. AppContext must be ready, with its screen size
 * set, before the first getInstance call.
 */
package com.ym.ecpark.commons.params;

import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.LocationUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.RomUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.obd.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper {
    
    private String mUdid = "";
    private String mOsCountry = "";
    private String mOsLanguage = "";
    /**
     * Assigned only here, so every request carries this channel value.
     */
    private String mChannel = "official";
    private String mVersion;
    private int mScreenWidth;
    private int mScreenHeight;
    private String mDeviceModel;
    private String mBrand;

    private CommonParamsHelper() {
        mUdid = PhoneInfoUtil.getIMEI(AppContext.getInstance());
        mVersion = SystemUtil.getVersionName();
        // Captured once, so later changes to the screen size are not seen.
        mScreenWidth = AppContext.screenWidth;
        mScreenHeight = AppContext.screenHeight;
        try {
            // URL-encoded so that spaces and symbols in the model name can travel as a parameter;
            // if encoding throws, mDeviceModel stays null.
            mDeviceModel = URLEncoder.encode(SystemUtil.getMobileVersion(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        mBrand = PhoneInfoUtil.getBrand();
        // Country and language stay "" when the locale is missing or reports empty values.
        Locale aLocale = Locale.getDefault();
        if (aLocale != null) {
            String country = aLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mOsCountry = country;
            }
            String language = aLocale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mOsLanguage = language;
            }
        }
    }

    /**
     * The JVM initializes Holder on the first read of INSTANCE, so the singleton is created once,
     * lazily and thread-safely.
     */
    private static abstract class Holder {
        private static final CommonParamsHelper INSTANCE = new CommonParamsHelper();
    }

    public static CommonParamsHelper getInstance() {
        return Holder.INSTANCE;
    }

    public JSONObject getHighParams() {
        HighParamsBean highParamsBean = new HighParamsBean();
        // A fresh UUID on each call gives every request its own id.
        highParamsBean.setRequestId(StringUtil.createUUID());
        highParamsBean.setOpenUuid(mUdid);
        highParamsBean.setVersion(mVersion);
        highParamsBean.setOsCountry(mOsCountry);
        highParamsBean.setOsLanguage(mOsLanguage);
        highParamsBean.setChannel(mChannel);
        highParamsBean.setLatitude(LocationUtil.getInstance().getLatitude());
        highParamsBean.setLongitude(LocationUtil.getInstance().getLongitude());
        highParamsBean.setNetworkType(NetworkUtil.getNetworkType(AppContext.getInstance()));
        highParamsBean.setRoute(12);
        highParamsBean.setUserId(UserSharePreferenceUtil.getInstance().getUserId());
        highParamsBean.setToken(UserSharePreferenceUtil.getInstance().getRequestToken());
        highParamsBean.setLastLoginTime(UserSharePreferenceUtil.getInstance().getLastLoginTime());
        highParamsBean.setChannelMark(2);

        // The round trip through a JSON string makes the bean's annotated short names the keys of
        // the JSONObject.
        String jsonString = JsonUtil.toJson(highParamsBean, HighParamsBean.class);
        // An empty object is returned instead of null, so callers can always add to or send it.
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public JSONObject getLowParams() {
        LowParamsBean lowParamsBean = new LowParamsBean();
        lowParamsBean.setOpenUuid(mUdid);
        lowParamsBean.setScreenWidth(mScreenWidth);
        lowParamsBean.setScreenHeight(mScreenHeight);
        lowParamsBean.setDeviceModel(mDeviceModel);
        lowParamsBean.setPlatform(1);
        // The system version and ROM details are read on each call, unlike the model and brand,
        // which are cached.
        lowParamsBean.setSystemVersion(PhoneInfoUtil.getAndroidVersion());
        lowParamsBean.setBrand(mBrand);
        lowParamsBean.setRomName(RomUtil.getRomName());
        lowParamsBean.setRomVersion(RomUtil.getRomVersion());

        String jsonString = JsonUtil.toJson(lowParamsBean, LowParamsBean.class);
        if (TextUtils.isEmpty(jsonString)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
