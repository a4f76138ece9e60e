/*
 * Draws a sport-data overlay for video playback that switches between two modes: a feature-data
 * mode with track, pitch, g-sensor, event slots and a totals panel, and a plain GPS mode with
 * speed, compass, elevation and time dials. setSrData builds track and pitch point lists in a
 * VTask. Its result step merges nearby events, counts them and marks them on the total track, then
 * sets mSRDataReady. updateFrame then drives those views for each playback frame and advances the
 * speed-up and speed-down arrow timelines by one tick. Event display, arrow frames, mode switches
 * and the totals panel go through messageHandler as numbered messages. The scale comes from
 * setLayoutParams: width over the screen's longer side becomes maxWScale, and scaleJ3CLayout
 * rescales margins, sizes, paddings and text by the change since the previous pass.
 */
package com.bririrex.app.ui.handlerview.ddsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.ddsport.util.SportUtils;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.jni.model.output.SR_S_FEATURE_INFO;
import com.bririrex.app.sdk.jni.model.output.SR_S_RES_INFO;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.ui.util.UnitUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.widget.ddsport.view2.SportGsensorView;
import com.bririrex.app.ui.widget.ddsport.view2.SportPicthAngleView;
import com.bririrex.app.ui.widget.ddsport.view2.SportTrackView;
import com.bririrex.app.ui.widget.dial.LandscapeAverageSpeedCircleView;
import com.bririrex.app.ui.widget.dial.LandscapeCompassDialView;
import com.bririrex.app.ui.widget.dial.LandscapeDriveSpeedDialView;
import com.bririrex.app.ui.widget.dial.LandscapeMaxSpeedCircleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 运动视图
 */
public class SportHandlerView extends RelativeLayout{
    private final static String TAG = "SportHandlerView";
    private float DesignWidth=1920;
    /**
     * Rendered width divided by the longer side of the real screen, set in setViewWidthAndHight;
     * the custom dials receive it as an absolute scale.
     */
    private float maxWScale=1;
    /**
     * The maxWScale already applied to the standard views' params; starts at 1 because the
     * inflated layout is unscaled.
     */
    private float appliedWScale=1;
    /**
     * Ratio maxWScale/appliedWScale for the current pass, read by the setView* and setTextSize
     * helpers; example: going from 0.5 to 0.75 gives 1.5.
     */
    private float layoutScale=1;
    protected View root_view;

    public SportPicthAngleView pitchAngleView;
    private TextView eventTitleText,eventTimeText;
    public SportGsensorView gsensorView;
    public SportTrackView trackView,totalTrackView;

    private ImageView eventStatusImg;
    private TextView event1Text;
    private TextView event2Text;
    private TextView eventTextThird;
    /**
     * Counter that rotates event text through the three slots; resetEventTime sets it to 0 so the
     * next event lands in the first slot.
     */
    private int eventIndex;
    private int eventDelay=2000;//事件图标显示时长
    private int mergeDelay=1500;//相邻事件合并的范围，相邻了1.5s前后事件左右转、加减速只显示一个
    /**
     * GPS samples for normal mode, indexed by seekToPoint; setNormalData fills this view's own
     * list by copying.
     */
    private List<GpsRmcInfo> normalDataList;
    /**
     * Events kept after merging, filled in addEventPoint and scanned by showEventPoints on every
     * frame; cleared at the start of each setSrData.
     */
    private List<SR_S_RES_INFO> srResInfoList=new ArrayList<>();
    private RelativeLayout sportNormalLayout;
    private LinearLayout sportElevationLayout,sportTimeLayout,sportMileageLayout;
    private ImageView sportElevationImg,sportTimeImg,sportMileageImg;
    private TextView tvElevation,tvTime,tvMileage,tvElevationUnit,tvMileageUnit;
    private LandscapeDriveSpeedDialView driveSpeedView;
    private SportTrackView driveTrackView;
    private LandscapeAverageSpeedCircleView averageSpeedCircleView;
    private LandscapeMaxSpeedCircleView maxSpeedCircleView;
    private SportGsensorView sensorDialView;
    private LandscapeCompassDialView compassDialView;
    private LinearLayout tvElevationLayout,tvMileageLayout;

    private RelativeLayout totalLayout;
    private TextView totalTitle,totalTurnLeftValue,totalTurnLeftTitle,totalTurnRightTitle,totalTurnRightValue
            ,totalShiftLeftTitle,totalShiftLeftValue,totalShiftRightTitle,totalShiftRightValue,totalSpeedUpTitle,totalSpeedUpValue
            ,totalSpeedDownTitle,totalSpeedDownValue,totalTimeTitle,totalTimeValue;
    private View eventTitleLayout;
    /**
     * When true, setViewWidthAndHight ignores new sizes so the current scale stays.
     */
    private boolean fixationView;
    /**
     * Feature data for the current clip; assigned in the background step of setSrData and set back
     * to null by clearData.
     */
    private SR_S_FEATURE_INFO mSrFeatureInfo;
    private long videoDuration;
    private int sportType=0;
    /**
     * Creation time shown in the event title; setSrData keeps the old value when passed 0.
     */
    private long mCreateTime;
    /**
     * Per-type totals for the summary panel; zeroed in setSrData and incremented only for merged
     * events whose start index lies inside the data.
     */
    private int turnLeftCount,turnRightCount,shiftLeftCount,shiftRightCount,speedUpCount,speedDownCount;
    /**
     * Gate for updateFrame; false from the start of setSrData until its result has been applied.
     */
    private boolean mSRDataReady;
    /**
     * Incremented by each setSrData call so a result from an older call can tell it is stale and
     * skip applying.
     */
    private int srDataGeneration;

    private ImageView speedUpImg1,speedUpImg2,speedUpImg3,speedUpImg4,speedDownImg1,speedDownImg2,speedDownImg3,speedDownImg4;
    /**
     * Timeline state for the two arrow animations: an index of -1 means stopped; otherwise the
     * index counts ticks within the current round and the num counts finished rounds.
     */
    private int speedUpIndex=-1,speedUpNum,speedDownIndex=-1,speedDownNum;
    private LinearLayout speedUpStatusLayout,speedDownStatusLayout;
    private RelativeLayout.LayoutParams speedUpParams;
    /**
     * Bottom margin of the speed-up layout as found in init, restored by message 10 after the
     * rising animation has moved it.
     */
    private int speedUpMargin;

