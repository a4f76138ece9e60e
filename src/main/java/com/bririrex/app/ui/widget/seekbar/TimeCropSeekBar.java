/*
 * Implements a two-level time seek bar: a total bar, where one thumb moves over a
 * `TotalScaleView`, and a crop bar, where a selection with left and right thumbs moves over a
 * `CropScaleView` to pick a clip range. Touch events go to a `GestureDetector`. `onDown` hit-tests
 * the press to choose a `TouchMode` and records the starting margins, and `onScroll` then moves
 * views by changing `RelativeLayout` margins and widths from those saved values. Times and clip
 * tasks are read back from the two scale views, and listeners get progress and range callbacks.
 * The static `popupEnabled` flag switches between a bubble mode, with time bubbles over both crop
 * thumbs, and a mode with a single thumb, shaded area views and control popups that swap between
 * the two bars.
 */
package com.bririrex.app.ui.widget.seekbar;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.playback.file.PlaybackFileInfo;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.PopupAnchorHelper;

import java.util.List;
import java.util.TimeZone;

/**
 * 时间裁剪进度条：总进度滑轨与剪切区域选择
 */
public class TimeCropSeekBar extends LinearLayout implements GestureDetector.OnGestureListener {

    private Context     context;
    /**
     * Receives every touch event passed on by `onTouchEvent`; this class is its listener, so
     * `onDown` and `onScroll` below are driven by it.
     */
    private GestureDetector gestureDetector;
    private PopupWindow         leftTimePopup;
    private PopupWindow         rightTimePopup;
    private TextView            leftTimeText;
    private TextView            rightTimeText;
    private View                rightPopupView;
    private View                leftPopupView;
    /**
     * Chosen once per gesture in `onDown` and read by `onScroll` and the `ACTION_MOVE` edge
     * handling; `idle` makes `onScroll` ignore the gesture.
     */
    private enum TouchMode {
        idle, total, crop, left, right
    }
    /**
     * Last value given to `setProgress`; the getters below read the scale view instead of this
     * field.
     */
    private int progress;
    private int 				scaleWidth;					//剪切栏总长度，即可移动间距
    private int					cropWidth;					//剪切栏宽度
    /**
     * Holds the unclamped position the dragged view would have if it followed the finger exactly;
     * `onScroll` adds each step to it before clamping, so moving past an end and back keeps the
     * view tied to the finger.
     */
    private int					startX;						//操作时起点X
    private int					cropRightEdge;				//剪切栏右侧X坐标
    /**
     * Set in `onDown` to twice the left thumb width, so in bubble mode the two crop thumbs can
     * never overlap.
     */
    private int					minCropWidth;				//剪切栏最小宽度
    /**
     * The total scale view's max, compared against pixel margins; the code treats progress and the
     * total thumb's left margin as the same scale.
     */
    private int					totalMax;					//滑轨最大X值
    private boolean				firstLayout = true;
    /**
     * Layout params of whichever view the current gesture drags (the total thumb or the crop
     * selection), cached in `onDown` and changed in place by `onScroll`.
     */
    private RelativeLayout.LayoutParams selectLayoutParams = null;
    /**
     * Adds the default zone's raw offset (daylight saving not included) to the epoch millis, then
     * divides by 1000, giving local wall-clock seconds.
     */
    private long                currentTime = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000;                      //当前时间，单位s

    private ImageView           selectTimeLine;
    private ImageView           cropTimeTag;
    private ImageView           totalAreaView;        				//画的小区域
    private ImageView           totalAreaViewBig;     				//画的大区域
    private boolean             cropDragging = false; 				//剪切栏正在被拖动
    /**
     * Left and right modes resize the crop selection from one edge; crop mode slides the whole
     * selection without changing its width.
     */
    private TouchMode			touchMode;          				//点击模式：idle：闲置模式，total：总滑轨模式， crop：剪切区域拖动模式，left：左剪辑片段模式，right：右剪辑片段模式
    private OnSeekListener seekListener;
    private OnRangeSeekListener rangeSeekListener;
    private boolean seekEnabled = true;
    /**
     * True from `ACTION_DOWN` until `ACTION_UP` or `ACTION_CANCEL`; public so callers can tell if
     * a drag is in progress.
     */
    public boolean touching = false; 					//标志是否正在触摸
    /**
     * Static, so it is shared by every instance, and it must be set before construction because
     * `initViews` reads it once to hide the crop widgets; true enables the time bubbles and the
     * full two-thumb crop selection.
     */
    public static boolean popupEnabled;						//是否启用回放的气泡显示
    private float touchDownX;							//刚触摸时的点
    public boolean         ctrlEnabled = true; //是否启用控制弹窗
    public boolean         ctrlPopupEnabled = true; //是否启用控制弹窗内容
    /**
     * True while the total bar is shown; false while the crop bar is shown. `onTouchEvent` and
     * `setVisibility` read it to decide which control popup to show.
     */
    private boolean			normalCtrlMode = true; 				//初始为普通模式，以实现弹窗按钮跟随变化

