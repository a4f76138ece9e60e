/*
 * A LinearLayout that shows pressure, temperature and up to three warning labels for one tire, on
 * the left or right side of a shared layout. The constructor inflates the layout into itself and
 * binds its child views. It then reads a styleable value that picks one side's views as the "cur"
 * set used by every later call. setView paints that side in a colour scheme picked from a status
 * code and maps up to three state codes to labels, keeping the numeric status for getStatus.
 */
package com.ym.ecpark.obd.activity.tire;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.R;

/**
 * description: 胎压监测控制界面
 */
public class TireMonitorView extends LinearLayout {

    /**
     * Result of inflating with this as root, which is this view itself; binding it therefore binds
     * this class's annotated fields.
     */
    private View mView;

    public TireMonitorView(Context context) {
        this(context, null);
    }

    public TireMonitorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters here: initParams copies the left and right fields, so binding must come
     * first or every cur field would be set to null.
     */
    public TireMonitorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = inflate(getContext(), R.layout.view_new_monitor_control, this);
        ButterKnife.bind(mView);
        initParams(attrs);
    }

    /**
     * The left-side views are used only through the cur fields once initParams has chosen a side.
     */
    @BindView(R.id.view_tire_monitor_left_container)
    LinearLayout leftContainer;

    @BindView(R.id.view_tire_monitor_left_barometric)
    TextView leftBarometric;
    @BindView(R.id.view_tire_monitor_left_temperature)
    TextView leftTemperature;
    @BindView(R.id.view_tire_monitor_left_warning)
    ImageView leftWarning;
    @BindView(R.id.view_tire_monitor_left_warning_state1)
    TextView leftState1Tv;
    @BindView(R.id.view_tire_monitor_left_warning_state2)
    TextView leftState2Tv;
    @BindView(R.id.view_tire_monitor_left_warning_state3)
    TextView leftState3Tv;
    @BindView(R.id.view_tire_monitor_left_line)
    ImageView leftLine;


    /**
     * Right-side counterparts of the left fields, used only when the side selector is non-zero.
     */
    @BindView(R.id.view_tire_monitor_right_container)
    LinearLayout rightContainer;

    @BindView(R.id.view_tire_monitor_right_barometric)
    TextView rightBarometric;
    @BindView(R.id.view_tire_monitor_right_temperature)
    TextView rightTemperature;
    @BindView(R.id.view_tire_monitor_right_warning)
    ImageView rightWarning;
    @BindView(R.id.view_tire_monitor_right_warning_state1)
    TextView rightState1Tv;
    @BindView(R.id.view_tire_monitor_right_warning_state2)
    TextView rightState2Tv;
    @BindView(R.id.view_tire_monitor_right_warning_state3)
    TextView rightState3Tv;
    @BindView(R.id.view_tire_monitor_right_line)
    ImageView rightLine;
    /**
     * A tire icon shared by both sides, which setView recolours whichever side is active.
     */
    @BindView(R.id.view_tire_monitor_place)
    ImageView curPlace;


    /**
     * Aliases of one side's views, fixed once by initParams. setView writes only through these, so
     * the other side's views are never updated.
     */
    private LinearLayout curContainer;
    private TextView curBarometric;
    private TextView curTemperature;
    private ImageView curWarning;
    private TextView curState1Tv;
    private TextView curState2Tv;
    private TextView curState3Tv;
    private ImageView curLine;
    /**
     * Numeric form of the last status code given to setView, or the value setStatus stored later;
     * it stays 0 until either is called.
     */
    private int mStatus;

    /**
     * Side selector: 0, which is also the default when the attribute is absent, means left, and
     * any other value means right.
     */
    private int gravity = 0;

    /**
     * Reads index 0 of the TireMonitorView styleable. The shorter constructors pass null attrs,
     * and then the default of 0 applies, choosing the left side.
     */
    private void initParams(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TireMonitorView);
        if (array != null) {
            gravity = array.getInt(0, 0);
            array.recycle();
        }
        if (gravity == 0) {
            curContainer = leftContainer;
            curBarometric = leftBarometric;
            curLine = leftLine;
            curTemperature = leftTemperature;
            curWarning = leftWarning;
            curState1Tv = leftState1Tv;
            curState2Tv = leftState2Tv;
            curState3Tv = leftState3Tv;
        } else {
            curContainer = rightContainer;
            curBarometric = rightBarometric;
            curLine = rightLine;
            curTemperature = rightTemperature;
            curWarning = rightWarning;
            curState1Tv = rightState1Tv;
            curState2Tv = rightState2Tv;
            curState3Tv = rightState3Tv;
        }
        // Only the chosen container is made visible; the other side keeps the visibility the
        // layout gave it.
        curContainer.setVisibility(View.VISIBLE);
    }

    /**
     * @param barometric   气压
     * @param temperature  温度
     * @param tirePressure 状态 0 正常 13/31 异常 11/12/21 警告 -1 失联
     * @param state3       状态1 11 胎压过高 12 胎压过低 13 胎压偏低 21 胎温过高 31 传感器电量低
     * @param state4       状态2
     * @param state5       状态3
     */
    public void setView(String barometric, String temperature, String tirePressure, String state3, String state4, String state5) {
        // The code is parsed before anything is drawn, so a non-numeric code throws
        // NumberFormatException with the views unchanged. For example, "13" stores 13 and then
        // takes the orange branch.
        mStatus = Integer.parseInt(tirePressure);
        curBarometric.setText(barometric);
        curTemperature.setText(temperature);
        // The branch is chosen by the exact string, not the parsed number, so "013" stores 13 but
        // matches no case. An unmatched code falls to default and keeps the colours and images
        // from the previous call.
        switch (tirePressure) {
            case "0":
                curBarometric.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_green));
                curTemperature.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_green));
                curLine.setImageResource(R.drawable.bound_cardata_box_green);
                curPlace.setImageResource(R.drawable.icon_tire_pressure_monitoring_tires_green);
                curWarning.setImageResource(R.drawable.bound_cardata_jump_green);
                break;
            case "13":
            case "31":
                curBarometric.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
                curTemperature.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
                curLine.setImageResource(R.drawable.bound_cardata_box_yellow);
                curPlace.setImageResource(R.drawable.icon_tire_pressure_monitoring_tires_yellow);
                curWarning.setImageResource(R.drawable.bound_cardata_jump_yellow);
                break;
            case "11":
            case "12":
            case "21":
                curBarometric.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_red));
                curTemperature.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_red));
                curPlace.setImageResource(R.drawable.icon_tire_pressure_monitoring_tires_red);
                curLine.setImageResource(R.drawable.bound_cardata_box_rad);
                curWarning.setImageResource(R.drawable.bound_cardata_jump_red);
                break;
            case "-1":
                curBarometric.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_gray));
                curTemperature.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_gray));
                curPlace.setImageResource(R.drawable.icon_tire_pressure_monitoring_tires_gray);
                curLine.setImageResource(R.drawable.bound_cardata_box_gray);
                curWarning.setImageResource(R.drawable.bound_cardata_jump_gray);
                break;
            default:
                break;
        }


        // Labels are cleared first, so empty or unknown codes leave their label blank.
        curState1Tv.setText("");
        curState2Tv.setText("");
        curState3Tv.setText("");
        // Each label is filled only for a non-empty code. For example, state3 "21", state4 "" and
        // state5 "31" give a red "胎温过高" first, a blank second and an orange "传感器电量低" third.
        if (StringUtil.isNotEmpty(state3)) {
            setStateTv(curState1Tv, state3);
        }
        if (StringUtil.isNotEmpty(state4)) {
            setStateTv(curState2Tv, state4);
        }
        if (StringUtil.isNotEmpty(state5)) {
            setStateTv(curState3Tv, state5);
        }

    }


    /**
     * Maps one state code to a fixed label and colour: 11, 12 and 21 are red, 13 and 31 are
     * orange. Other codes leave the label untouched, which after setView's clearing means blank.
     */
    private void setStateTv(TextView stateTv, String state) {
        switch (state) {
            case "11":
                stateTv.setText("胎压过高");
                stateTv.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_red));
                break;
            case "12":
                stateTv.setText("胎压过低");
                stateTv.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_red));
                break;
            case "13":
                stateTv.setText("胎压偏低");
                stateTv.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
                break;
            case "21":
                stateTv.setText("胎温过高");
                stateTv.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_red));
                break;
            case "31":
                stateTv.setText("传感器电量低");
                stateTv.setTextColor(getResources().getColor(R.color.detect_safety_detect_warning_orange));
                break;
            default:
                break;
        }
    }

    /**
     * Returns whichever of setView or setStatus ran last; this class never reads it itself.
     */
    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }
}
