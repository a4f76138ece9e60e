package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.misc.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/**
 * 驾驶评分规则: 每类事件每次的扣分, 由服务器下发并保存在本地
 */
public class TrackGradeInfo {

    private static final String PREF_KEY = "track_grade_infos_tagstring";

    public int type;
    public float score;

    public static TrackGradeInfo parseJson(JSONObject obj) {
        TrackGradeInfo g = new TrackGradeInfo();
        g.type = obj.optInt("type");
        g.score = (float) obj.optDouble("score", 0);
        return g;
    }

    public static void saveGradeInfos(Set<TrackGradeInfo> infos) {
        JSONArray arr = new JSONArray();
        try {
            for (TrackGradeInfo g : infos) {
                JSONObject o = new JSONObject();
                o.put("type", g.type);
                o.put("score", g.score);
                arr.put(o);
            }
        } catch (Exception e) {
            return;
        }
        PreferenceHelper.putValue(PREF_KEY, arr.toString());
    }

    /** 某类事件发生num次的得分(保存的规则中没有该类时为0) */
    public static float computeScore(int type, int num) {
        try {
            JSONArray arr = new JSONArray((String) PreferenceHelper.getValue(PREF_KEY, "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                if (o.optInt("type") == type) {
                    return (float) o.optDouble("score", 0) * num;
                }
            }
        } catch (Exception e) {
            // no rules
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TrackGradeInfo && ((TrackGradeInfo) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
