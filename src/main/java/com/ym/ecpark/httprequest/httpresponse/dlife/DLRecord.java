/*
 * One personal driving record: farthest distance, longest time or most consecutive days, with its
 * value, period, image and description. Instance helpers pick a display name and an icon from
 * type. Static helpers map a type code to a text colour, a gradient background or a rectangle
 * background. The three type constants drive every switch, so a new type needs a case in each
 * helper or it falls to that helper's default.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.obd.R;

import java.io.Serializable;

public class DLRecord implements Serializable {
    public static final int TYPE_DISTANCE = 1;// 驾驶最远距离
    public static final int TYPE_TIME = 2; // 驾驶最长时间
    public static final int TYPE_DAY = 3; // 连续驾驶天数
    public String img;
    public int value;// 记录值 距离单位公里 ，时间单位毫秒，天数单位天。
    public int startTime; // 记录开始时间 时间戳
    public int endTime; // 记录结束时间 时间戳
    public int type;// 1最远 2最久 3连续
    public int isNew;
    public String description; // 记录描述


    /**
     * type stays 0 with this constructor, which matches none of the type constants.
     */
    public DLRecord() {
    }

    public DLRecord(int type) {
        this.type = type;
    }

    /**
     * A non-empty description takes priority over the fixed label. An unknown type with no
     * description gives an empty string.
     */
    public String getRecordName() {
        if (!TextUtils.isEmpty(description)) {
            return description;
        }
        switch (type) {
            case TYPE_DISTANCE:
                return "最远行驶距离";
            case TYPE_TIME:
                return "最长行驶时间";
            case TYPE_DAY:
                return "连续开车天数";
        }
        return "";
    }

    /**
     * recordValue is compared against the type constants, and unknown codes give Color.BLACK
     * rather than a resource colour.
     */
    public static int getRecordTextColor(Context context, int recordValue) {
        switch (recordValue) {
            case TYPE_DISTANCE:
                return ContextCompat.getColor(context, R.color.color_1465f0);
            case TYPE_TIME:
                return ContextCompat.getColor(context, R.color.color_ff7f7f);
            case TYPE_DAY:
                return ContextCompat.getColor(context, R.color.color_6145ef);
        }
        return Color.BLACK;
    }

    /**
     * The distance and day codes get their own gradients. The time code and every other code share
     * the default gradient, so this method never returns null, unlike getRecordRectBg.
     */
    public static Drawable getRecordBg(Context context, int recordValue) {
        Drawable drawable;
        switch (recordValue) {
            case TYPE_DISTANCE:
                drawable = new DrawableBuilder(context).radius(6)
                        .buildGradientDrawable(ContextCompat.getColor(context, R.color.color_44b0ff),
                                ContextCompat.getColor(context, R.color.color_4b84ff));
                break;
            case TYPE_DAY:
                drawable = new DrawableBuilder(context).radius(6)
                        .buildGradientDrawable(ContextCompat.getColor(context, R.color.color_8073ff),
                                ContextCompat.getColor(context, R.color.color_6659fe));
                break;
            default:
                drawable = new DrawableBuilder(context).radius(6)
                        .buildGradientDrawable(ContextCompat.getColor(context, R.color.color_ff8f73),
                                ContextCompat.getColor(context, R.color.color_ff4343));
                break;
        }
        return drawable;
    }

    /**
     * Only the three known codes produce a drawable; any other code returns null.
     */
    public static Drawable getRecordRectBg(Context context, int recordValue) {
        Drawable drawable = null;
        switch (recordValue) {
            case TYPE_DISTANCE:
                drawable = new DrawableBuilder(context).radius(8, 0, 6, 0).solid(R.color.color_6a9dff).build();
                break;
            case TYPE_TIME:
                drawable = new DrawableBuilder(context).radius(8, 0, 6, 0).solid(R.color.color_ff7f7f).build();
                break;
            case TYPE_DAY:
                drawable = new DrawableBuilder(context).radius(8, 0, 6, 0).solid(R.color.color_a190f6).build();
                break;
        }
        return drawable;
    }

    /**
     * Returns 0 for an unknown type, which is not a drawable id, so callers must check the result
     * before using it.
     */
    public int getImageRes() {
        switch (type) {
            case TYPE_DISTANCE:
                return R.drawable.ic_achievement_distance;
            case TYPE_TIME:
                return R.drawable.ic_achievement_time;
            case TYPE_DAY:
                return R.drawable.ic_achievement_day;
        }
        return 0;
    }



}
