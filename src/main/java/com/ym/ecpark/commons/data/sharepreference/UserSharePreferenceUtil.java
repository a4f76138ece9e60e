/*
 * Keeps the signed-in user's account, vehicle, binding and message-count data in one private
 * SharedPreferences file, reached through a lazily built singleton. The first getInstance call
 * opens the file from the application context and stores the preferences object and a single
 * shared editor in static fields. Most setters stage values on that editor and commit at once,
 * while getters read the same preferences object and often fall back to an empty or default value
 * when a read fails. The user profile object goes to a LocalCache instead, and phone numbers can
 * be masked and then hashed.
 */
package com.ym.ecpark.commons.data.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushManager;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.utils.MD5Utils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;
import com.ym.ecpark.obd.AppContext;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class UserSharePreferenceUtil {
    /**
     * Single instance, created once inside the synchronized block of getInstance(String) and
     * returned to every later caller.
     */
    private static UserSharePreferenceUtil builder;
    private static Context mContext;

    private final String BIND_WX_OIL_AWARD = "bind_wx_oil_award";
    private final String MEG_SUM_COUNT = "meg_sum_count";
    /**
     * The persisted key is the literal string, not the constant's name, so changing the literal
     * would leave already saved values unreadable under the new key.
     */
    private final String IS_BIND_OBD = "is_band_obd";
    private final String BIND_DEVICE_TYPE = "bind_device_type";
    private final String SHARE_ID = "share_id";
    private final String REQUEST_TOKEND = "request_token";
    private final String FEEDBACK_URL = "feedback_url";

    private UserSharePreferenceUtil() {
    }

    public static UserSharePreferenceUtil getInstance() {
        return getInstance(USER_INFO_SHAREDPREFERENCE);
    }

    /**
     * Because the preference file is chosen only while the instance is first created, a file name
     * passed on any later call has no effect; the public overload always passes the "user" file.
     */
    private static UserSharePreferenceUtil getInstance(String file) {
        if (null == builder) {
            synchronized (UserSharePreferenceUtil.class) {
                if (null == builder) {
                    mContext = AppContext.getInstance();
                    builder = new UserSharePreferenceUtil();
                    if (StringUtil.isEmpty(file)) {
                        file = USER_INFO_SHAREDPREFERENCE;
                    }
                    // MODE_PRIVATE limits the file to this application's own uid; userPre and
                    // editor are static, so every caller shares this one file handle and editor.
                    userPre = mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
                    editor = userPre.edit();
                }
            }
        }
        return builder;
    }

    /**
     * The cached string set is read and handed to SpLocalCache.clear before the preferences are
     * wiped, because after the wipe getSpLocalCache would only return an empty default.
     */
    public void clearData() {
        try {
            SpLocalCache.clear(getSpLocalCache());
            // A fresh editor is used for the wipe; any values still staged on the shared editor
            // stay staged.
            userPre.edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpLocalCache(String data) {
        try {
            Set<String> old = getSpLocalCache();
            // The stored set is copied before adding, since the set returned by getStringSet must
            // not be changed in place. The cast to HashSet holds for the LinkedHashSet default and
            // for sets Android returns; old is never null here because a default is supplied.
            Set<String> dst = old == null ? new LinkedHashSet<String>() : (Set<String>) ((HashSet<String>) old).clone();
            // Adding a string already present leaves the set unchanged, so duplicates are stored
            // once.
            dst.add(data);
            editor.putStringSet(SP_LOCAL_CACHE, dst);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Set<String> getSpLocalCache() {
        // The caller must treat the returned set as read-only; setSpLocalCache shows how to add to
        // it safely.
        return userPre.getStringSet(SP_LOCAL_CACHE, new LinkedHashSet<>());
    }


    /**
     * Created by getInstance(String); every method below depends on that having run first.
     */
    private static SharedPreferences userPre;
    /**
     * One editor shared by all setters, so a commit writes everything staged on it so far,
     * including values staged by another method.
     */
    private static SharedPreferences.Editor editor;


    private static String USER_INFO_SHAREDPREFERENCE = "user";
    private static String SP_LOCAL_CACHE = "sp_local_cache";
    private static String USERNAME = "username";
    private static String USERID = "userid";
    private static String TERMINAL_IDS = "terminal_ids";
    private static String ACTIVE_CODE = "active_code";
    private static String USER_TYPE = "user_type";
    private static String USER_TYPE_TIME = "user_type_time";

    //用户信息
    private static String PLATE_NUMBER = "plate_number";
    private static String VIN_CODE = "vin_code";
    private static String ENGINES_NO = "engines_no";
    private static String PLATE_TYPE = "plate_type";
    private static String PLATE_TYPE_NO = "plate_type_no";
    private static String MODEL_ID = "model_id";
    private static String MODEL_NAME = "model_name";
    /**
     * Note the stored key literal is spelled "totle_mileage"; it must stay as written to read
     * existing data.
     */
    private static String TOTAL_MILEAGE = "totle_mileage";
    private static String OIL_TYPE = "oil_type";

    private static String LAST_LOGIN_TIME = "last_login_time";
    private static String PASSWORD = "password";
    private static String DEVICE_MODULES = "device_modules";
    private static String MESSAGE_CENTER_REFRESH_TIME = "message_center_refresh_time";


    private static String NICKNAME = "nickname";
    private static String WX_NICKNAME = "wx_nickname";
    private static String HEAD = "head";
    private static String SEX = "sex";
    private static String BIRTHDAY = "birthday";
    private static String GRADE = "grade";
    private static String COLLISION_STATUS = "collisionStatus";

    public void setNameAndUserId(String userName, String userId) {
        editor.putString(USERNAME, userName);
        editor.putString(USERID, userId);
        editor.commit();
        // The push service is started only after the name and id are committed, so they are
        // already persisted when it starts.
        PushManager.startWork(mContext, 0, "YOUR_BAIDU_PUSH_API_KEY");
    }

    public void setPhoneNum(String newUserName) {
        editor.putString(USERNAME, newUserName);
        editor.commit();
    }

    /**
     * 保存用户状态
     */
    private static String USER_STATUS = "user_status";

    public void setUserStatus(String status) {
        editor.putString(USER_STATUS, status);
        editor.commit();
    }

    public String getUserName() {
        String result = "";
        try {
            // If the key holds a value of another type, getString throws and the catch leaves the
            // result as "".
            result = userPre.getString(USERNAME, "");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * True whenever the key exists, even if its stored value is empty.
     */
    public boolean hasLocalPassword() {
        return userPre.contains(PASSWORD);
    }

    public void clearPassword() {
        editor.remove(PASSWORD);
        editor.commit();
    }

    public String getUserId() {
        String result = "";
        try {
            result = userPre.getString(USERID, "");
        } catch (Exception e) {
        }
        return result;
    }

    public void setTerminalIds(String terminalIds) {
        editor.putString(TERMINAL_IDS, terminalIds);
        editor.commit();
    }

    public void setIsBindObd(boolean isbind) {
        editor.putBoolean(IS_BIND_OBD, isbind);
        editor.commit();
    }

    public boolean getIsBindObd() {
        return userPre.getBoolean(IS_BIND_OBD, false);
    }

    /**
     * 绑定终端类型
     *
     * @param type
     */
    public void setDeviceType(int type) {
        editor.putInt(BIND_DEVICE_TYPE, type);
        editor.commit();
    }

    public int getDeviceType() {
        return userPre.getInt(BIND_DEVICE_TYPE, 0);
    }

    /**
     * 设备模组
     */
    public void setDeviceModules(int modules) {
        editor.putInt(DEVICE_MODULES, modules);
        editor.commit();
    }

    public int getDeviceModules() {
        // -1 is returned when no modules value has been saved, which keeps it apart from a saved
        // 0.
        return userPre.getInt(DEVICE_MODULES, -1);
    }

    public String getTerminalId() {
        String result = "";
        try {
            result = userPre.getString(TERMINAL_IDS, "");
            // Only the first comma-separated id is returned: "a,b" gives "a", and "" gives ""
            // because split returns one empty element. A value made only of commas, such as ",",
            // splits to an empty array and gives null.
            String temp[] = result.split(",");
            if (temp.length > 0) {
                result = temp[0];
            } else {
                result = null;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public void removeTerminalId() {
        // The key is left in place when getTerminalId returns null, that is when the stored value
        // is made only of commas.
        if (getTerminalId() != null) {
            editor.remove(TERMINAL_IDS);
            editor.commit();
        }
    }

    public String getActiveCode() {
        String result = "";
        try {
            result = userPre.getString(ACTIVE_CODE, "");
        } catch (Exception e) {
        }
        return result;
    }

    public void setActiveCode(String activeCode) {
        // A null or empty code is ignored, so the previously stored code is kept.
        if (StringUtil.isNotEmpty(activeCode)) {
            editor.putString(ACTIVE_CODE, activeCode);
            editor.commit();
        }
    }

    public void removeActiveCode() {
        if (getActiveCode() != null) {
            // The key is overwritten with "" rather than removed, so later reads return "".
            editor.putString(ACTIVE_CODE, "");
            editor.commit();
        }
    }

    public void setUserType(int userType, long time) {
        editor.putInt(USER_TYPE, userType);
        editor.putLong(USER_TYPE_TIME, time);
        editor.commit();
    }

    public int getUserType() {
        int result = 0;
        try {
            // Both values are read before the expiry check below; with no stored time, the time
            // reads as 0.
            long cacheTime = userPre.getLong(USER_TYPE_TIME, 0);
            result = userPre.getInt(USER_TYPE, 0);
            if (3 == result) {
                // Type 3 is kept only while its time is set and within 86400000 ms (24 h);
                // otherwise 0 is returned.
                if (cacheTime == 0 || ((System.currentTimeMillis() - cacheTime > 86400000L))) {
                    result = 0;
                }
            }
        } catch (Exception e) {
            // Reached when a stored value has another type, such as a user type stored as a
            // string; getString then recovers it.
            if (result == 0) {
                //兼容一下旧版本
                String result2 = userPre.getString(USER_TYPE, "");
                if (StringUtil.isNotEmpty(result2)) {
                    try {
                        result = Integer.parseInt(result2);
                        // The parsed type is rewritten as an int with the current time, so the
                        // next call reads it directly and a type of 3 stays valid for the
                        // following 24 hours. Example: a stored "3" is parsed to 3, saved with
                        // now, and returned as 3.
                        UserSharePreferenceUtil.getInstance().setUserType(result, System.currentTimeMillis());
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    public void setCarInfo(String plateNumber, String vinCode, String enginesNo, String plateType, String plateTypeNo, String modelName, String modelId, String totleMileage, boolean isForce) {
        // Without isForce, each field is written only when non-empty and the old value is kept
        // otherwise; with isForce, empty strings are written and a null value removes its key, as
        // putString(key, null) does.
        if (StringUtil.isNotEmpty(plateNumber) || isForce) {
            editor.putString(PLATE_NUMBER, plateNumber);
        }
        if (StringUtil.isNotEmpty(vinCode) || isForce) {
            editor.putString(VIN_CODE, vinCode);
        }
        if (StringUtil.isNotEmpty(enginesNo) || isForce) {
            editor.putString(ENGINES_NO, enginesNo);
        }
        if (StringUtil.isNotEmpty(plateType) || isForce) {
            editor.putString(PLATE_TYPE, plateType);
        }
        if (StringUtil.isNotEmpty(plateTypeNo) || isForce) {
            editor.putString(PLATE_TYPE_NO, plateTypeNo);
        }
        if (StringUtil.isNotEmpty(modelName) || isForce) {
            editor.putString(MODEL_NAME, modelName);
        }
        if (StringUtil.isNotEmpty(modelId) || isForce) {
            editor.putString(MODEL_ID, modelId);
        }
        if (StringUtil.isNotEmpty(totleMileage) || isForce) {
            editor.putString(TOTAL_MILEAGE, totleMileage);
        }
        // One commit persists all fields staged above together.
        editor.commit();
    }

    public void setPlateVin(String vinCode) {
        editor.putString(VIN_CODE, vinCode);
        editor.commit();
    }

    public String getModelName() {
        String result = "";
        try {
            result = userPre.getString(MODEL_NAME, "");
        } catch (Exception e) {
        }
        return result;
    }

    public String getModelId() {
        String result = "";
        try {
            result = userPre.getString(MODEL_ID, "");
        } catch (Exception e) {
        }
        return result;
    }

    public String getTotalMileage() {
        String result = "";
        try {
            result = userPre.getString(TOTAL_MILEAGE, "");
        } catch (Exception e) {
        }
        return result;
    }

    public void setTotalMileage(String totalMileage) {
        // An empty mileage stages nothing, but commit still runs and writes anything else pending
        // on the shared editor.
        if (StringUtil.isNotEmpty(totalMileage)) {
            editor.putString(TOTAL_MILEAGE, totalMileage);
        }
        editor.commit();
    }

    public void setOilType(String oilType) {
        editor.putString(OIL_TYPE, oilType);
        editor.commit();
    }

    public void setLastLoginTime(String lastLoginTime) {
        editor.putString(LAST_LOGIN_TIME, lastLoginTime);
        editor.commit();
    }

    public String getLastLoginTime() {
        // "0" is returned when no login time has been saved or the read fails.
        String result = "0";
        try {
            result = userPre.getString(LAST_LOGIN_TIME, "0");
        } catch (Exception e) {
        }
        return result;
    }

    public void setMessageCenterRefreshTime(long time) {
        editor.putLong(MESSAGE_CENTER_REFRESH_TIME, time);
        editor.commit();
    }


    public void setUserInfo(UserInfoResponse response) {
        LocalCache localCache = new LocalCache(UserInfoResponse.class);
        if (response == null) {
            // A null response removes the cached profile synchronously instead of saving null.
            localCache.removeSync();
        } else {
            localCache.save(response);
        }
    }

    public UserInfoResponse getUserInfo() {
        LocalCache localCache = new LocalCache(UserInfoResponse.class);
        return (UserInfoResponse) localCache.get();
    }

    public void setNickname(String nickname) {
        editor.putString(NICKNAME, nickname);
        editor.commit();
    }

    public String getNickname() {
        return userPre.getString(NICKNAME, "");
    }

    public void setWxNickname(String nickname) {
        editor.putString(WX_NICKNAME, nickname);
        editor.commit();
    }

    public String getWxNickname() {
        return userPre.getString(WX_NICKNAME, "");
    }

    /**
     * setHead and getHead are the only methods that lock the instance; all others run
     * unsynchronized.
     */
    public synchronized void setHead(String head) {
        editor.putString(HEAD, head).commit();
    }

    public synchronized String getHead() {
        return userPre.getString(HEAD, "");
    }

    public void setSex(String sex) {
        editor.putString(SEX, sex).commit();
    }

    public String getSex() {
        return userPre.getString(SEX, "");
    }

    public void setBirthday(String birthday) {
        editor.putString(BIRTHDAY, birthday).commit();
    }

    public String getBirthday() {
        return userPre.getString(BIRTHDAY, "");
    }

    public void setGrade(String grade) {
        editor.putString(GRADE, grade).commit();
    }

    public String getGrade() {
        return userPre.getString(GRADE, "");
    }

    public void setCollisionStatus(int collisionStatus) {
        editor.putInt(COLLISION_STATUS, collisionStatus);
        editor.commit();
    }

    public void setBindWxOilAward(String url) {
        editor.putString(BIND_WX_OIL_AWARD, url);
        editor.commit();
    }

    public String getBindWxOilAward() {
        String result = "";
        try {
            result = userPre.getString(BIND_WX_OIL_AWARD, "");
        } catch (Exception e) {
        }
        return result;
    }

    public void clearMegSumCount() {
        editor.remove(MEG_SUM_COUNT);
        editor.commit();
    }

    public int incMegSumCount() {
        // Read, increment and write back; example: a stored 4 becomes 5 and 5 is returned.
        int count = userPre.getInt(MEG_SUM_COUNT, 0);
        count++;
        editor.putInt(MEG_SUM_COUNT, count);
        editor.commit();
        return count;
    }

    public int delMegSumCount(int c) {
        // A count of zero or less stores nothing and returns the argument itself, not the stored
        // total.
        if (c <= 0) {
            return c;
        }
        int count = userPre.getInt(MEG_SUM_COUNT, 0);
        // No lower bound is applied: a stored 2 minus 5 is saved and returned as -3.
        count -= c;
        editor.putInt(MEG_SUM_COUNT, count);
        editor.commit();
        return count;
    }

    public int getMegSumCount() {
        return userPre.getInt(MEG_SUM_COUNT, 0);
    }

    /**
     * The key is any caller-chosen name in the same file, so it shares a namespace with the fixed
     * keys above.
     */
    public void incMegCount(String key) {
        int count = userPre.getInt(key, 0);
        editor.putInt(key, ++count);
        editor.commit();
    }

    public void setMegCount(String key, int cnt) {
        editor.putInt(key, cnt);
        editor.commit();
    }

    public int clearMegCount(String key) {
        // The previous value, or 0 when the key is absent, is returned before the key is removed.
        int cnt = userPre.getInt(key, 0);
        editor.remove(key);
        editor.commit();
        return cnt;
    }

    public int getMegCount(String key) {
        return userPre.getInt(key, 0);
    }

    public void saveAudioMsgStatus(String key, boolean on) {
        editor.putBoolean(key, on);
        editor.commit();
    }

    public boolean getAudioMsgStatus(String key) {
        // Keys never saved read as true, so audio messages count as on until saveAudioMsgStatus
        // stores false.
        return userPre.getBoolean(key, true);
    }

    public void saveShareId(String shareId) {
        editor.putString(SHARE_ID, shareId);
        editor.commit();
    }

    public String getShareId() {
        return userPre.getString(SHARE_ID, "");
    }

    public void setRequestToken(String token) {
        editor.putString(REQUEST_TOKEND, token);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value).commit();
    }

    public int getInt(String key) {
        return userPre.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return userPre.getBoolean(key, false);
    }

    public String getRequestToken() {
        String token = "";
        // When userPre is null this returns "" instead of reading.
        if (userPre != null) {
            token = userPre.getString(REQUEST_TOKEND, "");
        }
        return token;
    }

    public void setFeedBackUrl(String url) {
        editor.putString(FEEDBACK_URL, url);
        editor.commit();
    }

    public String getFeedBackUrl() {
        return userPre.getString(FEEDBACK_URL, "");
    }

    public String getMarkMobileNumber() {
        String strNewMobileNum;
        String s = getUserName();
        strNewMobileNum = "";
        try {
            if (!TextUtils.isEmpty(s)) {
                /**
                 * 隐藏手机号中间四位号码
                 */
                String strMobileNum = s;
                // The regex replaces the middle four digits of each run of eleven digits, so
                // "12345678901" becomes "123****8901" before hashing; a string with no such run is
                // hashed unchanged.
                strNewMobileNum = strMobileNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                // If hashing throws, the catch returns the masked but unhashed string; an empty
                // user name returns "".
                strNewMobileNum = MD5Utils.md5hash(strNewMobileNum);
            }
        } catch (Exception e) {
        }
        return strNewMobileNum;
    }

    public String getMarkMobileByParam(String mobile) {
        String strNewMobileNum;
        String s = mobile;
        strNewMobileNum = "";
        try {
            if (!TextUtils.isEmpty(s)) {
                /**
                 * 隐藏手机号中间四位号码
                 */
                String strMobileNum = s;
                // Same masking and hashing as getMarkMobileNumber, applied to the passed number
                // instead of the stored user name.
                strNewMobileNum = strMobileNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                strNewMobileNum = MD5Utils.md5hash(strNewMobileNum);
            }
        } catch (Exception e) {
        }
        return strNewMobileNum;
    }

    public String getMarkMobileByParam2(String mobile) {
        String strNewMobileNum;
        String s = mobile;
        // Starting from the input means a null or empty number is returned as given, and the hash
        // is taken without masking.
        strNewMobileNum = s;
        try {
            if (!TextUtils.isEmpty(s)) {
                strNewMobileNum = MD5Utils.md5hash(s);
            }
        } catch (Exception e) {
        }
        return strNewMobileNum;
    }


}
