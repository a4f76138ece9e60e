/*
 * A chart marker popup. For each highlighted entry it shows a label, the entry's value with a unit
 * chosen by type, and a time string. The time string is taken from xValue at index x.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.ym.ecpark.obd.R;

import java.util.ArrayList;

public class MMarkerView extends MarkerView {

    private TextView title;
    private TextView value;
    private TextView time;
    private int type;

    private ArrayList xValue;

    public MMarkerView(Context context, int layoutResource, int type, ArrayList xValue) {
        super(context, layoutResource);
        this.type = type;
        title = findViewById(R.id.view_marker_data_title);
        value = findViewById(R.id.view_marker_data_value);
        time = findViewById(R.id.view_marker_data_time);
        this.xValue = xValue;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // type 0 shows the raw float value in bar. Any other type truncates the value to an int
        // and shows degrees Celsius.
        if (type == 0) {
            title.setText("气压：");
            value.setText(String.valueOf(e.getY() + " Bar"));
        } else {
            title.setText("温度：");
            value.setText(String.valueOf((int) e.getY() + " ℃"));
        }
        // The entry's x is truncated and used as a list index, so it must be within xValue, and
        // that element must be a CharSequence or the cast throws.
        time.setText((CharSequence) xValue.get((int) e.getX()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        //这里是MarkView相对与点的位置偏移量
        //设置成居中显示
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