    /**
     * Set by `setDataSource` from the first file's start and the last file's end, and used as the
     * limits when `currentTime` is clamped.
     */
    public  long minTime;  												//进度滑块实际最小值
    public  long maxTime; 												//进度滑块实际最大值

    private View totalThumb;
    public TotalScaleView totalScaleView;
    private View cropBarLayout;
    private View cropLeftThumb;
    private View cropRightThumb;
    private RelativeLayout cropSelectLayout;
    private View cropAreaView;
    public CropScaleView cropScaleView;
    private TextView cropText;
    private TextView cropProgressText;
    private View totalSeekBarLayout;
    private View cropProgressView;
    private PopupWindow normalCtrlPopup;
    private PopupWindow bigCtrlPopup;
    private RelativeLayout.LayoutParams spareLayoutParams = null;
    private boolean firstData = true;

    /**
     * handler
     */
    WeakHandler<TimeCropSeekBar> handler = new WeakHandler<TimeCropSeekBar>(this) {
        @Override
        public void handleMessage(Message msg) {
            // Runs 30 ms after the most recent `onLayout`, when child widths are known: the first
            // time it centers the crop selection, and every time it refreshes the duration text
            // and recenters the crop scale on `currentTime`.
            switch (msg.what) {
            case WHAT_SET_TIME_TEXT:
                if (firstLayout) {
                    firstLayout = false;
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) cropSelectLayout.getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // Centers the selection in the bar: a bar 600 wide and a selection 40 wide
                    // give a left margin of 300 - 20 = 280.
                    rlp.leftMargin = cropBarLayout.getWidth() / 2 - rlp.width / 2;
                    cropSelectLayout.setLayoutParams(rlp);
        
                    if (!popupEnabled) {
                        int[] location = new int[2];
                        cropLeftThumb.getLocationInWindow(location);
                        RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaViewBig.getLayoutParams();
                        rlpt.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        rlpt.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        
                        // Starts the large shaded area at the left thumb's center, using the
                        // thumb's window x coordinate as the margin.
                        rlpt.leftMargin = location[0] + cropLeftThumb.getWidth() / 2;
                        totalAreaViewBig.setLayoutParams(rlpt);
                        VLog.v("TimeCropSeekBar", "totalAraeViewBig0=" + rlpt.leftMargin);
        
                    }
                }
        
                cropScaleView.updateDurationText();
                
                //检查当前是否超出两端极限情况，有则重新调整
                if (currentTime + 150 > maxTime) {	//向右超界
                    currentTime = maxTime - 150;
                }
        
                if (currentTime - 150 < minTime) {	//向左超界
                    currentTime = minTime + 150;
                }
                // The crop scale takes a time 1000 times the scale of `currentTime`.
                cropScaleView.setCenterTime(currentTime * 1000);
            }
        };
    };

    /**
     * 构造函数
     * 
     */
    public TimeCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Child views must exist before `initViews` looks them up, so the layout is inflated into
        // this view first.
        inflate(context, R.layout.widget_time_crop_seekbar, this);
        this.context = context;
        initViews();
    }
   
    /**
     * 刷新提示框的位置
     *
     */
    private void updatePopupPosition(View showPopupView, View pView, PopupWindow popup) {
        // Places a bubble centered over its anchor view and 3 px above it.
        int location[] = new int[2];
        showPopupView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Example: an anchor at x 200 and 40 wide, with a bubble 100 wide, gives x = 200 - (100 -
        // 40) / 2 = 170.
        x = x - (pView.getMeasuredWidth() - showPopupView.getWidth()) / 2;
        y = y - pView.getMeasuredHeight() - 3;
        popup.update(x, y, popup.getWidth(), popup.getHeight());
    }
    
    /**
     * * 隐藏提示框和弹跳窗口
     *
     */
    private void dismissPopup(PopupWindow popup) {
        if (popup != null) {
            popup.dismiss();
        }
    }
    
    /**
     * 设置文本
     *
     */
    private void setTimeText(TextView timeText, long time) {
        if (timeText != null) {
            timeText.setText(TimeUtils.formatTime(time, false));
        }
    }
    
    /**
     * 把时间前快或者后退少许(min)时间
     *
     * boolean isForward // true 前快，false 后退
     */
    private void shiftTime(boolean isForward) {
        // Steps `currentTime` by 60 when the crop thumb is pinned at an edge and the finger keeps
        // pushing outward; a step that would pass `maxTime` or `minTime` is skipped entirely, not
        // shortened.
        if (isForward) {
            if (currentTime + 60 > maxTime) {
                return;
            }
            currentTime += 60;
        } else {
            if (currentTime - 60 < minTime) {
                return;
            }
            currentTime -= 60;
        }
        
        // After the step the same 150 margin as in the handler is enforced, then the crop scale
        // and the total progress are both moved to the new time.
        if (currentTime + 150 > maxTime) {	//向右超界
            currentTime = maxTime - 150;
        }

        if (currentTime - 150 < minTime) {	//向左超界
            currentTime = minTime + 150;
        }
        cropScaleView.setCenterTime(currentTime * 1000);
        setProgressByTime(currentTime);
    }

    private void initViews() {
        totalThumb = findViewById(R.id.total_thumb);
        totalScaleView = findViewById(R.id.total_scale_view);
        cropBarLayout = findViewById(R.id.crop_bar_lay);
        cropLeftThumb = findViewById(R.id.crop_left_thumb);
        cropRightThumb = findViewById(R.id.crop_right_thumb);
        cropSelectLayout = findViewById(R.id.crop_select_lay);
        cropScaleView = findViewById(R.id.crop_scale_view);
        cropAreaView = findViewById(R.id.crop_area_view);
        cropText = findViewById(R.id.crop_text);
        cropProgressText = findViewById(R.id.crop_progress_text);
        cropProgressView = findViewById(R.id.crop_progress_view);
        selectTimeLine = findViewById(R.id.select_time_line);
        cropTimeTag = findViewById(R.id.corp_time_tag);
        totalAreaView = findViewById(R.id.total_area_view);
        totalAreaViewBig = findViewById(R.id.total_area_view_big);
        totalSeekBarLayout = findViewById(R.id.total_seebar_layout);
        
        // Wires the two scale views together: the crop scale gets the total scale, this bar, both
        // thumbs, the area view and the text view, so it can compute range times and move those
        // views itself.
        totalScaleView.setThumbView(totalThumb);
        cropScaleView.totalScaleView = totalScaleView;
        cropScaleView.cropSeekBar = this;
        cropScaleView.setLeftRightViews(cropLeftThumb, cropRightThumb);
        cropScaleView.setCropAreaView(cropAreaView);
        cropScaleView.setCropTextView(cropText);
        
        gestureDetector = new GestureDetector(context, this);
        // Runs at construction, so `popupEnabled` must already hold its final value for the crop
        // widgets to be hidden or kept.
        hideCropViews();
    }

    /**
     * 隐藏特定的Views
     *
     */
    private void hideCropViews() { // 默认false隐藏弹窗时显示
        // Only when bubbles are off: the crop bar is cut down to the left thumb and replaced by
        // the two shaded area views.
        if (!popupEnabled) {
            cropText.setVisibility(View.GONE);
            selectTimeLine.setVisibility(View.GONE);
            cropTimeTag.setVisibility(View.GONE);
            cropAreaView.setVisibility(View.GONE);
            cropProgressView.setVisibility(View.GONE);
            cropProgressText.setVisibility(View.GONE);
            cropRightThumb.setVisibility(View.GONE);

            totalAreaView.setVisibility(View.VISIBLE);
            totalAreaViewBig.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 初始化气泡
     *
     */
    private void initPopups() {
        // Called on every press inside the crop area, so new bubbles are built for each gesture;
        // `onTouchEvent` dismisses them on release.
        if (popupEnabled) {
            createLeftPopup();
            createRightPopup();
        }
    }
    
    /**
     * 创建左侧的气泡弹窗
     *
     */
    private void createLeftPopup() {
        leftPopupView = View.inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        leftTimeText = leftPopupView.findViewById(R.id.crop_time_tv);
        // Anchors the bubble to the left thumb; `updatePopupTexts` later moves it with
        // `updatePopupPosition` as the thumb moves.
        leftTimePopup = new PopupAnchorHelper().showAtDirection(context, cropLeftThumb, leftPopupView, 2);
        leftTimePopup.setOutsideTouchable(false);
    }
    
    /**
     * 创建右侧的气泡弹窗
     *
     */
    private void createRightPopup(){
        rightPopupView = View.inflate(getContext(), R.layout.video_crop_time_popupview_layout, null);
        rightTimeText = rightPopupView.findViewById(R.id.crop_time_tv);
        rightTimePopup = new PopupAnchorHelper().showAtDirection(context, cropRightThumb, rightPopupView, 2);
        rightTimePopup.setOutsideTouchable(false);
    }

    /**
     * 展开模式控制弹窗的内容更新
     *
     */
    private void showBigCtrlPopup() {
        // Shows the crop-bar control popup; `ctrlEnabled` false leaves any current popup alone,
        // while `ctrlPopupEnabled` false only dismisses it.
        if (ctrlEnabled == false) return;
        if (ctrlPopupEnabled == false) {
            dismissPopup(bigCtrlPopup);
            return;
        }

        // Any earlier popup is dismissed first, so repeated calls leave only one popup on screen.
        dismissPopup(bigCtrlPopup);

        View ctrlPopupView = View.inflate(getContext(), R.layout.video_crop_big_ctrl_popupview_layout, null);
        View timectrl = ctrlPopupView.findViewById(R.id.popuview_time_ctrl);
        // 时间控制弹窗的跟踪
        bigCtrlPopup = new PopupAnchorHelper().showAtDirection(context, cropLeftThumb, ctrlPopupView, 5);
        // Tapping the time control goes back to the total bar: it resets `normalCtrlMode`, swaps
        // which bar is visible and shows the normal popup in its place.
        timectrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCtrlMode = true;
                cropBarLayout.setVisibility(View.INVISIBLE);
                totalSeekBarLayout.setVisibility(View.VISIBLE);
                dismissPopup(bigCtrlPopup);
                showNormalCtrlPopup();
            }
        });
    }

    /**
     * 更新气泡文本
     *
     */
    private void updatePopupTexts() {
        // Does nothing unless bubbles are on; in that case both bubbles exist, because
        // `initPopups` runs just before this in `onDown`.
        if (popupEnabled) {
            updatePopupPosition(cropLeftThumb,  leftPopupView,  leftTimePopup);
            setTimeText(leftTimeText,  cropScaleView.getCropLeftTime());
            
            updatePopupPosition(cropRightThumb,  rightPopupView,  rightTimePopup);
            setTimeText(rightTimeText,  cropScaleView.getCropRightTime());
        }
    }

    /**
     * Puts the crop selection's left edge at half the real screen width, then starts the large
     * shaded area at the left thumb's center; used when switching to the crop bar.
     */
    private void layoutTotalAreaBig() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) cropSelectLayout.getLayoutParams();
        int width = ScreenUtils.getRealDisplayMetrics(context).widthPixels;
        rlp.leftMargin = width / 2;
        cropSelectLayout.setLayoutParams(rlp);

        RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaViewBig.getLayoutParams();
        rlpt.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlpt.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlpt.leftMargin = rlp.leftMargin + cropLeftThumb.getWidth() / 2;
        totalAreaViewBig.setLayoutParams(rlpt);
    }

    /**
     * @param progress 进度
     * @return long
     * @Title: progressToTime
     * @Description: 根据进度计算对应的时间
     */
    public long progressToTime(int progress) {
        // Delegates to the total scale view, which owns the progress-to-time mapping.
        return totalScaleView.progressToTime(progress);
    }
    
    /**
     * @param info
     * @return VVideo
     * @Title: getCropSegment
     * @Description: 获取裁切剪切
     * 
     */
    public VVideo getCropSegment(DeviceInfo info) {
        // Builds the clip task for the selected range with `useLicCover` false.
        return cropScaleView.createClipTask(info,  false);
    }
    
    /**
     * 获取裁切剪切
     */
    public VVideo getCropSegment(DeviceInfo info, boolean useLicCover) {
        return cropScaleView.createClipTask(info,  useLicCover);
    }

    /**
     * Shows the total-bar control popup, anchored to the total thumb, under the same two enable
     * flags as `showBigCtrlPopup`.
     */
    public void showNormalCtrlPopup(){
        if (ctrlEnabled == false) return;
        if (ctrlPopupEnabled == false) {
            dismissPopup(normalCtrlPopup);
            return;
        }

        dismissPopup(normalCtrlPopup);

        View ctrlPopupView = View.inflate(getContext(), R.layout.video_crop_nor_ctrl_popupview_layout, null);
        View timectrl = ctrlPopupView.findViewById(R.id.popuview_time_ctrl);
        // 时间控制弹窗的跟踪
        normalCtrlPopup = new PopupAnchorHelper().showAtDirection(context, totalThumb, ctrlPopupView, 5);
        // Tapping the time control switches to the crop bar: the crop selection is laid out at
        // screen center, the bars are swapped and the crop-bar popup replaces this one.
        timectrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                normalCtrlMode = false;
                layoutTotalAreaBig();
                cropBarLayout.setVisibility(View.VISIBLE);
                totalSeekBarLayout.setVisibility(View.INVISIBLE);
                dismissPopup(normalCtrlPopup);
                showBigCtrlPopup();
            }
        });
    }

    /**
     * Same mapping as `progressToTime`.
     */
    public long progressToTime2(int progress) {
        return totalScaleView.progressToTime(progress);
    }

    /**
     * Dismisses both control popups whichever mode is active; `dismissPopup` skips any that was
     * never created.
     */
    public void dismissCtrlPopups() {
        dismissPopup(normalCtrlPopup);
        dismissPopup(bigCtrlPopup);
    }

    public long getCurrentTime() {
        return totalScaleView.getCurrentTime();
    }

    public int getMax(){
        return totalScaleView.getMax();
    }

    public int getProgress(){
        return totalScaleView.getProgress();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The 12 dp slop is passed to `TouchUtils` to widen each hit test.
        int slop = ScreenUtils.dpToPx(context, 12.0F);
        // The thumb is tested before the scale itself, so a press on the thumb starts a drag from
        // its current margin instead of making it jump to the touch point.
        if (TouchUtils.isInsideViewWithMargin(totalThumb, e, slop, 0) && totalSeekBarLayout.getVisibility() == View.VISIBLE) {
            touchMode = TouchMode.total;
            selectLayoutParams = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            startX = selectLayoutParams.leftMargin;
            totalMax = totalScaleView.getMax ();
            if(seekListener != null){
                seekListener.onSeekStart(this);
            }
        } else if (TouchUtils.isInsideViewWithMargin(totalScaleView, e, slop, 0)&& totalSeekBarLayout.getVisibility() == View.VISIBLE) {
            // A press on the scale moves the thumb straight there: x is clamped to 0..`totalMax`,
            // so a press at -5 gives 0 and, with a max of 500, a press at 520 gives 500.
            startX = (int) e.getX();
            startX = startX < 0 ? 0 : startX;
            totalMax = totalScaleView.getMax();
            startX = startX <= totalMax ? startX : totalMax;
            selectLayoutParams = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            VLog.v("TimeCropSeekBar", "before click rlp.leftMargin = " + selectLayoutParams.leftMargin);
            selectLayoutParams.leftMargin = startX;
            VLog.v("TimeCropSeekBar", "after click rlp.leftMargin = " + selectLayoutParams.leftMargin);
            totalThumb.setLayoutParams(selectLayoutParams);
            touchMode = TouchMode.total;
            if (seekListener != null) {
                // Reports the new margin as a user-made progress change.
                seekListener.onSeekProgress(this, startX,  true);
            }

            // Without bubbles, the small shaded area starts at the thumb's center and follows it.
            if (!popupEnabled) {
                RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaView.getLayoutParams();
                rlpt.leftMargin = selectLayoutParams.leftMargin + totalThumb.getWidth()/2;
                totalAreaView.setLayoutParams(rlpt);
            }
        } else if (TouchUtils.isInsideViewWithMargin(cropScaleView, e, slop, 0)) {
            // Saves the selection's width, margin, right edge and the scale width so every later
            // `onScroll` step is measured from the state at touch-down.
            cropDragging = true;
            selectLayoutParams = (RelativeLayout.LayoutParams) cropSelectLayout.getLayoutParams();
            cropWidth = selectLayoutParams.width;
            startX = selectLayoutParams.leftMargin;
            cropRightEdge = startX + cropWidth;
            minCropWidth = cropLeftThumb.getWidth() * 2;
            scaleWidth = cropScaleView.getWidth();
            // Thumbs are tested before the body of the selection, so a press on a thumb resizes
            // the selection rather than sliding it.
            if (TouchUtils.isInsideViewWithMargin(cropLeftThumb, e, slop, 0)) {
                touchMode = TouchMode.left;
            } else if (TouchUtils.isInsideViewWithMargin(cropRightThumb, e, slop, 0)) {
                touchMode = TouchMode.right;
            } else {
                touchMode = TouchMode.crop;
                // Without bubbles, a press on the crop body moves the selection's left edge to the
                // touch point and continues as a left-edge drag.
                if (!popupEnabled) {
                    startX = (int) e.getX();
                    startX = startX < 0 ? 0 : startX;
                    totalMax = totalScaleView.getMax();
                    startX = startX <= totalMax ? startX : totalMax;
                    selectLayoutParams = (RelativeLayout.LayoutParams) cropSelectLayout.getLayoutParams();
                    selectLayoutParams.leftMargin = startX;
                    cropSelectLayout.setLayoutParams(selectLayoutParams);

                    // The mode is changed to left after the jump, so the following scroll resizes
                    // from the new edge and never runs the crop slide branch, which requires
                    // bubbles.
                    touchMode = TouchMode.left;

                    RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaViewBig.getLayoutParams();
                    rlpt.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    rlpt.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    rlpt.leftMargin = selectLayoutParams.leftMargin + cropLeftThumb.getWidth() / 2;
                    totalAreaViewBig.setLayoutParams(rlpt);

                    updatePopupTexts();
                    if (rangeSeekListener != null) {
                        rangeSeekListener.onRangeChanging(this, cropScaleView.getCropLeftTime(), -1, true); // 剪辑条拖动
                    }
                }
            }
            // Builds the bubbles and places them at once, then reports the range as it stands at
            // touch-down.
            initPopups();
            updatePopupTexts();

            if (rangeSeekListener != null) {
                rangeSeekListener.onRangeChanged(this, cropScaleView.getCropLeftTime(), cropScaleView.getCropRightTime());
            }
        } else {
            touchMode = TouchMode.idle;
        }
        // Returning false does not stop later events, because `onTouchEvent` returns true for
        // `ACTION_DOWN` itself.
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // When the size changes, the crop area and progress fill are inset by half a thumb width
        // on each side, so they run from one thumb center to the other.
        if (changed) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) cropAreaView.getLayoutParams();
            rlp.leftMargin = cropLeftThumb.getWidth() / 2;
            rlp.rightMargin = cropLeftThumb.getWidth() / 2;
            cropAreaView.setLayoutParams(rlp);
            
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
            progressParams.leftMargin = cropLeftThumb.getWidth() / 2;
            progressParams.rightMargin = cropLeftThumb.getWidth() / 2;
            cropProgressView.setLayoutParams(progressParams);
        }
        // Debounces layout passes: pending messages are removed before posting, so several layouts
        // within 30 ms trigger one handler run.
        handler.removeMessages(WHAT_SET_TIME_TEXT);
        handler.sendEmptyMessageDelayed(WHAT_SET_TIME_TEXT, 30);
    }
    
    /**
     * Message id shared by `onLayout` and the handler.
     */
    private static final int WHAT_SET_TIME_TEXT = 257;

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (touchMode == TouchMode.idle || !seekEnabled) {
            return false;
        }

        // `distanceX` is the previous x minus the current x, so moving the finger right gives a
        // negative value; it is rounded before use.
        distanceX = Math.round(distanceX);
        if(touchMode == TouchMode.total) {
            // Example: `startX` 100 and a drag 20 px right (`distanceX` -20) give left 120, then
            // clamped to 0..`totalMax`.
            int left = (int)(this.startX - distanceX);
            startX = left;
            left = left < 0 ? 0: left;
            left = left > totalMax ? totalMax : left;
            selectLayoutParams.leftMargin = left;
            totalThumb.setLayoutParams(selectLayoutParams);
            if (seekListener != null) {
                seekListener.onSeekProgress(this, left, true);
            }

            if (!popupEnabled) {
                RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaView.getLayoutParams();
                rlpt.leftMargin = left + totalThumb.getWidth()/2;
                totalAreaView.setLayoutParams(rlpt);
            }
        } else if (touchMode == TouchMode.crop && popupEnabled) {
            // Slides the whole selection in bubble mode, clamped to 0..`scaleWidth` - `cropWidth`
            // so it stays inside the scale: with a scale 600 wide and a selection 200 wide the
            // margin stays in 0..400.
            int left = (int)(this.startX - distanceX);
            startX = left;
            left = left < 0 ? 0 : left;
            left = left > scaleWidth - cropWidth ? scaleWidth - cropWidth : left;
            selectLayoutParams.leftMargin = left;
            cropSelectLayout.setLayoutParams(selectLayoutParams);
            updatePopupTexts();

            // The unchanged end is reported as -1.
            if (rangeSeekListener == null) {
                return false;
            }
            rangeSeekListener.onRangeChanging(this, cropScaleView.getCropLeftTime(), -1, true); // 剪辑条拖动
        } else if(touchMode == TouchMode.left){
            // Moving the left edge left (positive `distanceX`) widens the selection by the same
            // amount as the margin shrinks, so the right edge stays put.
            int width = (int)(this.cropWidth + distanceX);
            cropWidth = width;
            // In bubble mode a selection narrower than the minimum is held at `minCropWidth`
            // against the saved right edge; `startX` still follows the finger, so the edge moves
            // again only once the drag returns past that point.
            if (width < minCropWidth && popupEnabled) {
                selectLayoutParams.width = minCropWidth;
                selectLayoutParams.leftMargin = cropRightEdge - minCropWidth;
                startX = (int)(this.startX - distanceX);
            } else {
                selectLayoutParams.width = width;
                int left = (int)(this.startX - distanceX);
                startX = left;
                selectLayoutParams.leftMargin = left;

                // Overshooting past 0 takes the overshoot off the width: `startX` 10, width 200
                // and `distanceX` 30 give width 230 and left -20, so width 210 at margin 0,
                // keeping the right edge at 210.
                if (left < 0) {
                    selectLayoutParams.width = width + left;
                    selectLayoutParams.leftMargin = 0;
                } else if(left > (scaleWidth - cropLeftThumb.getWidth())&& !popupEnabled) {
                    selectLayoutParams.leftMargin = scaleWidth - cropLeftThumb.getWidth();
                }

                // Without bubbles, the selection is never narrower than one thumb and its margin
                // never passes the last thumb-width of the scale.
                if(selectLayoutParams.width < cropLeftThumb.getWidth()&& !popupEnabled){
                    selectLayoutParams.width = cropLeftThumb.getWidth();
                }
            }
            cropSelectLayout.setLayoutParams(selectLayoutParams);

            // The large shaded area follows the left thumb's center.
            if (!popupEnabled) {
                RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalAreaViewBig.getLayoutParams();
                rlpt.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                rlpt.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                rlpt.leftMargin = selectLayoutParams.leftMargin + cropLeftThumb.getWidth() / 2;
                totalAreaViewBig.setLayoutParams(rlpt);
            }

            updatePopupTexts();
            if (rangeSeekListener == null) {
                return false;
            }
            rangeSeekListener.onRangeChanging(this, cropScaleView.getCropLeftTime(), -1, true);
        } else if (touchMode == TouchMode.right) {
            // Moving the right thumb right (negative `distanceX`) widens the selection; the left
            // margin is never touched.
            int width = (int)(this.cropWidth - distanceX);
            cropWidth = width;
            // The width is held at the minimum, or cut so the right edge stays inside the scale: a
            // margin of 450, a scale 600 wide and a width of 200 give 150.
            if (width < minCropWidth) {
                width = minCropWidth;
            } else {
                width =
                        width + selectLayoutParams.leftMargin > scaleWidth ? scaleWidth - selectLayoutParams.leftMargin : width;
            }

            selectLayoutParams.width = width;
            cropSelectLayout.setLayoutParams(selectLayoutParams);


            updatePopupTexts();

            if (rangeSeekListener == null) {
                return false;
            }
            rangeSeekListener.onRangeChanging(this, -1, cropScaleView.getCropRightTime(), true);
        }
        return false;
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
        
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * `ACTION_DOWN` returns early after passing the event to the detector; every other action
     * reaches the detector through the final return.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
            if(!popupEnabled) {
                touchDownX = event.getX();
                dismissCtrlPopups();
            }
            gestureDetector.onTouchEvent(event);
            // Claiming the down event is needed for the later move and up events to be delivered
            // to this view.
            return true; //return true才能获取到action_move
        } if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Without bubbles, while a crop edge is being dragged, a selection pinned at either
            // end and pushed outward (judged from the touch-down x) shifts the time window one
            // step per move event.
            if(!popupEnabled && selectLayoutParams != null && touchMode != TouchMode.total && touchMode != TouchMode.idle) {
                if (selectLayoutParams.leftMargin == 0 && !popupEnabled && event.getX() - touchDownX < 0){ // 移到边缘后一直滑动向左滑
                    shiftTime(false);
                }
                else if (selectLayoutParams.leftMargin >= scaleWidth - cropLeftThumb.getWidth() && !popupEnabled && event.getX() - touchDownX >= 0) {
                    shiftTime(true);
                }
            }
        } if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel: the bubbles are dismissed, and a crop gesture is reported as
            // finished only if a listener exists; otherwise `cropDragging` stays set.
            touching = false;
            dismissPopup(leftTimePopup);
            dismissPopup(rightTimePopup);

            if (cropDragging && rangeSeekListener != null) {
                cropDragging = false;
                rangeSeekListener.onRangeSeekFinished(this, cropScaleView.getCropLeftTime(), cropScaleView.getCropRightTime());
            }

            // 一般模式下的控制弹窗跟随
            if (!popupEnabled) {
                // The control popup reappears after each touch, matching the bar now shown.
                if (normalCtrlMode) { //普通模式，执行普通模式下的弹窗，点击弹窗才切换到大面板
                    showNormalCtrlPopup();
                } else {
                    showBigCtrlPopup();
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Clamps to 0..100 and sizes the progress fill as that share of the crop area: an area 300
     * wide at 40 gives 120.
     */
    public void setCropProgress(int progress){
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0){
            progress = 0;
        }

        ViewGroup.LayoutParams params = cropProgressView.getLayoutParams();
        params.width = (cropAreaView.getWidth() * progress / 100);
        cropProgressView.setLayoutParams(params);
    }

    /**
     * A null text is shown as empty.
     */
    public void setCropProgressText(String progressText){
        if (progressText == null) {
            progressText = "";
        }
        cropProgressText.setText(progressText);
    }

    /**
     * The crop text is shown only when the bar is `VISIBLE`; `INVISIBLE` becomes `GONE` for it.
     */
    public void setCropScaleVisibility(int viewVisibility) {
        cropBarLayout.setVisibility(viewVisibility);
        cropText.setVisibility(viewVisibility == View.VISIBLE ? viewVisibility : View.GONE);

    }

    /**
     * An empty list disables the bar and leaves the data and the time limits unchanged; otherwise
     * the data goes to the total scale and the limits are taken from the first file's start and
     * the last file's end.
     */
    public void setDataSource(List<PlaybackFileInfo> fileInfos) {
        if(fileInfos.size()<=0){
            setEnabled(false);
            return;
        }
        setEnabled(true);
        totalScaleView.setDataSource(fileInfos);
        
        if (firstData) {
            firstData = false;
        }
        
        if (!fileInfos.isEmpty()) {
            minTime = fileInfos.get(0).startTime;
        }
        if (!fileInfos.isEmpty()) {
            maxTime = fileInfos.get(fileInfos.size() - 1).endTime;
        }
    }

    /**
     * Sizes the crop selection to one thumb width plus the given extra width; without bubbles the
     * extra is forced to 0, so the selection is just the left thumb.
     */
    void setDefaultCropSelectlay(int cropSelectLayWidth) {

        if (!popupEnabled){ // 默认
            cropSelectLayWidth = 0;
        }
        RelativeLayout.LayoutParams rlp =
                (RelativeLayout.LayoutParams) cropSelectLayout.getLayoutParams();
        int width = cropLeftThumb.getWidth();
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlp.width = width + cropSelectLayWidth;
        rlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        cropSelectLayout.setLayoutParams(rlp);
        
        RelativeLayout.LayoutParams rlpArea =
                (RelativeLayout.LayoutParams) cropAreaView.getLayoutParams();
        rlpArea.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rlpArea.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // As in `onLayout`, the area and progress fill are inset by half a thumb so they span from
        // thumb center to thumb center.
        rlpArea.leftMargin = width / 2;
        rlpArea.rightMargin = width / 2;
        cropAreaView.setLayoutParams(rlpArea);

        RelativeLayout.LayoutParams progressParams =
                (RelativeLayout.LayoutParams) cropProgressView.getLayoutParams();
        progressParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        progressParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        progressParams.leftMargin = width / 2;
        progressParams.rightMargin = width / 2;
        cropProgressView.setLayoutParams(progressParams);
    }

    public void setOnRangeSeekListener(OnRangeSeekListener rangeSeekListener) {
        this.rangeSeekListener = rangeSeekListener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        this.seekListener = listener;
    }

    /**
     * Reports `fromUser` false, so listeners can tell code-driven updates from the user-made ones
     * sent during drags.
     */
    public void setProgress(int progress) {
        VLog.v("TimeCropSeekBar", "progress="+progress);
        this.progress = progress;
        totalScaleView.setProgress(progress);
        if(seekListener != null) {
            seekListener.onSeekProgress(this, progress, false);
        }
        // Without bubbles, the small shaded area is realigned to the thumb's current center.
        if (!popupEnabled) {
            RelativeLayout.LayoutParams rlpt = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
            int left = rlpt.leftMargin;
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) totalAreaView.getLayoutParams();
            rlp.leftMargin = left + totalThumb.getWidth() / 2;
            totalAreaView.setLayoutParams(rlp);
        }
    }

    /**
     * Values at or below 0 go to progress 0, values at or above `Integer.MAX_VALUE` go to the max,
     * and `currentTime` is set from the scale in both cases; other values are stored as given and
     * mapped through `timeToProgress`.
     */
    public void setProgressByTime(long timeMS) {
        VLog.v("TimeCropSeekBar", "setProgressByTime=" + timeMS);
        if (timeMS <= 0) {
            currentTime = totalScaleView.progressToTime(0);
            setProgress(0);
        }else if (timeMS >= Integer.MAX_VALUE) {
            currentTime = totalScaleView.progressToTime(totalScaleView.getMax());
            setProgress(totalScaleView.getMax());
        } else {
            this.currentTime = timeMS;
            setProgress(totalScaleView.timeToProgress(timeMS));
        }
    }

    /**
     * Pins the total thumb to the right end: the screen width minus the thumb width minus the nav
     * bar height, with the small shaded area starting at the thumb's center.
     */
    public void setProgressMax(boolean isLandscape){
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) totalAreaView.getLayoutParams();
        int width = ScreenUtils.getRealDisplayMetrics(context).widthPixels;
        rlp.leftMargin = width - totalThumb.getWidth()/2 - ScreenUtils.getNavBarHeight(context, isLandscape);
        totalAreaView.setLayoutParams(rlp);

        RelativeLayout.LayoutParams rlpThumb = (RelativeLayout.LayoutParams) totalThumb.getLayoutParams();
        rlpThumb.leftMargin = ScreenUtils.getRealDisplayMetrics(context).widthPixels - totalThumb.getWidth() - ScreenUtils.getNavBarHeight(context, isLandscape);
        totalThumb.setLayoutParams(rlpThumb);
    }

    /**
     * While false, `onScroll` ignores drags, but `onDown` still moves the thumb on a tap.
     */
    public void setSeekEnable(boolean enable) {
        seekEnabled = enable;
    }

    /**
     * Without bubbles, showing the bar shows the control popup for the current mode and dismisses
     * the other one; hiding it resets to the total bar and dismisses both.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE && !popupEnabled) {
            PopupWindow toDismiss;

            if (normalCtrlMode) {
                showNormalCtrlPopup();
                toDismiss = bigCtrlPopup;
            } else {
                showBigCtrlPopup();
                toDismiss = normalCtrlPopup;
            }
            dismissPopup(toDismiss);
        }
        else if ((visibility == View.GONE && !popupEnabled) || (visibility == View.INVISIBLE && !popupEnabled)) {
            normalCtrlMode = true;
            cropBarLayout.setVisibility(View.INVISIBLE);
            totalSeekBarLayout.setVisibility(View.VISIBLE);

            dismissCtrlPopups();
        }
    }

    /**
     * Makes the bar visible through the parent method, skipping the popup logic above, then
     * dismisses any popups still showing.
     */
    public void setVisibilityNotPopup() {
        super.setVisibility(View.VISIBLE);
        dismissCtrlPopups(); // 强制显示时需要手动关闭弹窗
    }

    /**
     * Only hides the selection with `INVISIBLE`, so the layout keeps its space.
     */
    public void setcropSelectlayVisiable(boolean visiable) {
        if(cropSelectLayout != null) {
            cropSelectLayout.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
    }
    
    public void settotalThumbVisiable(boolean visiable){
        if(totalThumb != null){
            totalThumb.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Progress values are thumb left margins when `fromUser` is true and values given to
     * `setProgress` when it is false.
     */
    public interface OnSeekListener {
        void onSeekStart(TimeCropSeekBar seekbar);
        void onSeekProgress(TimeCropSeekBar seekbar, int Progress, boolean fromUser);
    }

    /**
     * `onRangeChanging` passes -1 for whichever end is not being moved; `onRangeChanged` fires on
     * press and `onRangeSeekFinished` on release, both with both ends.
     */
    public interface OnRangeSeekListener {
        void onRangeChanging(TimeCropSeekBar seekbar, long startTime, long endTime, boolean fromUser);
        void onRangeChanged(TimeCropSeekBar seekbar, long startTime, long endTime);
        void onRangeSeekFinished(TimeCropSeekBar seekbar, long startTime, long endTime);
    }
}
