/*
 * A vertical LinearLayout that pads itself by 8dp on every side, inflates the journey-data layout
 * into itself, and caches its TextViews so trip details and the drive score can be shown. The
 * references are looked up once at construction, so they refer to the inflated children for the
 * layout's lifetime.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.ui.util.ScreenUtils;

/**
 * description:驾驶评分
 */
public class OnRoadDriveScoreLayout extends LinearLayout {
    private Context  context;

    private TextView startTimePositionView; // 出发时间 出发地点
    private TextView endTimePositionView;   //结束时间  结束地点
    private TextView timeDescriptionView;       //用时描述
    private TextView timeView;      //用时
    private TextView mileageView;       // 里程
    private TextView maxSpeedView;      // 最高速度
    private TextView urgencySpeedUpCountsView; // 急加速
    private TextView urgencySpeedCutCountsView; // 急减速
    private TextView urgencySwerveCountsView;   // 急转弯
    private TextView driveScoreView;    // 驾驶评分

    private View rootView;

    public OnRoadDriveScoreLayout(Context context) {
        // Both shorter constructors chain to the three-argument one with defStyleAttr 0, so
        // padding, orientation and inflation happen in one place.
        this(context,null,0);
    }

    public OnRoadDriveScoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OnRoadDriveScoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(ScreenUtils.dpToPx(context, 8.0F), ScreenUtils.dpToPx(context, 8.0F), ScreenUtils.dpToPx(context, 8.0F), ScreenUtils.dpToPx(context, 8.0F));
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // With this as root, inflate attaches the layout's views as children and returns this, so
        // rootView is this view. Lookups through rootView or directly by findViewById find the
        // same children.
        rootView = LayoutInflater.from(context).inflate(R.layout.onroad_journey_data, this);
        startTimePositionView = (TextView) rootView.findViewById(R.id.tv_start_time_position);
        mileageView = (TextView) rootView.findViewById(R.id.tv_mileage);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        timeDescriptionView = (TextView) findViewById(R.id.tv_time_description);
        maxSpeedView = (TextView) rootView.findViewById(R.id.tv_max_speed);
        driveScoreView = (TextView) rootView.findViewById(R.id.tv_drive_score);
        endTimePositionView = (TextView) rootView.findViewById(R.id.tv_end_time_position);
        urgencySpeedUpCountsView = (TextView) rootView.findViewById(R.id.tv_urgency_speed_up_counts);
        urgencySpeedCutCountsView = (TextView) rootView.findViewById(R.id.tv_urgency_speed_cut_counts);
        urgencySwerveCountsView = (TextView) rootView.findViewById(R.id.tv_urgency_swerve_counts);
    }
}
