package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 车型库类型：乘用车库（{@link #CAR_LIBS_TYPE_1}）与商用车库（{@link #CAR_LIBS_TYPE_2}），当前类型在选车流程中共用。
 */
public class CarManagerUtils {

    public static final int CAR_LIBS_TYPE_1 = 1;
    public static final int CAR_LIBS_TYPE_2 = 2;

    /** 切换车型库后回调，参数为切换前的类型。 */
    public interface Callback {
        void onClick(int oldCurType);
    }

    private static CarManagerUtils sInstance;

    private int mCurrType = CAR_LIBS_TYPE_1;

    private CarManagerUtils() {
    }

    public static synchronized CarManagerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new CarManagerUtils();
        }
        return sInstance;
    }

    public int getCurrType() {
        return mCurrType;
    }

    public void setCurrType(int type) {
        mCurrType = type;
    }

    /** 在两个车型库之间切换。 */
    public void change() {
        mCurrType = mCurrType == CAR_LIBS_TYPE_1 ? CAR_LIBS_TYPE_2 : CAR_LIBS_TYPE_1;
    }

    /** 离开选车流程时恢复为乘用车库。 */
    public void destroy() {
        mCurrType = CAR_LIBS_TYPE_1;
    }

    /**
     * 让 textView 成为切换入口：显示可切换到的另一个车型库，点击后切换并回调 callback。
     * isFooter 为 true 时是列表底部入口，否则是无结果时的提示。
     */
    public void setCarType(Context context, final TextView textView, final Callback callback, final boolean isFooter) {
        if (textView == null) {
            return;
        }
        updateText(textView, isFooter);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = mCurrType;
                change();
                updateText(textView, isFooter);
                if (callback != null) {
                    callback.onClick(old);
                }
            }
        });
    }

    private void updateText(TextView textView, boolean isFooter) {
        String target = mCurrType == CAR_LIBS_TYPE_1 ? "商用车型库" : "乘用车型库";
        textView.setText(isFooter ? "找不到车型？切换至" + target : "没有找到相关车型，试试切换至" + target);
    }
}