    /**
     * View changes queued by the public methods run in handleMessage in the order they were sent;
     * clearMessages drops any still pending.
     */
    private com.bririrex.app.sdk.handler.WeakHandler<SportHandlerView> messageHandler = new WeakHandler<SportHandlerView>(
            this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes: 1, 2, 3, 4, 7 and 8 show an event of that type; 10 and 11 reset and advance
            // the speed-up arrows; 12 and 13 reset and advance the speed-down arrows; 20 hides the
            // centre image; 21 and 22 show and hide the totals; 23 hides the event slots; 65537
            // and 65538 switch to the normal and feature-data layouts.
            switch (msg.what) {
                case 1:
                    //加速
                    updateSpeedUpImages();
                    showEventStatus((String)msg.obj,1);
                    break;
                case 2:
                    //减速
                    updateSpeedDownImages();
                    showEventStatus((String)msg.obj,2);
                    break;
                case 3:
                    showEventImage(true,3);
                    showEventStatus((String)msg.obj,3);
                    break;
                case 4:
                    showEventImage(true,4);
                    showEventStatus((String)msg.obj,4);
                    break;
                case 7:
                    showEventImage(true,7);
                    showEventStatus((String)msg.obj,7);
                    break;
                case 8:
                    showEventImage(true,8);
                    showEventStatus((String)msg.obj,8);
                    break;
                case 10:
                    // Resets the rising arrows: all four hidden so rounds 0 to 3 of
                    // updateSpeedUpImages can reveal them one by one, and the layout returned to
                    // its saved bottom margin and full opacity.
                    speedUpImg1.setVisibility(View.INVISIBLE);
                    speedUpImg2.setVisibility(View.INVISIBLE);
                    speedUpImg3.setVisibility(View.INVISIBLE);
                    speedUpImg4.setVisibility(View.INVISIBLE);
                    //重置
                    speedUpParams.bottomMargin=speedUpMargin;
                    speedUpStatusLayout.setLayoutParams(speedUpParams);
                    speedUpStatusLayout.setAlpha(1);
                    break;
                case 11:
                    //加速动画下一帧
                    updateSpeedUpImages();
                    break;
                case 12:
                    // Resets the falling arrows: layout hidden and all four images visible again,
                    // so the next run can hide them one per round.
                    speedDownStatusLayout.setVisibility(View.GONE);
                    speedDownImg1.setVisibility(View.VISIBLE);
                    speedDownImg2.setVisibility(View.VISIBLE);
                    speedDownImg3.setVisibility(View.VISIBLE);
                    speedDownImg4.setVisibility(View.VISIBLE);
                    break;
                case 13:
                    //减速动画下一帧
                    updateSpeedDownImages();
                    break;
                case 20:
                    //隐藏事件图片
                    showEventImage(false,0);
                    break;
                case 21:
                    showTotalView();
                    break;
                case 22:
                    // Undoes showTotalView: panel hidden and the dimmed root background made fully
                    // transparent again.
                    totalLayout.setVisibility(View.INVISIBLE);
                    root_view.setBackgroundColor(0x00000000);
                    break;
                case 23:
                    setEventStatus(false);
                    break;
                case 65537:
                    //隐藏
                    setEventStatus(false);
                    // Normal GPS mode: feature-data widgets and the event title hidden, the dial
                    // layout shown.
                    pitchAngleView.setVisibility(View.GONE);
                    trackView.setVisibility(View.GONE);
                    gsensorView.setVisibility(View.GONE);
                    eventTitleLayout.setVisibility(View.GONE);
                    sportNormalLayout.setVisibility(View.VISIBLE);
                    break;
                case 65538:
                    // The creation time is read when this message runs, which is why setCreateTime
                    // stores mCreateTime before queuing it.
                    eventTimeText.setText(SportUtils.formatTime(mCreateTime, "MMM dd.yyyy H:mm:ss"));
                    pitchAngleView.setVisibility(View.VISIBLE);
                    trackView.setVisibility(View.VISIBLE);
                    gsensorView.setVisibility(View.VISIBLE);
                    eventTitleLayout.setVisibility(View.VISIBLE);
                    sportNormalLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Each constructor runs init, so the child views are found before any setter is called.
     */
    public SportHandlerView(Context context) {
        super(context);
        init(context);
    }

    public SportHandlerView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
        init(context);
    }

    public SportHandlerView(Context context,AttributeSet attributeSet,int theme){
        super(context,attributeSet,theme);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context){
        // Inflates the layout into this view and caches its children; the root stays GONE until
        // scaleJ3CLayout first runs, so nothing appears before a size is known.
        View.inflate(context, R.layout.sr_sport_handler_view_layout, this);
        root_view=findViewById(R.id.root);
        root_view.setVisibility(GONE);
        gsensorView=(SportGsensorView) this.findViewById(R.id.sport_gsensor_view);
        pitchAngleView=(SportPicthAngleView) this.findViewById(R.id.sport_pitch_view);
        trackView=(SportTrackView)this.findViewById(R.id.ddtrackview);
        totalTrackView=(SportTrackView)this.findViewById(R.id.total_track_view);
        // Only totalTrackView is flagged this way; it is also the one that later receives the
        // event markers in setSrData.
        totalTrackView.setTotalTrack(true);
        eventTitleLayout=this.findViewById(R.id.event_title_layout);
        event1Text=(TextView)this.findViewById(R.id.event_1);
        event2Text=(TextView)this.findViewById(R.id.event_2);
        eventTextThird=(TextView)this.findViewById(R.id.event_3);
        eventTitleText=(TextView)this.findViewById(R.id.event_title);
        eventTimeText=(TextView)this.findViewById(R.id.event_time);
        eventStatusImg=(ImageView)this.findViewById(R.id.event_status_img);
        totalLayout=(RelativeLayout)this.findViewById(R.id.total_layout);
        // Must follow the lookup of totalLayout because it sets that layout's background.
        setTotalBackground(context);
        totalTitle=(TextView)this.findViewById(R.id.total_title);
        totalTurnLeftTitle=(TextView)this.findViewById(R.id.total_turn_left_num_title);
        totalTurnLeftValue=(TextView)this.findViewById(R.id.total_turn_left_num_value);
        totalTurnRightTitle=(TextView)this.findViewById(R.id.total_turn_right_num_title);
        totalTurnRightValue=(TextView)this.findViewById(R.id.total_turn_right_num_value);
        totalShiftLeftTitle=(TextView)this.findViewById(R.id.total_shift_left_num_title);
        totalShiftLeftValue=(TextView)this.findViewById(R.id.total_shift_left_num_value);
        totalShiftRightTitle=(TextView)this.findViewById(R.id.total_shift_right_num_title);
        totalShiftRightValue=(TextView)this.findViewById(R.id.total_shift_right_num_value);
        totalSpeedUpTitle=(TextView)this.findViewById(R.id.total_speed_up_num_title);
        totalSpeedUpValue=(TextView)this.findViewById(R.id.total_speed_up_num_value);
        totalSpeedDownTitle=(TextView)this.findViewById(R.id.total_speed_down_num_title);
        totalSpeedDownValue=(TextView)this.findViewById(R.id.total_speed_down_num_value);
        totalTimeTitle=(TextView)this.findViewById(R.id.total_time_num_title);
        totalTimeValue=(TextView)this.findViewById(R.id.total_time_num_value);
        tvElevationLayout=(LinearLayout)this.findViewById(R.id.tv_elevation_layout);
        tvMileageLayout=(LinearLayout)this.findViewById(R.id.tv_mileage_layout);
        sportElevationLayout=(LinearLayout)this.findViewById(R.id.sport_elevation_layout);
        sportTimeLayout=(LinearLayout)this.findViewById(R.id.sport_time_layout);
        sportMileageLayout=(LinearLayout)this.findViewById(R.id.sport_mileage_layout);
        sportNormalLayout=(RelativeLayout)this.findViewById(R.id.sport_normal_layout);
        sportElevationImg=(ImageView)this.findViewById(R.id.sport_elevation_img);
        sportTimeImg=(ImageView)this.findViewById(R.id.sport_time_img);
        sportMileageImg=(ImageView)this.findViewById(R.id.sport_mileage_img);
        tvElevation=(TextView)this.findViewById(R.id.tv_elevation);
        tvTime=(TextView)this.findViewById(R.id.tv_time);
        tvMileage=(TextView)this.findViewById(R.id.tv_mileage);
        tvElevationUnit=(TextView)this.findViewById(R.id.tv_elevation_unit);
        tvMileageUnit=(TextView)this.findViewById(R.id.tv_mileage_unit);
        driveSpeedView=(LandscapeDriveSpeedDialView)this.findViewById(R.id.drive_speed_view);
        driveTrackView=(SportTrackView)this.findViewById(R.id.drive_track_view);
        // The drive track starts hidden; it is still scaled along with the dials.
        driveTrackView.setVisibility(View.GONE);
        averageSpeedCircleView=(LandscapeAverageSpeedCircleView)this.findViewById(R.id.average_speed_circle_view);
        maxSpeedCircleView=(LandscapeMaxSpeedCircleView)this.findViewById(R.id.average_max_speed_circle_view);
        sensorDialView=(SportGsensorView)this.findViewById(R.id.sensor_dial_view);
        compassDialView=(LandscapeCompassDialView)this.findViewById(R.id.compass_dial_view);

        //速度上升下降
        speedUpImg1=(ImageView)this.findViewById(R.id.up_img1);
        speedUpImg2=(ImageView)this.findViewById(R.id.up_img2);
        speedUpImg3=(ImageView)this.findViewById(R.id.up_img3);
        speedUpImg4=(ImageView)this.findViewById(R.id.up_img4);
        speedUpStatusLayout=(LinearLayout)this.findViewById(R.id.speed_up_status_layout);
        // speedUpParams is the layout's own params object, so later edits through it followed by
        // setLayoutParams move the layout.
        speedUpParams=(RelativeLayout.LayoutParams)speedUpStatusLayout.getLayoutParams();
        speedUpMargin=speedUpParams.bottomMargin;
        speedDownImg1=(ImageView)this.findViewById(R.id.down_img1);
        speedDownImg2=(ImageView)this.findViewById(R.id.down_img2);
        speedDownImg3=(ImageView)this.findViewById(R.id.down_img3);
        speedDownImg4=(ImageView)this.findViewById(R.id.down_img4);
        speedDownStatusLayout=(LinearLayout)this.findViewById(R.id.speed_down_status_layout);
    }

    /**
     * Scales the four margins and both sizes of a RelativeLayout child by layoutScale, truncating
     * to int; example: a 45 px margin at scale 0.5 becomes 22, and a later pass at 1.5 makes it
     * 33. The cast fails for views whose params are another type.
     */
    private void setViewRelativeLayoutParams(View v) {
        RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) v.getLayoutParams());
        // This multiplies the values the params hold now by the change in scale since the last
        // pass, so repeated calls do not compound.
        params.leftMargin = (int) (params.leftMargin * layoutScale);
        params.rightMargin = (int) (params.rightMargin * layoutScale);
        params.topMargin = (int) (params.topMargin * layoutScale);
        params.bottomMargin = (int) (params.bottomMargin * layoutScale);
        params.width= (int) (params.width * layoutScale);
        params.height = (int) (params.height * layoutScale);
        v.setLayoutParams(params);
    }

    /**
     * Same scaling as setViewRelativeLayoutParams for views inside a LinearLayout; the params type
     * decides which helper a view needs.
     */
    private void setViewLinearLayoutParams(View v) {
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) v.getLayoutParams());
        params.leftMargin = (int) (params.leftMargin * layoutScale);
        params.rightMargin = (int) (params.rightMargin * layoutScale);
        params.topMargin = (int) (params.topMargin * layoutScale);
        params.bottomMargin = (int) (params.bottomMargin * layoutScale);
        params.width= (int) (params.width * layoutScale);
        params.height = (int) (params.height * layoutScale);
        v.setLayoutParams(params);
    }

    /**
     * Scales the current padding by layoutScale and logs the values from before scaling.
     */
    private void setViewPadding(View v) {
        int pLeft = v.getPaddingLeft();
        int pTop = v.getPaddingTop();
        int pRight = v.getPaddingRight();
        int pBottom = v.getPaddingBottom();
        v.setPadding((int) (pLeft * layoutScale), (int) (pTop * layoutScale), (int) (pRight * layoutScale), (int) (pBottom * layoutScale));
        VLog.v(TAG,"pleft:"+pLeft+" ptop:"+pTop+" pright:"+pRight+" pbuttom:"+pBottom+" maxWScale:"+maxWScale);
    }

    /**
     * getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX; the default unit,
     * sp, would convert the pixel value again.
     */
    private void setTextSize(TextView v) {
        float textSize = v.getTextSize();//以px为单位
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize*layoutScale);
    }

    /**
     *
     * @param event
     * @param eventType 1：加速 2：减速 3:右转 4:左转 7:向右变道 8：向左变道
     */
    private void showEventStatus(String event,int eventType){
        // Pre-increment then modulo picks the slot: eventIndex 1 goes to the first text, 2 to the
        // second, 3 to the third, 4 back to the first.
        int num=++eventIndex%3;
        if(num==1){
            setEventIcon(event1Text, event,eventType);
        }
        if(num==2){
            setEventIcon(event2Text, event,eventType);
        }
        if(num==0){
            setEventIcon(eventTextThird, event,eventType);
        }
        VLog.v(TAG, "setEventStatusShow index:"+num+" event:"+eventType);
    }

    /**
     *
     * @param imgView
     * @param event
     * @param eventType 1：加速 2：减速 3:右转 4:左转 7:向右变道 8：向左变道
     */
    private void setEventIcon(TextView imgView, String event,int eventType){
        // Only types 1, 2, 3, 4, 7 and 8 have an icon; any other type leaves the slot unchanged.
        Drawable drawable=null;
        if(eventType==4){
            drawable=getResources().getDrawable(R.drawable.sport_event_turn_left);
        }else if(eventType==3){
            drawable=getResources().getDrawable(R.drawable.sport_event_turn_right);
        }else if(eventType==8){
            drawable=getResources().getDrawable(R.drawable.sport_event_shift_left);
        }else if(eventType==7){
            drawable=getResources().getDrawable(R.drawable.sport_event_shift_right);
        }else if(eventType==1){
            drawable=getResources().getDrawable(R.drawable.sport_event_speed_up);
        }else if(eventType==2){
            drawable=getResources().getDrawable(R.drawable.sport_event_speed_down);
        }

        if(drawable!=null){
            if(imgView.getVisibility()==GONE){
                imgView.setVisibility(View.VISIBLE);
            }
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // minimum size first; the icon goes on the right of the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            imgView.setCompoundDrawables(null,null,drawable,null);
            imgView.setTag(true);
            imgView.setText(event);
        }

    }

    private void addEventPoint(SR_S_RES_INFO eventInfo,List<PointF> listEventLeft,
                               List<PointF> listEventRight, List<PointF> listEventShiftLeft,
                               List<PointF> listEventShiftRight, List<PointF> listEventSpeedUp,
                               List<PointF> listEventSpeedDown){
        // Events whose start index lies outside the feature arrays are dropped from both the frame
        // list and the totals. Types other than 1, 2, 3, 4, 7 and 8 are still stored for playback
        // but neither counted nor marked.
        if(mSrFeatureInfo != null && eventInfo.start < mSrFeatureInfo.length) {
            //记录事件集合，方便回放时查找
            srResInfoList.add(eventInfo);
            // The marker sits on the track point of the event's start frame.
            PointF tmpP = new PointF(mSrFeatureInfo.sx[eventInfo.start], mSrFeatureInfo.sy[eventInfo.start]);
            if(eventInfo.type == 4) {
                turnLeftCount++;
                listEventLeft.add(tmpP);
            } else if(eventInfo.type == 3) {
                turnRightCount++;
                listEventRight.add(tmpP);
            } else if(eventInfo.type == 8) {
                shiftLeftCount++;
                listEventShiftLeft.add(tmpP);
            } else if(eventInfo.type == 7) {
                shiftRightCount++;
                listEventShiftRight.add(tmpP);
            } else if(eventInfo.type == 1) {
                speedUpCount++;
                listEventSpeedUp.add(tmpP);
            } else if(eventInfo.type == 2) {
                speedDownCount++;
                listEventSpeedDown.add(tmpP);
            }
        }
    }

    /**
     * Called each frame with the current position; an event is shown when the position equals its
     * start index. Because position 0 also falls into the else branch, an event starting at frame
     * 0 takes a separate path.
     */
    private void showEventPoints(List<SR_S_RES_INFO> eventList,int index){
        if(eventList!=null && !eventList.isEmpty()){
            Double times;
            for(SR_S_RES_INFO info:eventList){
                if(index!=0 && info!=null && index==info.start){
                    times=new Double(info.startTime);
                } else {
                    //第一次初始化
                    if(mFirstEventShown || info.start!=0 || index>=10){
                        continue;
                    }
                    mFirstEventShown = true;
                    times=new Double(info.startTime);
                }
                // setEventVisibility both updates the arrow timelines and queues the slot text,
                // with the start time formatted as H:mm:ss.
                setEventVisibility(SportUtils.formatTime(times.longValue(), "H:mm:ss"),info.type);
            }
        }
    }

    /**
     * 获取所有的事件点
     * @param listEventLeft
     * @param listEventRight
     * @param listEventShiftLeft
     * @param listEventShiftRight
     * @param listEventSpeedUp
     * @param listEventSpeedDown
     */
    private void getAllEventPoints(List<PointF> listEventLeft,
                                   List<PointF> listEventRight,List<PointF> listEventShiftLeft,
                                   List<PointF> listEventShiftRight,List<PointF> listEventSpeedUp,
                                   List<PointF> listEventSpeedDown){
        // Gathers turn, lane-change and acceleration results into one list; a missing buffer or
        // info list is skipped. Callable only while mSrFeatureInfo is set.
        List<SR_S_RES_INFO> tempList = new ArrayList<>();
        if(mSrFeatureInfo.turnBuf != null) {
            if(mSrFeatureInfo.turnBuf.infoList != null) {
                for (SR_S_RES_INFO info : mSrFeatureInfo.turnBuf.infoList) {
                    tempList.add(info);
                }
            }
        }
        if(mSrFeatureInfo.changeLaneBuf != null) {
            if(mSrFeatureInfo.changeLaneBuf.infoList != null) {
                for (SR_S_RES_INFO info : mSrFeatureInfo.changeLaneBuf.infoList) {
                    tempList.add(info);
                }
            }
        }
        if(mSrFeatureInfo.accXBuf != null) {
            if(mSrFeatureInfo.accXBuf.infoList != null) {
                for (SR_S_RES_INFO info : mSrFeatureInfo.accXBuf.infoList) {
                    tempList.add(info);
                }
            }
        }
        // With no events the marker lists stay empty and the counters stay at the zero set in
        // setSrData.
        if(tempList.isEmpty()) {
            return;
        }
        //排序
        Collections.sort(tempList, new StartTimeComparator());
        //过滤距离较近的 params要做标记
        List<SR_S_RES_INFO> tempRemoveList = new ArrayList<>();
        // The list is sorted by start time; the sort is stable, so equal times keep the turn,
        // lane-change, acceleration gather order, and one pass can compare each event with the
        // last kept one.
        SR_S_RES_INFO preEventInfo;//用于比较的上一个事件
        preEventInfo = tempList.get(0);
        // When the current event loses or ties, preEventInfo stays, so later events are still
        // measured from it. Example: turns at 0, 1000 and 2000 ms: 1000 is dropped, and 2000 is
        // 2000 ms from the kept turn, so it is kept.
        for(int i=1;i<tempList.size();i++){
            SR_S_RES_INFO currentEventInfo=tempList.get(i);
            // Events are merged when they start less than mergeDelay (1500 ms) after preEventInfo.
            // preEventInfo moves on when such a gap is at least mergeDelay, or when it loses to the
            // current event. Within a window,
            // a lane change (7, 8) beats a turn (3, 4), and a turn beats a speed change (1, 2).
            // Example: speed-up at 1000 ms and right turn at 2000 ms gives 1000 < 1500, so the
            // speed-up is marked.
            if(currentEventInfo.startTime-preEventInfo.startTime<mergeDelay){
                // Equal ranks go to the else branch, so of two turns, two lane changes or two
                // speed changes inside the window the earlier one stays.
                if (preEventInfo.type!=8
                        && preEventInfo.type!=7
                        && (currentEventInfo.type==8
                        ||currentEventInfo.type==7
                        ||(preEventInfo.type!=4
                        && preEventInfo.type!=3
                        && (currentEventInfo.type==4
                        ||currentEventInfo.type==3)))){
                    //不显示pre 显示current，删除pre
                    tempRemoveList.add(preEventInfo);
                    preEventInfo=currentEventInfo;
                } else {
                    tempRemoveList.add(currentEventInfo);
                }
            } else {
                preEventInfo=currentEventInfo;
            }
        }
        // Removal waits until after the scan so the indices stay valid during the loop.
        tempList.removeAll(tempRemoveList);
        //添加到图表集合里面
        for(SR_S_RES_INFO eventInfo:tempList){
            addEventPoint(eventInfo, listEventLeft,listEventRight,listEventShiftLeft,listEventShiftRight,listEventSpeedUp,listEventSpeedDown);
        }
    }

    /**
     * Orders events by ascending startTime; a null on either side compares as equal.
     */
    public class StartTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator casts, so the sorted list must hold only SR_S_RES_INFO objects.
            return compareByStartTime((SR_S_RES_INFO)o1, (SR_S_RES_INFO)o2);
        }

        public int compareByStartTime(SR_S_RES_INFO o1, SR_S_RES_INFO o2) {
            int result = 0;
            if(o1 != null && o2 != null) {
                if(o1.startTime != o2.startTime) {
                    result = (o1.startTime < o2.startTime) ? -1 : 1;
                }
            }
            return result;
        }

    }

    /**
     * 显示事件图片
     * @param show
     * @param type 3:右转 4:左转 7:向右变道 8：向左变道
     */
    private void showEventImage(boolean show,int type){
        // Shows the large centre image for turns and lane changes. Each call re-queues message 20,
        // so the image hides eventDelay (2000 ms) after the most recent event, not the first. A
        // type with no image here keeps the previous picture.
        if(show){
            if(type==4){
                eventStatusImg.setImageResource(R.drawable.sport_event_turn_left_mid);
            }else if(type==3){
                eventStatusImg.setImageResource(R.drawable.sport_event_turn_right_mid);
            }else if(type==8){
                eventStatusImg.setImageResource(R.drawable.sport_event_shift_left_mid);
            }else if(type==7){
                eventStatusImg.setImageResource(R.drawable.sport_event_shift_right_mid);
            }
            if(eventStatusImg.getVisibility()==View.GONE){
                eventStatusImg.setVisibility(View.VISIBLE);
            }
            messageHandler.removeMessages(20);
            messageHandler.sendEmptyMessageDelayed(20,eventDelay);
        }else {
            if(eventStatusImg.getVisibility()==View.VISIBLE){
                eventStatusImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     *设置背景
     * @param context
     */
    private void setTotalBackground(Context context){
        // Uses a bitmap from ImgUtils.getBitmapScale with factor 2; when that returns null the
        // resource is set directly.
        int resid=R.drawable.sport_event_total_bg;
        Bitmap bitmap= ImgUtils.getBitmapScale(context,resid,2);
        if(bitmap!=null){
            BitmapDrawable bd= new BitmapDrawable(bitmap);
            totalLayout.setBackgroundDrawable(bd);
        } else {
            totalLayout.setBackgroundResource(resid);
        }
    }

    /**
     * 设置事件视图是否显示
     * @param show
     */
    private void setEventStatus(boolean show){
        event1Text.setVisibility(show?View.VISIBLE:View.GONE);
        event2Text.setVisibility(show?View.VISIBLE:View.GONE);
        eventTextThird.setVisibility(show?View.VISIBLE:View.GONE);
    }

    private void scaleJ3CLayout(){
        // layoutScale is the change since the last pass, so params already scaled once are not
        // scaled from scratch. Example: first pass 0.5/1 gives 0.5; a later width giving 0.75
        // yields 1.5.
        layoutScale=maxWScale/appliedWScale;
        appliedWScale=maxWScale;
        // The first call reveals the root that init hid.
        root_view.setVisibility(View.VISIBLE);
        // Custom widgets take the absolute maxWScale, while the plain views below are multiplied
        // by the relative layoutScale.
        gsensorView.setMaxWScale(maxWScale);
        trackView.setMaxWScale(maxWScale);
        pitchAngleView.setMaxWScale(maxWScale);
        totalTrackView.setMaxWScale(maxWScale);
        setViewRelativeLayoutParams(gsensorView);
        setViewRelativeLayoutParams(pitchAngleView);
        setViewRelativeLayoutParams(eventStatusImg);
        setViewRelativeLayoutParams(trackView);
        setViewLinearLayoutParams(totalTrackView);
        setViewLinearLayoutParams(event1Text);
        setViewLinearLayoutParams(event2Text);
        setViewLinearLayoutParams(eventTextThird);
        setViewLinearLayoutParams(eventTitleText);
        setViewLinearLayoutParams(eventTimeText);
        setTextSize(event1Text);
        setTextSize(event2Text);
        setTextSize(eventTextThird);
        setTextSize(eventTitleText);
        setTextSize(eventTimeText);
        setViewPadding(event1Text);
        setViewPadding(event2Text);
        setViewPadding(eventTextThird);

        // The totals panel children are scaled in the same pass with the same layoutScale.
        scaleTotalView();
        driveSpeedView.setMaxWScale(maxWScale);
        driveTrackView.setMaxWScale(maxWScale);
        averageSpeedCircleView.setMaxWScale(maxWScale);
        maxSpeedCircleView.setMaxWScale(maxWScale);
        sensorDialView.setMaxWScale(maxWScale);
        compassDialView.setMaxWScale(maxWScale);
        setViewLinearLayoutParams(sportElevationImg);
        setViewLinearLayoutParams(sportTimeImg);
        setViewLinearLayoutParams(sportMileageImg);
        setTextSize(tvElevation);
        setTextSize(tvTime);
        setTextSize(tvMileage);
        setTextSize(tvElevationUnit);
        setTextSize(tvMileageUnit);

        setViewRelativeLayoutParams(driveSpeedView);
        setViewRelativeLayoutParams(driveTrackView);
        setViewLinearLayoutParams(averageSpeedCircleView);
        setViewLinearLayoutParams(maxSpeedCircleView);
        setViewRelativeLayoutParams(sensorDialView);
        setViewRelativeLayoutParams(compassDialView);
        setViewLinearLayoutParams(tvTime);
        setViewLinearLayoutParams(tvElevationLayout);
        setViewLinearLayoutParams(tvMileageLayout);
        setViewLinearLayoutParams(sportElevationLayout);
        setViewLinearLayoutParams(sportTimeLayout);
        setViewLinearLayoutParams(sportMileageLayout);

        // The arrow layouts and each arrow image are scaled in the same pass.
        setViewRelativeLayoutParams(speedUpStatusLayout);
        setViewRelativeLayoutParams(speedDownStatusLayout);
        setViewLinearLayoutParams(speedUpImg1);
        setViewLinearLayoutParams(speedUpImg2);
        setViewLinearLayoutParams(speedUpImg3);
        setViewLinearLayoutParams(speedUpImg4);
        setViewLinearLayoutParams(speedDownImg1);
        setViewLinearLayoutParams(speedDownImg2);
        setViewLinearLayoutParams(speedDownImg3);
        setViewLinearLayoutParams(speedDownImg4);
    }

    /**
     * Scales the totals panel, its title, and each title/value pair's params and text size.
     */
    private void scaleTotalView(){
        setViewRelativeLayoutParams(totalLayout);
        setViewRelativeLayoutParams(totalTitle);
        setTextSize(totalTitle);
        setViewLinearLayoutParams(totalTurnLeftTitle);
        setViewLinearLayoutParams(totalTurnLeftValue);
        setTextSize(totalTurnLeftTitle);
        setTextSize(totalTurnLeftValue);

        setViewLinearLayoutParams(totalTurnRightTitle);
        setViewLinearLayoutParams(totalTurnRightValue);
        setTextSize(totalTurnRightTitle);
        setTextSize(totalTurnRightValue);

        setViewLinearLayoutParams(totalShiftLeftTitle);
        setViewLinearLayoutParams(totalShiftLeftValue);
        setTextSize(totalShiftLeftTitle);
        setTextSize(totalShiftLeftValue);

        setViewLinearLayoutParams(totalShiftRightTitle);
        setViewLinearLayoutParams(totalShiftRightValue);
        setTextSize(totalShiftRightTitle);
        setTextSize(totalShiftRightValue);

        setViewLinearLayoutParams(totalSpeedUpTitle);
        setViewLinearLayoutParams(totalSpeedUpValue);
        setTextSize(totalSpeedUpTitle);
        setTextSize(totalSpeedUpValue);

        setViewLinearLayoutParams(totalSpeedDownTitle);
        setViewLinearLayoutParams(totalSpeedDownValue);
        setTextSize(totalSpeedDownTitle);
        setTextSize(totalSpeedDownValue);

        setViewLinearLayoutParams(totalTimeTitle);
        setViewLinearLayoutParams(totalTimeValue);
        setTextSize(totalTimeTitle);
        setTextSize(totalTimeValue);
    }

    /**
     * 重置计时标记
     */
    private void resetEventTime(){
        // Slot hiding is queued through message 23 while the counters reset at once; the next
        // event goes to the first slot and a frame-0 event can show again.
        messageHandler.sendEmptyMessage(23);
        eventIndex=0;
        mFirstEventShown=false;
    }

    private void showTotalView(){
        // Acts only while the panel is INVISIBLE, so a second call while it is shown does nothing.
        // Duration shows whole seconds by integer division; example: 65432 gives 65s. The root
        // gets a translucent black background behind the panel.
        if(totalLayout.getVisibility()==View.INVISIBLE){
            totalTimeValue.setText(videoDuration/1000+"s");
            root_view.setBackgroundColor(Color.parseColor("#80000000"));
            totalLayout.setVisibility(View.VISIBLE);
            totalTurnLeftValue.setText(turnLeftCount+"");
            totalTurnRightValue.setText(turnRightCount+"");
            totalShiftLeftValue.setText(shiftLeftCount+"");
            totalShiftRightValue.setText(shiftRightCount+"");
            totalSpeedUpValue.setText(speedUpCount+"");
            totalSpeedDownValue.setText(speedDownCount+"");
        }
    }

    /**
     * 清空页面
     */
    public void clearData(){
        // Normal data is emptied in place; feature-data views are reset only when feature data was
        // loaded.
        if(normalDataList!=null){
            normalDataList.clear();
        }
        if(mSrFeatureInfo!=null){
            // Replaces the drawn track with two points at the origin.
            List<PointF> pointList=new ArrayList<>();
            pointList.add(new PointF());
            pointList.add(new PointF());
            trackView.setTrackData(pointList,true);
            pitchAngleView.reset();
            resetAnimations();
            gsensorView.setProgress(0,0);
            pitchAngleView.setProgress(0,0,0);
            // With mSrFeatureInfo null, updateFrame skips its work even though mSRDataReady stays
            // true.
            mSrFeatureInfo=null;
        }
    }

    /**
     * 清除所有消息
     */
    public void clearMessages(){
        // Removes every queued message and posted runnable, including pending arrow frames and the
        // delayed hide of the centre image.
        if(messageHandler!=null){
            messageHandler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * 刷新整束的速度信息
     */
    public void updateSportInfo(final GpsRmcInfo info){
        // Null samples are ignored; the rest is posted to messageHandler so the view updates run
        // in order with the queued messages.
        if(info==null){
            return;
        }
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                if(info.sensor != null){
                    sensorDialView.setProgress(info.sensor.x, info.sensor.y);
                }
                if(info.hasSpeed) {
                    driveSpeedView.setSpeed(info.getFloorSpeed());
                }
                if(info.hasDirection){
                    compassDialView.setRotate(info.direction);
                }

                // Elevation text changes only when altitude differs from 10000; otherwise the
                // previous value stays. The value goes through UnitUtils.convertMeters and is
                // printed with one decimal.
                if(info.altitude!= 10000){
                    tvElevation.setText(StringUtils.getOnePointNum(UnitUtils.convertMeters(info.altitude)));
                }
                // The time label shows videoDuration as read when the runnable runs, not a time
                // from the sample.
                tvTime.setText(TimeUtils.generateTime(videoDuration));
            }
        });
    }


    public void setRightLayout(int rightMargin){
        VLog.v(TAG, "setRightLayout:"+rightMargin);
        // Values under 1 are ignored, so this cannot reset the margin to 0. The pitch view and the
        // compass get the same right margin.
        if(rightMargin<1){
            return;
        }
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)pitchAngleView.getLayoutParams();
            layoutParams.rightMargin=rightMargin;
            pitchAngleView.setLayoutParams(layoutParams);
            layoutParams=(RelativeLayout.LayoutParams)compassDialView.getLayoutParams();
            layoutParams.rightMargin=rightMargin;
            compassDialView.setLayoutParams(layoutParams);
    }

    public void setTitleLayout(int newMarginTop){
        VLog.v(TAG, "setTitleLayout:"+newMarginTop);
        // The event title and the normal-mode layout take the same top margin, so both modes line
        // up after a switch.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)eventTitleLayout.getLayoutParams();
        layoutParams.topMargin=newMarginTop;
        eventTitleLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams)sportNormalLayout.getLayoutParams();
        layoutParams1.topMargin=newMarginTop;
        sportNormalLayout.setLayoutParams(layoutParams1);
    }

    public void setViewWidthAndHight(float w, float h) {
        // Sizes below 50 are ignored; this also filters MATCH_PARENT and WRAP_CONTENT, which are
        // negative, when called from setLayoutParams.
        if(w<50 || h<50) {
            return;
        }
        if(fixationView){
            return;
        }
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(getContext());
        // Using the longer screen side gives the same scale in either orientation. Example: width
        // 960 on a 1080x1920 screen gives 0.5.
        int wPixels = Math.max(dm.widthPixels, dm.heightPixels);
        maxWScale = w / wPixels;
        // Current data is re-applied before rescaling; for feature data this restarts the rebuild
        // in setSrData.
        if(mSrFeatureInfo!=null){
            setSrData(mSrFeatureInfo, mCreateTime);
        } else if(normalDataList!=null){
            setNormalData(normalDataList);
        }
        scaleJ3CLayout();
        Log.v(TAG, "sport onSizeChanged"+ w + " " + h + " maxWScale="+ maxWScale);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The later super call measures again and sets the final size.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Layout size changes rescale nothing; scaling happens only through setLayoutParams.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    }


    /**
     * 设置创建日期
     */
    public void setCreateTime(final long creTime){
        // Stored before queuing 65538 because that message formats mCreateTime when it runs.
        mCreateTime =creTime;
        messageHandler.sendEmptyMessage(65538);
    }

    /**
     * 显示图标
     * @param eventStatus 1：加速 2：减速 3:右转 4:左转 7:向右变道 8：向左变道
     */
    public void setEventVisibility(final String textViewString,final int eventStatus){
        // A speed event starts its own timeline only when it is stopped (index -1) and stops the
        // opposite one. Any other event stops the speed-up timeline if it runs, otherwise the
        // speed-down one. The event message is queued after these in every case.
        VLog.v(TAG, "setEventVisibility:"+eventStatus);
        switch (eventStatus) {
            case 1:
                if(speedUpIndex==-1){
                    messageHandler.removeMessages(11);
                    // Message 10 is queued before the event message, so the arrows are reset
                    // before the handler reveals the first one at round 0.
                    messageHandler.sendEmptyMessage(10);
                    speedUpIndex=speedUpNum=0;
                    startSpeedDownAnim();
                }
                break;
            case 2:
                if(speedDownIndex == -1){
                    messageHandler.removeMessages(13);
                    messageHandler.sendEmptyMessage(12);
                    speedDownIndex=speedDownNum=0;
                    startSpeedUpAnim();
                }
                break;
            default:
                if(speedUpIndex==-1){
                    if(speedDownIndex!=-1){
                        startSpeedDownAnim();
                    }
                }else {
                    startSpeedUpAnim();
                }
                break;
        }
        // what carries the event type; types without a case in handleMessage are ignored there.
        Message message =messageHandler.obtainMessage();
        message.what=eventStatus;
        message.obj=textViewString;
        messageHandler.sendMessage(message);
    }

    /**
     * 设置切片数据
     * @param feaInfo
     * @param createTime
     */
    public void setSrData(final SR_S_FEATURE_INFO feaInfo, final long createTime) {
        // A null input leaves the current data and views untouched.
        if (feaInfo == null) {
            VLog.i(TAG, "setSrData null");
            return;
        }
        VLog.v(TAG, "setSrData:" + feaInfo.length);
        // Cleared before the async rebuild so updateFrame ignores frames until the new lists and
        // views are in place. The counters are zeroed here and incremented again when the result
        // is applied.
        mSRDataReady = false;
        // This call's token, compared in applyResult.
        final int generation=++srDataGeneration;
        if (createTime != 0) {
            mCreateTime = createTime;
        }
        srResInfoList.clear();

        turnLeftCount=0;
        turnRightCount=0;
        shiftLeftCount=0;
        shiftRightCount=0;
        speedUpCount=0;
        speedDownCount=0;
        // Switches to the feature-data layout straight away, before the data has been built.
        setSportType(1);
        // Result lists are created for each call and filled by its own task.
        final List<PointF> trackPoints = new ArrayList<>();
        final List<PointF> listEventLeft = new ArrayList<>();
        final List<PointF> listEventRight = new ArrayList<>();
        final List<PointF> listEventShiftLeft = new ArrayList<>();
        final List<PointF> listEventShiftRight = new ArrayList<>();
        final List<PointF> listEventSpeedUp = new ArrayList<>();
        final List<PointF> listEventSpeedDown = new ArrayList<>();
        final List<PointF> pitchPoints = new ArrayList<>();
        new VTask() {
            protected Integer analyze(Object data) {
                // The loop stops at the shortest of length, sx and sy; each index gives a track
                // point (sx, sy) and a pitch point (index, pitch). Example: length 100 with 80 sx
                // entries yields 80 points.
                for(int i = 0; i < feaInfo.length; i++) {
                    if(feaInfo.sx.length - 1 < i){
                        break;
                    }
                    if(feaInfo.sy.length - 1 < i){
                        break;
                    }
                    PointF tmpP = new PointF(feaInfo.sx[i], feaInfo.sy[i]);
                    trackPoints.add(tmpP);

                    //设置俯仰角
                    tmpP = new PointF(i, feaInfo.pitch[i]);
                    pitchPoints.add(tmpP);
                }

                //设置事件
                mSrFeatureInfo= feaInfo;

                return 0;
            }

            protected void applyResult(Integer integer) {
                // A newer setSrData call has started, so this older result is dropped without
                // touching views or counters.
                if(generation!=srDataGeneration){
                    return;
                }
                // Event merging and counting run here, after the token check, so counts from a
                // stale call are never added.
                if(mSrFeatureInfo!=null){
                    getAllEventPoints(listEventLeft,listEventRight,listEventShiftLeft,listEventShiftRight,listEventSpeedUp,listEventSpeedDown);
                }
                // Both track views take the same points; only the total track gets the event
                // markers.
                trackView.setTrackData(trackPoints, true);
                totalTrackView.setTrackData(trackPoints, false);
                pitchAngleView.setPointList(pitchPoints);
                //设置视图事件
                totalTrackView.setTurnLeftPoints(listEventLeft);
                totalTrackView.setTurnRightPoints(listEventRight);
                totalTrackView.setShiftLeftPoints(listEventShiftLeft);
                totalTrackView.setShiftRightPoints(listEventShiftRight);
                totalTrackView.setSpeedUpPoints(listEventSpeedUp);
                totalTrackView.setSpeedDownPoints(listEventSpeedDown);
                // Set last, so updateFrame reads the arrays only once every view has its data.
                mSRDataReady = true;
            }

            @Override
            protected Object doBackground(Object data) {
                return analyze(data);
            }

            @Override
            protected void doPost(Object result) {
                applyResult((Integer) result);
            }
        };
    }

    /**
     * 设置普通视频数据
     */
    public void setNormalData(List<GpsRmcInfo> gpsRmcInfoList){
        // Copies into a list owned by this view; passing the list already held skips both the
        // clear and the copy, which would otherwise empty it. A null argument just clears.
        if(normalDataList==null){
            normalDataList=new ArrayList<>();
        } else if(normalDataList!=gpsRmcInfoList){
            normalDataList.clear();
        }
        if(gpsRmcInfoList!=null && gpsRmcInfoList!=normalDataList){
            normalDataList.addAll(gpsRmcInfoList);
        }
        setSportType(0);
    }

    /**
     * Queued through message 21; showTotalView fills the counts when it runs.
     */
    public void showTotals(){
        messageHandler.sendEmptyMessage(21);
    }

    public void hideTotalPanel(){
        // Visibility is checked now, but the hide happens later through message 22.
        if(totalLayout.getVisibility()==View.VISIBLE){
            messageHandler.sendEmptyMessage(22);
        }
    }

    /**
     * 设置播放进度
     * @param currentPosition
     */
    public void updateFrame(final int currentPosition) {
        // Returns until the latest setSrData result has been applied.
        if (!mSRDataReady)
            return;

        // Positions at or beyond the feature length are ignored.
        if (mSrFeatureInfo != null && mSrFeatureInfo.length > currentPosition) {
            PointF tmpP = new PointF(mSrFeatureInfo.sx[currentPosition], mSrFeatureInfo.sy[currentPosition]);
            trackView.updateCurrentPoint(tmpP);
            //设置gsensor进度
            gsensorView.setProgress(mSrFeatureInfo.gx[currentPosition] * 1000, mSrFeatureInfo.gy[currentPosition] * 1000);
            //设置进度点
            pitchAngleView.setProgress(mSrFeatureInfo.bend[currentPosition], mSrFeatureInfo.pitch[currentPosition],currentPosition);
            // Only a call whose position equals an event's start index shows that event, apart
            // from the frame-0 case.
            showEventPoints(srResInfoList, currentPosition);
            // Each frame advances both arrow timelines by one tick, so animation speed follows the
            // rate of updateFrame calls; stopped timelines ignore the tick.
            advanceSpeedUpTick();//计时驱动进度变化
            advanceSpeedDownTick();//计时驱动进度变化
        }
    }


    /**
     * 录制视频时长
     * @param time
     */
    public void setVideoDuration(long time ){
        if(videoDuration!=time){
            videoDuration=time;
        }
    }

    /**
     * 跳转到当前进度
     * @param position
     */
    public void seekToPoint(int position,int sceond){
        // Only positions inside the GPS list are used. videoDuration becomes position*1000/sceond
        // in integer arithmetic; example: position 30 with sceond 10 gives 3000. A sceond of 0
        // throws ArithmeticException.
        if(normalDataList!=null && normalDataList.size()>position){
            updateSportInfo(normalDataList.get(position));
            videoDuration=position*1000/sceond;
        }
    }


    /**
     * 设置固定尺寸
     * @param is
     */
    public void setFixationView(boolean is){
        fixationView=is;
    }

    public void setNeedShowTrack(boolean isNeedShowTrack){
        if(trackView!=null){
            trackView.setNeedShowTrack(isNeedShowTrack);
        }
    }

    public void setSportType(int type){
        sportType=type;
        // Removes a still-queued copy of the same layout message before queuing it, so repeated
        // calls leave one pending; type 1 selects the feature-data layout, any other value the
        // normal one.
        messageHandler.removeMessages(type==1?65538:65537);
        messageHandler.sendEmptyMessage(sportType!=1?65537:65538);
        if(sensorDialView!=null){
            sensorDialView.setSportType(type);
        }
        if(gsensorView!=null){
            gsensorView.setSportType(type);
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Every layout-params change on this view rescales it from the new width and height.
        super.setLayoutParams(params);
        setViewWidthAndHight(params.width, params.height);
    }

    /**
     * Guards the one-time display of an event starting at frame 0; cleared by resetEventTime.
     */
    private boolean mFirstEventShown;
    /**
     * 完全重置标记
     */
    public void resetAnimations(){
        // Stops both timelines, hides the event slots and hides the totals panel.
        startSpeedDownAnim();
        startSpeedUpAnim();
        resetEventTime();
        hideTotalPanel();
    }

    /**
     * 重置减速动画
     */
    public void startSpeedDownAnim(){
        // Stops the speed-down timeline (index -1) and queues message 12 to restore its images;
        // the next speed-down event starts it again.
        speedDownNum=0;
        speedDownIndex=-1;
        messageHandler.removeMessages(13);
        messageHandler.sendEmptyMessage(12);
    }

    /**
     * 重置加速动画
     */
    public void startSpeedUpAnim(){
        // Stops the speed-up timeline (index -1) and queues message 10 to hide the arrows and
        // restore margin and alpha.
        speedUpNum=0;
        speedUpIndex=-1;
        messageHandler.removeMessages(11);
        messageHandler.sendEmptyMessage(10);
    }

    /**
     * 时间轴推进
     */
    private void advanceSpeedUpTick() {
        // Ticks per round: 2 for rounds 0 to 3, 4 for round 4, 2 for rounds 5 and 6, 1 for round
        // 7, and 1 from round 8, where maxIndex 0 ends each round after one tick. Each finished
        // round queues message 11. Rounds end at ticks 2, 4, 6, 8, 12, 14, 16, 17, 18, 19 and 20;
        // round 11 ends the run.
        if (speedUpIndex < 0) return;//时间轴没启动
        final int curr = ++speedUpIndex, round = speedUpNum, maxIndex = round == 4 ? 4 : (round == 5 || round == 6 ? 2 : (round == 7 ? 1 : (round >= 8 ? 0 : 2)));
        if (curr >= maxIndex) {
            speedUpIndex = 0; ++speedUpNum;
            messageHandler.sendEmptyMessage(11);
        }
    }

    private void updateSpeedUpImages() {
        // Rounds 0 to 3 reveal img4 first and img1 last; round 4 pauses; rounds 5 to 10 lift and
        // fade the layout; round 11 resets.
        final int round = speedUpNum % 12;
        if (round == 0) speedUpImg4.setVisibility(View.VISIBLE);
        if (round == 1) speedUpImg3.setVisibility(View.VISIBLE);
        if (round == 2) speedUpImg2.setVisibility(View.VISIBLE);
        if (round == 3) speedUpImg1.setVisibility(View.VISIBLE);
        if (round > 4) showSpeedUpStatus(round == 11);
    }

    public void showSpeedUpStatus(boolean last){
        if(speedUpParams==null){
            return;
        }
        if(last){
            // Round 11 stops the timeline and queues message 10, which puts margin and alpha back.
            startSpeedUpAnim();
        } else {
            // Each step adds to bottomMargin the value ScreenUtils.pxToDp gives for a fifth of the
            // layout height and multiplies alpha by 0.95; after the six steps of rounds 5 to 10
            // alpha is about 0.735.
            int change=ScreenUtils.pxToDp(getContext(),speedUpParams.height/5);
            speedUpParams.bottomMargin+=change;
            speedUpStatusLayout.setLayoutParams(speedUpParams);
            speedUpStatusLayout.setAlpha(speedUpStatusLayout.getAlpha()*0.95f);
        }
    }

    /**
     * 时间轴推进
     */
    private void advanceSpeedDownTick() {
        if (speedDownIndex < 0) return;//时间轴没启动
        // Round 0 lasts 10 ticks, every later round 3. Rounds end at ticks 10, 13, 16, 19, 22 and
        // 25, and each queues message 13.
        final int curr = ++speedDownIndex, round = speedDownNum, maxIndex = round == 0 ? 10 : 3;
        if (curr >= maxIndex) {
            speedDownIndex = 0; ++speedDownNum;
            messageHandler.sendEmptyMessage(13);
        }
    }

    private void updateSpeedDownImages() {
        // Round 0 shows the layout, rounds 1 to 4 hide img1 to img4 in turn, round 5 maps to 0 and
        // changes nothing, and round 6 resets the run 25 ticks after it started.
        final int round = speedDownNum % 5;
        if (round == 0) {
            if (speedDownStatusLayout.getVisibility() == GONE) speedDownStatusLayout.setVisibility(View.VISIBLE);
        }
        if (round == 1) {
            speedDownImg1.setVisibility(View.INVISIBLE);
        }
        if (round == 2) {
            speedDownImg2.setVisibility(View.INVISIBLE);
        }
        if (round == 3) {
            speedDownImg3.setVisibility(View.INVISIBLE);
        }
        if (round == 4) {
            speedDownImg4.setVisibility(View.INVISIBLE);
        }
        if (speedDownNum > 5) {
            //播放结束，重置
            startSpeedDownAnim();
        }
    }
}
