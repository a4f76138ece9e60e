/*
 * Draws a two-bar comparison of the user's value against an average. setup writes the unit and
 * both formatted numbers, then sizes the bars so the larger value fills 126 dp and the smaller one
 * is scaled in proportion. Views are inflated and looked up once in init, so setup can be called
 * again to refresh.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLGraphData;
import com.ym.ecpark.obd.R;

public class GraphLayout extends FrameLayout {
    public GraphLayout(Context context) {
        this(context, null);
    }

    private TextView tvItemDlUnit;
    private TextView tvItemRectMyResult;
    private View viewItemRectBlueMy;
    private TextView tvItemRectAveResult;
    private View viewItemRectYellowAve;

    public GraphLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.include_dl_score_graph, this);
        tvItemDlUnit = (TextView) findViewById(R.id.tvItemDlUnit);
        tvItemRectMyResult = (TextView) findViewById(R.id.tvItemRectMyResult);
        tvItemRectAveResult = (TextView) findViewById(R.id.tvItemRectAveResult);
        viewItemRectYellowAve = findViewById(R.id.viewItemRectYellowAve);
        viewItemRectBlueMy = findViewById(R.id.viewItemRectBlueMy);
    }

    public void setup(DLGraphData data) {
        tvItemDlUnit.setText("(" + data.measure + ")");
        tvItemRectMyResult.setText(DoubleUtil.formatValue(data.mydata));
        tvItemRectAveResult.setText(DoubleUtil.formatValue(data.avgData));
        // Tallest bar height in dp; getRectHeight repeats the same 126, so both must change
        // together.
        final float rectMaxHeight = 126;// 单位dp
        //  小于等于均值最大126dp 按小于的算法比例计算大的
        if (data.avgData == data.mydata) {
            ViewGroup.LayoutParams avgLayoutParam = viewItemRectYellowAve.getLayoutParams();
            avgLayoutParam.height = DisplayUtils.dip2px(getContext(), rectMaxHeight);
            viewItemRectYellowAve.setLayoutParams(avgLayoutParam);
            ViewGroup.LayoutParams myLayoutParam = viewItemRectBlueMy.getLayoutParams();
            myLayoutParam.height = DisplayUtils.dip2px(getContext(), rectMaxHeight);
            viewItemRectBlueMy.setLayoutParams(myLayoutParam);
        } else if (data.avgData > data.mydata) {
            ViewGroup.LayoutParams avgLayoutParam = viewItemRectYellowAve.getLayoutParams();
            avgLayoutParam.height = DisplayUtils.dip2px(getContext(), rectMaxHeight);
            viewItemRectYellowAve.setLayoutParams(avgLayoutParam);

            ViewGroup.LayoutParams myLayoutParam = viewItemRectBlueMy.getLayoutParams();
            myLayoutParam.height =
                    DisplayUtils.dip2px(getContext(), getRectHeight(data.avgData, data.mydata));
            viewItemRectBlueMy.setLayoutParams(myLayoutParam);
        } else {
            ViewGroup.LayoutParams avgLayoutParam = viewItemRectYellowAve.getLayoutParams();
            avgLayoutParam.height =
                    DisplayUtils.dip2px(getContext(), getRectHeight(data.mydata, data.avgData));
            viewItemRectYellowAve.setLayoutParams(avgLayoutParam);

            ViewGroup.LayoutParams myLayoutParam = viewItemRectBlueMy.getLayoutParams();
            myLayoutParam.height = DisplayUtils.dip2px(getContext(), rectMaxHeight);
            viewItemRectBlueMy.setLayoutParams(myLayoutParam);
        }
    }

    /**
     * Returns value as a share of baseValue times 126, truncated toward zero by the int cast;
     * callers pass the larger value as baseValue, so non-negative inputs give 0 to 126.
     */
    private int getRectHeight(float baseValue, float value) {
        float rectMaxHeight = 126;// 柱状最高高度
        return (int) (value / baseValue * rectMaxHeight);
    }
}
