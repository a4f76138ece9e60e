/*
 * Keeps one user's running driving totals (time, mileage, acceleration, brake and turn counts,
 * score, sensor status) and caches one instance in the static lastInfo, backed by a JSON string
 * stored through PreferenceHelper under "track_total_info_tagstring". getLastInfo loads that
 * string into the cache the first time it runs, then hands the cache out only when it belongs to
 * the signed-in user and otherwise returns a fresh zeroed instance. saveLastInfo replaces the
 * cache and rewrites the stored JSON, so the two methods share lastInfo and the preference key.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;

import org.json.JSONObject;

public class TrackTotalInfo {

    private static final String TAG                             = "TrackTotalInfo";

    public long                 totalTime;
    public long                 totalMileage;
    public long                 totalAccelerationNum;
    public long                 totalBrakesNum;
    public long                 totalTurnNum;
    /**
     * strat and end default to construction time, but the blank instance built in getLastInfo sets
     * both to 0, and a stored record without these keys loads them as 0.
     */
    public long                 strat                           = System.currentTimeMillis();
    public long                 end                             = System.currentTimeMillis();
    /**
     * -1 means no owner; getLastInfo never returns a cached record whose userId is -1 or lower.
     */
    public long                 userId                          = -1;
    public int                  driveScore;
    public String               driveComment;
    /**
     * Defaults to 1, and loading keeps 1 when the stored JSON has no sensorStatus key.
     */
    public int                  sensorStatus                    = 1;

    /**
     * Shared by getLastInfo and saveLastInfo; once set it is not reloaded from preferences for the
     * life of the process.
     */
    private static TrackTotalInfo lastInfo = null;

    public static TrackTotalInfo getLastInfo(){
        if(lastInfo==null){
            lastInfo = new TrackTotalInfo();
            String tstr = (String) PreferenceHelper.getValue("track_total_info_tagstring","");
            if(!StringUtils.isEmpty(tstr)){
                try {
                    JSONObject jsonObject = new JSONObject(tstr);
                    // optLong and optInt give 0 for a missing key, so a stored record without
                    // userId loads with userId 0 rather than -1.
                    lastInfo.userId = jsonObject.optLong("userId");
                    lastInfo.strat = jsonObject.optLong("strat");
                    lastInfo.end = jsonObject.optLong("end");
                    lastInfo.totalTime = jsonObject.optLong("totalTime");
                    lastInfo.totalMileage = jsonObject.optLong("totalMileage");
                    lastInfo.totalAccelerationNum = jsonObject.optLong("totalAccelerationNum");
                    lastInfo.totalBrakesNum = jsonObject.optLong("totalBrakesNum");
                    lastInfo.totalTurnNum = jsonObject.optLong("totalTurnNum");
                    lastInfo.driveScore = jsonObject.optInt("driveScore");
                    lastInfo.sensorStatus= jsonObject.optInt("sensorStatus",1);
                }catch (Exception e){
                    // A malformed string fails in the JSONObject constructor before any field is
                    // set, so lastInfo keeps its defaults, including userId -1, and callers get
                    // the blank instance.
                    VLog.e(TAG,e);
                }
            }
        }
        User user = SdkManager.getInstance().accountService.getCurrentUser();
        // Example: cached userId 1001 and current serverUserId 1002, or no signed-in user, both
        // return a new zeroed instance while the cache itself stays unchanged.
        if(lastInfo==null||(lastInfo!=null&&(lastInfo.userId<=-1||user==null||user.serverUserId!=lastInfo.userId))){
            TrackTotalInfo info = new TrackTotalInfo();
            info.strat = 0;
            info.end = 0;
            return info;
        }
        return lastInfo;
    }

    public static void saveLastInfo(TrackTotalInfo info){
        if(info==null)
            return;
        // The cache is replaced before serializing, so even if writing the JSON fails the
        // in-memory value is already the new one; driveComment is not among the written keys and
        // reloads as null.
        lastInfo = info;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId",info.userId);
            jsonObject.put("strat",info.strat);
            jsonObject.put("end",info.end);
            jsonObject.put("totalTime",info.totalTime);
            jsonObject.put("totalMileage",info.totalMileage);
            jsonObject.put("totalAccelerationNum",info.totalAccelerationNum);
            jsonObject.put("totalBrakesNum",info.totalBrakesNum);
            jsonObject.put("totalTurnNum",info.totalTurnNum);
            jsonObject.put("driveScore",info.driveScore);
            jsonObject.put("sensorStatus",info.sensorStatus);
            PreferenceHelper.putValue("track_total_info_tagstring",jsonObject.toString());

        }catch (Exception e){
            VLog.e(TAG,e);
        }
    }

    /**
     * Valid only once driving time has accumulated; the blank instance from getLastInfo, with
     * totalTime 0, is invalid.
     */
    public boolean isValid(){
        return totalTime>0;
    }


}
