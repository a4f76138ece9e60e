/*
 * Builds a video preview widget entirely in code, stacking three full-size layers: a container for
 * the video TextureView, an overlay of controls with a watermark clock, and an opaque
 * start/loading cover. setState picks which layer is drawn on top, runs the loading spinner, and
 * pauses or resumes a one-second timer that refreshes the clock only while connected. onClick
 * handles every button, throttles repeated taps and forwards events to an optional
 * OnVideoEventClickListener. Full screen moves the video container out of this view into the
 * activity's content view and adds a second control overlay; exitFullScreen moves it back.
 */
package com.ym.ecpark.obd.zmx.webrtc.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 视频预览页面
 */

public class ZMXVideoView extends FrameLayout implements View.OnClickListener {
    /**
     * Used as the tag of the clock timer built in init.
     */
    private String TAG = "ZMXVideoView";
    /*start*/
    private ImageView mStart;
    private TextView mStartTip;
    /*加载*/
    private ImageView mLoading;
    private TextView mLoadIngTip;
    /*视频*/
    private RelativeLayout mPreviewLayer;
    private FrameLayout mSurfaceViewLayer;
    private RelativeLayout mMenuLayer;
    private TextView timeN;
    private TextureView mTextureView;
    private ImageView mSwitchCam;
    private ImageView mEnableVoice;
    private ImageView mClose;
    private ImageView mFullScreen;
    private TextView mCenterTip;
    private TextView mNetworkWeakTip;
    /**
     * One flag shared by the portrait and full-screen voice buttons. onClick toggles it and passes
     * the new value to the listener, and resetState sets it back to true.
     */
    private boolean mVoiceEnable = true;
    /*全屏*/
    private boolean mIsFullScreen = false;
    /**
     * Control overlay for full screen. It is not attached to anything at construction;
     * enterFullScreen inserts it into mSurfaceViewLayer above the video and exitFullScreen removes
     * it again.
     */
    private RelativeLayout mFullScreenLayer;
    private TextView timeF;
    private ImageView mBack;
    private ImageView mSwitchCamF;
    private ImageView mEnableVoiceF;
    private TextView mCenterTipF;
    private TextView mNetworkWeakTipF;

    /*状态*/
    private State mCurrentState;
    /**
     * Optional. Every call site checks for null, so click events are simply dropped while no
     * listener is set.
     */
    private OnVideoEventClickListener mOnVideoEventClickListener;
    private Context mContext;
    /**
     * The pattern comes from a string resource. The timer uses it to render the current time under
     * the watermark.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /** 上次点击切换摄像头的时间，4秒内忽略重复点击 */
    private long mLastClickSwitchCam;
    /** 上次点击声音开关的时间，2秒内忽略重复点击 */
    private long mLastClickEnableVoice;
    /**
     * 点击关闭预览，记录最后一次的时间，需要3秒后才可以再开启预览页面
     */
    private long mLastClosePreviewTime;
    /**
     * Built once in init and never rebuilt. stopTimer cancels it and sets it to null, after which
     * the null checks in setState skip pause and resume, so the clock stays frozen for the rest of
     * this view's life.
     */
    private HandlerTaskTimer.Builder mTimer;

    /**
     * Each constructor stores the context before calling init, because init and every view it
     * builds read mContext.
     */
    public ZMXVideoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ZMXVideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ZMXVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * The clock timer is started before any view exists. The tick only writes while mCurrentState
     * is CONNECTED, and that field stays null until the final setState call in initView. Reaching
     * CONNECTED therefore implies timeN and timeF have already been built.
     */
    private void init() {
        mSimpleDateFormat = new SimpleDateFormat(mContext.getResources().getString(R.string.zmx_preview_time_format));
        mTimer = HandlerTaskTimer.getInstance().newBuilder();
        // The task is configured with a one-second period and looping execution, and is tagged
        // with TAG so it can be identified.
        mTimer.period(1, TimeUnit.SECONDS).loopExecute().tag(TAG).accept(new Action() {
            @Override
            public void run() {
                // Only the clock of the mode currently shown is refreshed. The other clock keeps
                // its stale text until its mode is shown and the next tick arrives.
                if (mCurrentState == State.CONNECTED) {
                    if (mIsFullScreen) {
                        // format receives a long here. DateFormat.format(Object) treats a Number
                        // as milliseconds since the epoch.
                        timeF.setText(mSimpleDateFormat.format(new Date().getTime()));
                    } else {
                        timeN.setText(mSimpleDateFormat.format(new Date().getTime()));
                    }
                }
            }
        }).start();
        initView();
    }

    /**
     * Children of this FrameLayout are added in the order video container, control overlay, start
     * cover, so the cover is drawn on top until setState reorders them. The method ends by
     * entering IDEL. Because the view is not in full screen yet, exitFullScreen returns at once
     * and does not touch the activity.
     */
    private void initView() {

        /*boot视频 界面 start*/
        mSurfaceViewLayer = new FrameLayout(mContext);
        // The empty listener makes the container clickable. Taps on the video area are consumed
        // here and do not fall through to views behind it.
        mSurfaceViewLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 不做额外的操作
                 */
            }
        });
        addView(mSurfaceViewLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //icon
        mMenuLayer = new RelativeLayout(mContext);
        addView(mMenuLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Vertical pill on the left edge holding the switch-camera and voice buttons, drawn on a
        // 45x84 dp translucent rounded background.
        LinearLayout mLinearLayout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams mLinearLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mLinearLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mLinearLayoutLayoutParams.leftMargin = DisplayUtils.dip2px(mContext, 5f);
        mMenuLayer.addView(mLinearLayout, mLinearLayoutLayoutParams);

        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable drawable = createRoundDrawable(45, 84);
        mLinearLayout.setBackground(drawable);
        mLinearLayout.setGravity(Gravity.CENTER);

        mSwitchCam = new ImageView(mContext);
        mSwitchCam.setBackground(mContext.getResources().getDrawable(R.drawable.ic_btn_switch_camera_normal));
        mSwitchCam.setOnClickListener(this);
        LinearLayout.LayoutParams mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout.addView(mSwitchCam, mImageViewLayoutParams);
        mEnableVoice = new ImageView(mContext);
        mEnableVoice.setBackground(mContext.getResources().getDrawable(R.drawable.ic_btn_enable_voice_normal));
        mEnableVoice.setOnClickListener(this);
        mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageViewLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 10f);
        mImageViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLinearLayout.addView(mEnableVoice, mImageViewLayoutParams);

        //关闭 按钮
        mClose = new ImageView(mContext);
        // A click here records a timestamp in onClick. The start button uses it to refuse
        // restarting for 3000 ms.
        mClose.setBackground(createRoundDrawable(42, 30));
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mClose.setOnClickListener(this);
        mClose.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_close_preview_video));
        RelativeLayout.LayoutParams mImageViewLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageViewLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mImageViewLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageViewLayoutParams2.rightMargin = DisplayUtils.dip2px(mContext, 5f);
        mImageViewLayoutParams2.topMargin = DisplayUtils.dip2px(mContext, 10f);
        mMenuLayer.addView(mClose, mImageViewLayoutParams2);

        // 全屏按钮
        mFullScreen = new ImageView(mContext);
        mFullScreen.setOnClickListener(this);
        mFullScreen.setBackground(createRoundDrawable(42, 30));
        mFullScreen.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_preview_fullscreen));
        // Posted so the hit rectangle is read after the button has been laid out; during
        // construction its bounds are still empty. The rectangle is enlarged and installed as the
        // TouchDelegate of the button's parent, mMenuLayer, so taps in the enlarged area also
        // press full screen.
        mMenuLayer.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                mFullScreen.getHitRect(bounds);
                // Only the left and top edges grow, because the button sits in the bottom-right
                // corner. For example, a hit rect of (600,900,660,960) becomes (300,600,660,960).
                bounds.left -= 300;
                bounds.top -= 300;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, mFullScreen);
                if (mFullScreen.getParent() != null &&
                        View.class.isInstance(mFullScreen.getParent())) {
                    ((View) mFullScreen.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
        mImageViewLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageViewLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mImageViewLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mImageViewLayoutParams2.rightMargin = DisplayUtils.dip2px(mContext, 5f);
        mImageViewLayoutParams2.bottomMargin = DisplayUtils.dip2px(mContext, 10f);
        mMenuLayer.addView(mFullScreen, mImageViewLayoutParams2);

        //watermark
        LinearLayout mLinearLayout4 = new LinearLayout(mContext);
        // This id lets the portrait weak-network tip anchor itself ABOVE the watermark block.
        mLinearLayout4.setId(R.id.zmx_video_water_Mark);
        mLinearLayout4.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams mLinearLayoutLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLinearLayoutLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT);
        mLinearLayoutLayoutParams2.leftMargin = DisplayUtils.dip2px(mContext, 5f);
        mLinearLayoutLayoutParams2.bottomMargin = DisplayUtils.dip2px(mContext, 10f);
        mMenuLayer.addView(mLinearLayout4, mLinearLayoutLayoutParams2);

        ImageView mImageView6 = new ImageView(mContext);
        mImageView6.setBackground(mContext.getResources().getDrawable(R.drawable.ic_zmx_preview_watermark));
        LinearLayout.LayoutParams mLinearLayoutLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout4.addView(mImageView6, mLinearLayoutLayoutParams3);

        // Portrait clock, written by the timer while connected and not in full screen.
        timeN = new TextView(mContext);
        timeN.setTextColor(Color.parseColor("#ffffff"));
        timeN.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.f);
        mLinearLayoutLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout4.addView(timeN, mLinearLayoutLayoutParams3);

        // Stays hidden until showCenterTip fills it and schedules it to hide again.
        mCenterTip = new TextView(mContext);
        mCenterTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        mCenterTip.setGravity(Gravity.CENTER);
        mCenterTip.setTextColor(Color.parseColor("#FFFFFF"));
        mCenterTip.setBackground(createRoundDrawable(104, 30));
        RelativeLayout.LayoutParams mRelativeLayoutParams3
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterTip.setVisibility(GONE);
        mMenuLayer.addView(mCenterTip, mRelativeLayoutParams3);

        // net work weak tip
        mNetworkWeakTip = new TextView(mContext);
        mNetworkWeakTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
        mNetworkWeakTip.setGravity(Gravity.CENTER);
        mNetworkWeakTip.setTextColor(Color.parseColor("#FFFFFF"));
        mNetworkWeakTip.setText(mContext.getResources().getString(R.string.zmx_preview_weak_network_tip));
        mNetworkWeakTip.setBackground(createRoundDrawable(120, 33));
        mRelativeLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams3.addRule(RelativeLayout.ABOVE, R.id.zmx_video_water_Mark);
        mRelativeLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRelativeLayoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayoutParams3.bottomMargin = DisplayUtils.dip2px(mContext, 36);
        mNetworkWeakTip.setVisibility(GONE);
        mMenuLayer.addView(mNetworkWeakTip, mRelativeLayoutParams3);

        /*start 界面*/
        mPreviewLayer = new RelativeLayout(mContext);
        mPreviewLayer.setBackground(new ColorDrawable(Color.parseColor("#000000")));
        addView(mPreviewLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout mainLinearLayout = new LinearLayout(mContext);
        mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mainLinearLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mRelativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPreviewLayer.addView(mainLinearLayout, mRelativeLayoutParams);

        //start
        mStart = new ImageView(mContext);
        mStart.setOnClickListener(this);
        mStart.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_zmx_preview_start));
        LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLinearLayout.addView(mStart, mLinearLayoutParams);
        //tip
        mStartTip = new TextView(mContext);
        mStartTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        mStartTip.setTextColor(Color.parseColor("#ffffff"));
        mStartTip.setText(mContext.getResources().getString(R.string.zmx_preview_start_tip));
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 9f);
        mainLinearLayout.addView(mStartTip, mLinearLayoutParams);

        //加载中
        mLoading = new ImageView(mContext);
        mLoading.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_zmx_preview_loading));
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLinearLayout.addView(mLoading, mLinearLayoutParams);

        //tip
        mLoadIngTip = new TextView(mContext);
        mLoadIngTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        mLoadIngTip.setTextColor(Color.parseColor("#ffffff"));
        mLoadIngTip.setText(mContext.getResources().getString(R.string.zmx_preview_loading_tip));
        mLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutParams.topMargin = DisplayUtils.dip2px(mContext, 9f);
        mainLinearLayout.addView(mLoadIngTip, mLinearLayoutParams);

        // full screen
        mFullScreenLayer = new RelativeLayout(mContext);
        LinearLayout mLinearLayout2 = new LinearLayout(mContext);
        // This id lets the full-screen weak-network tip anchor itself ABOVE this bottom bar.
        mLinearLayout2.setId(R.id.zmx_video_fullscreen_bottom_con);
        RelativeLayout.LayoutParams mLinearLayout2LayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout2LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mLinearLayout2LayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout2LayoutParams.bottomMargin = DisplayUtils.dip2px(mContext, 10f);
        mFullScreenLayer.addView(mLinearLayout2, mLinearLayout2LayoutParams);
        mLinearLayout2.setBackground(createRoundDrawable(140, 30));
        mLinearLayout2.setGravity(Gravity.CENTER);

        mSwitchCamF = new ImageView(mContext);
        mSwitchCamF.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_switch_camera_normal));
        mSwitchCamF.setOnClickListener(this);
        // MATCH_PARENT width with equal weight splits the bar evenly between the switch-camera and
        // voice buttons.
        mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mImageViewLayoutParams.weight = 1.0f;
        mLinearLayout2.addView(mSwitchCamF, mImageViewLayoutParams);

        mEnableVoiceF = new ImageView(mContext);
        mEnableVoiceF.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_enable_voice_normal));
        mEnableVoiceF.setOnClickListener(this);
        mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mImageViewLayoutParams.weight = 1.0f;
        mLinearLayout2.addView(mEnableVoiceF, mImageViewLayoutParams);

        // Top-left back button of the full-screen overlay. onClick sends it to exitFullScreen.
        mBack = new ImageView(mContext);
        mBack.setBackground(createRoundDrawable(42, 30));
        mBack.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mBack.setOnClickListener(this);
        mBack.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_zmx_preview_fullscreen_back));
        RelativeLayout.LayoutParams mImageViewLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageViewLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mImageViewLayoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mImageViewLayoutParams3.leftMargin = DisplayUtils.dip2px(mContext, 8f);
        mImageViewLayoutParams3.topMargin = DisplayUtils.dip2px(mContext, 10f);
        mFullScreenLayer.addView(mBack, mImageViewLayoutParams3);

        LinearLayout mLinearLayout3 = new LinearLayout(mContext);
        mLinearLayout3.setOrientation(LinearLayout.VERTICAL);
        mLinearLayoutLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayoutLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mLinearLayoutLayoutParams2.addRule(RelativeLayout.ALIGN_LEFT);
        mLinearLayoutLayoutParams2.leftMargin = DisplayUtils.dip2px(mContext, 5f);
        mLinearLayoutLayoutParams2.bottomMargin = DisplayUtils.dip2px(mContext, 10f);
        mFullScreenLayer.addView(mLinearLayout3, mLinearLayoutLayoutParams2);

        ImageView mImageView5 = new ImageView(mContext);
        mImageView5.setBackground(mContext.getResources().getDrawable(R.drawable.ic_zmx_preview_watermark));
        mLinearLayoutLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout3.addView(mImageView5, mLinearLayoutLayoutParams3);

        timeF = new TextView(mContext);
        timeF.setTextColor(Color.parseColor("#ffffff"));
        timeF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.f);
        mLinearLayoutLayoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout3.addView(timeF, mLinearLayoutLayoutParams3);

        mCenterTipF = new TextView(mContext);
        mCenterTipF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.f);
        mCenterTipF.setGravity(Gravity.CENTER);
        mCenterTipF.setTextColor(Color.parseColor("#FFFFFF"));
        mCenterTipF.setBackground(createRoundDrawable(104, 30));
        RelativeLayout.LayoutParams mRelativeLayoutParams2
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRelativeLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        mCenterTipF.setVisibility(GONE);
        mFullScreenLayer.addView(mCenterTipF, mRelativeLayoutParams2);

        mNetworkWeakTipF = new TextView(mContext);
        mNetworkWeakTipF.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.f);
        mNetworkWeakTipF.setGravity(Gravity.CENTER);
        mNetworkWeakTipF.setTextColor(Color.parseColor("#FFFFFF"));
        mNetworkWeakTipF.setText(mContext.getResources().getString(R.string.zmx_preview_weak_network_tip));
        mNetworkWeakTipF.setBackground(createRoundDrawable(120, 33));
        RelativeLayout.LayoutParams mRelativeLayoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored 33 dp above the full-screen bottom bar through that bar's id.
        mRelativeLayoutParams4.addRule(RelativeLayout.ABOVE, R.id.zmx_video_fullscreen_bottom_con);
        mRelativeLayoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRelativeLayoutParams4.bottomMargin = DisplayUtils.dip2px(mContext, 33f);
        mNetworkWeakTipF.setVisibility(GONE);
        mFullScreenLayer.addView(mNetworkWeakTipF, mRelativeLayoutParams4);

        // 默认为空闲
        setState(State.IDEL);
    }

    /**
     * Each button has one branch. The portrait and full-screen variants of voice and of
     * switch-camera share a branch, so both modes act alike and share one throttle timestamp.
     */
    @Override
    public void onClick(View v) {
        if (v == mClose) {
            // The start branch refuses to start for 3000 ms after this time.
            mLastClosePreviewTime = System.currentTimeMillis();
            if (mOnVideoEventClickListener != null) {
                mOnVideoEventClickListener.onClosePreview();
            }
        } else if (v == mEnableVoice || v == mEnableVoiceF) {
            // 2秒内的重复点击忽略
            if (System.currentTimeMillis() - mLastClickEnableVoice < 2000) {
                return;
            }
            mLastClickEnableVoice = System.currentTimeMillis();
            mVoiceEnable = !mVoiceEnable;
            // Both voice icons get the same resource, so the portrait and full-screen buttons
            // never disagree.
            int iconResId = R.drawable.ic_btn_enable_voice_normal;
            if (!mVoiceEnable) {
                iconResId = R.drawable.ic_btn_enable_voice_close;
            }
            mEnableVoice.setImageDrawable(mContext.getResources().getDrawable(iconResId));
            mEnableVoiceF.setImageDrawable(mContext.getResources().getDrawable(iconResId));
            if (mOnVideoEventClickListener != null) {
                mOnVideoEventClickListener.onEnableVoice(mVoiceEnable);
            }
            int stringResId = R.string.zmx_preview_open_voice_text;
            if (!mVoiceEnable) {
                stringResId = R.string.zmx_preview_close_voice_text;
            }
            // The confirmation text appears in whichever center tip belongs to the current mode.
            showCenterTip(mContext.getResources().getString(stringResId));
        } else if (v == mStart) {
            // Example: close at t=10000 and start at t=12000 gives 2000 < 3000, so a toast is
            // shown and no start event is sent.
            if (System.currentTimeMillis() - mLastClosePreviewTime < 3000) {
                ToastUtil.toastShow(mContext.getResources().getString(R.string.zmx_activty_closing_preview));
                return;
            }
            if (mOnVideoEventClickListener != null) {
                mOnVideoEventClickListener.onStartPreview();
            }
        } else if (v == mFullScreen) {
            enterFullScreen();
        } else if (v == mSwitchCam || v == mSwitchCamF) {
            // 4秒内的重复点击忽略
            if (System.currentTimeMillis() - mLastClickSwitchCam < 4000) {
                return;
            }
            mLastClickSwitchCam = System.currentTimeMillis();
            if (mOnVideoEventClickListener != null) {
                mOnVideoEventClickListener.onSwitchCamera();
            }
            showCenterTip(mContext.getResources().getString(R.string.zmx_preview_switch_camera));
        } else if (v == mBack) {
            exitFullScreen();
        }
    }

    /**
     * The state is stored first, so the clock's next tick sees it. Each branch sets the visibility
     * of the start and loading controls and uses bringChildToFront to choose which layer is drawn
     * on top. IDEL and LOADING leave full screen first, so the video container is back inside this
     * view before the cover is raised.
     */
    public void setState(State state) {
        mCurrentState = state;
        switch (state) {
            case IDEL: {
                // Safe to call when not in full screen, because exitFullScreen then returns false
                // without doing anything.
                exitFullScreen();
                mLoading.clearAnimation();
                mLoading.setVisibility(GONE);
                mLoadIngTip.setVisibility(GONE);
                mFullScreenLayer.setVisibility(GONE);

                mStartTip.setVisibility(VISIBLE);
                mStart.setVisibility(VISIBLE);
                // Raising the black cover hides the video and the menu without changing their
                // visibility.
                bringChildToFront(mPreviewLayer);
                if (mTimer != null) {
                    mTimer.pause();
                }
            }
            break;
            case CONNECTED: {
                mLoading.clearAnimation();
                mLoading.setVisibility(GONE);
                mLoadIngTip.setVisibility(GONE);
                mFullScreenLayer.setVisibility(GONE);

                // The container is raised first and the menu second, so the controls end above the
                // video and the start cover stays beneath both.
                mSurfaceViewLayer.setVisibility(VISIBLE);
                bringChildToFront(mSurfaceViewLayer);
                mMenuLayer.setVisibility(VISIBLE);
                bringChildToFront(mMenuLayer);
                mStartTip.setVisibility(GONE);
                mStart.setVisibility(GONE);
                if (mTimer != null) {
                    // Resuming the timer lets the watermark clock tick again while connected.
                    mTimer.resume();
                }
            }
            break;
            case LOADING: {
                exitFullScreen();
                // One full turn every 2000 ms around the view's center, at constant speed,
                // repeating until IDEL or CONNECTED calls clearAnimation.
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(false);
                mLoading.setAnimation(rotateAnimation);
                mLoading.setVisibility(VISIBLE);
                mLoadIngTip.setVisibility(VISIBLE);
                bringChildToFront(mPreviewLayer);
                mFullScreenLayer.setVisibility(GONE);

                mStartTip.setVisibility(GONE);
                mStart.setVisibility(GONE);
                if (mTimer != null) {
                    mTimer.pause();
                }
            }
            break;
        }
    }

    /**
     * Writes the text into the center tip of the current mode, shows it, and posts a delayed task
     * on that same view to clear and hide it after 1500 ms.
     */
    public void showCenterTip(String mTip) {
        if (!mIsFullScreen) {
            mCenterTip.setText(mTip);
            mCenterTip.setVisibility(VISIBLE);
            mCenterTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCenterTip.setText("");
                    mCenterTip.setVisibility(GONE);
                }
            }, 1500);
        } else {
            mCenterTipF.setText(mTip);
            mCenterTipF.setVisibility(VISIBLE);
            mCenterTipF.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCenterTipF.setText("");
                    mCenterTipF.setVisibility(GONE);
                }
            }, 1500);
        }
    }

    /**
     * Both the portrait and full-screen tips are set together, so the tip stays correct when the
     * mode switches afterwards.
     */
    public void showWeakNetworkTip(boolean show) {
        if (show) {
            mNetworkWeakTip.setVisibility(VISIBLE);
            mNetworkWeakTipF.setVisibility(VISIBLE);
        } else {
            mNetworkWeakTip.setVisibility(GONE);
            mNetworkWeakTipF.setVisibility(GONE);
        }
    }

    /**
     * Returns at once if already in full screen. Otherwise it hides the action bar, requests
     * landscape, and moves the video container into the activity's content view, which
     * ActivityUtils.scanForActivity finds from mContext.
     */
    public void enterFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        ActivityUtils.hideActionBar(mContext);
        ActivityUtils.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup mContentView = (ViewGroup) ActivityUtils.scanForActivity(mContext).findViewById(Window.ID_ANDROID_CONTENT);
        // The container is detached from this view before it is placed anywhere else.
        removeView(mSurfaceViewLayer);
        try {
            // The overlay is removed before being added, so addView never gets a view that already
            // has a parent. Any exception from this step is swallowed and the move continues.
            mSurfaceViewLayer.removeView(mFullScreenLayer);
            mSurfaceViewLayer.addView(mFullScreenLayer,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // If the container still has a parent after the removal above, it is detached from that
        // parent as well before being added to the content view.
        ViewGroup parent = (ViewGroup) mSurfaceViewLayer.getParent();
        if (null != parent) {
            parent.removeView(mSurfaceViewLayer);
        }
        // Added with MATCH_PARENT to the activity's content view, so the video and the full-screen
        // overlay cover the whole content area rather than this view's bounds.
        mContentView.addView(mSurfaceViewLayer, params);
        mFullScreenLayer.setVisibility(VISIBLE);
        // The texture view is raised first and the overlay second, so the full-screen controls end
        // above the video.
        mSurfaceViewLayer.bringChildToFront(mTextureView);
        mSurfaceViewLayer.bringChildToFront(mFullScreenLayer);
        // The flag is set after the move and before the listener is notified, so a listener that
        // calls isFullScreen() already sees true.
        mIsFullScreen = true;
        if (mOnVideoEventClickListener != null) {
            mOnVideoEventClickListener.onFullScreenChange(true);
        }
    }

    /**
     * Returns false with no side effects when not in full screen, and true after restoring
     * portrait. Callers can use the result to tell whether anything changed.
     */
    public boolean exitFullScreen() {
        if (!mIsFullScreen) {
            return false;
        }
        ActivityUtils.showActionBar(mContext);
        ActivityUtils.scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup mContentView = (ViewGroup) ActivityUtils.scanForActivity(mContext).findViewById(Window.ID_ANDROID_CONTENT);
        // Order matters here. The container must leave the content view, and the full-screen
        // overlay must leave the container, before the container is added back to this view.
        mContentView.removeView(mSurfaceViewLayer);
        mSurfaceViewLayer.removeView(mFullScreenLayer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        try {
            ViewGroup parent = (ViewGroup) mSurfaceViewLayer.getParent();
            if (null != parent) {
                parent.removeView(mSurfaceViewLayer);
            }
            // Re-added at the end of this view's children, with MATCH_PARENT, so it again fills
            // the preview area.
            addView(mSurfaceViewLayer, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restores the CONNECTED ordering: video container, then menu on top, with the start cover
        // beneath both.
        bringChildToFront(mSurfaceViewLayer);
        bringChildToFront(mMenuLayer);
        mMenuLayer.setVisibility(VISIBLE);

        mFullScreenLayer.setVisibility(GONE);
        mSurfaceViewLayer.bringChildToFront(mTextureView);
        mSurfaceViewLayer.bringChildToFront(mFullScreenLayer);
        // Cleared before notifying, so the listener sees isFullScreen() false.
        mIsFullScreen = false;
        if (mOnVideoEventClickListener != null) {
            mOnVideoEventClickListener.onFullScreenChange(false);
        }
        return true;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * setState maps each value to a layer ordering and a timer action. IDEL and LOADING pause the
     * clock; CONNECTED resumes it.
     */
    public enum State {
        // 空闲
        IDEL,
        // 连接中
        LOADING,
        // 已连接
        CONNECTED
    }

    /**
     * A null argument is ignored and the current texture view is kept. Otherwise the previous view
     * is removed from the container and the new one is added to fill it. Being added last, it
     * draws above the container's earlier children until something brings another child to the
     * front.
     */
    public void addTextureView(TextureView textureView) {
        if (textureView == null) {
            return;
        }
        mSurfaceViewLayer.removeView(mTextureView);
        mTextureView = textureView;
        mSurfaceViewLayer.addView(mTextureView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Callbacks sent from onClick and from the full-screen toggles. Start and close carry no state
     * and are left to the listener to act on.
     */
    public interface OnVideoEventClickListener {

        void onStartPreview();

        void onClosePreview();

        /**
         * Called with the new mode after the flag has changed, both when entering and when leaving
         * full screen.
         */
        void onFullScreenChange(boolean isFullScreen);

        /**
         * Receives the value after toggling, so false means voice was just turned off.
         */
        void onEnableVoice(boolean enableVoice);

        void onSwitchCamera();
    }

    public void setOnVideoEventClickListener(OnVideoEventClickListener onVideoEventClickListener) {
        this.mOnVideoEventClickListener = onVideoEventClickListener;
    }

    /**
     * Returns null until addTextureView has been called with a non-null view.
     */
    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * Width and height are in dp and are converted to pixels with dip2px. The bitmap is filled
     * with black at alpha 0x60 (96 of 255, about 38% opaque) and wrapped with rounded corners. The
     * 15 is passed straight to setCornerRadius, which takes pixels, so the corner size does not
     * scale with density.
     */
    private Drawable createRoundDrawable(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(DisplayUtils.dip2px(mContext, width), DisplayUtils.dip2px(mContext, height),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.parseColor("#60000000"));
        RoundedBitmapDrawable drawable
                = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        drawable.setCornerRadius(15.f);
        return drawable;
    }


    /**
     * Restores voice to enabled on both icons and hides both weak-network tips. It does not change
     * mCurrentState, the throttle timestamps or full-screen mode, and it does not notify the
     * listener.
     */
    public void resetState() {
        mVoiceEnable = true;
        mEnableVoice.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_enable_voice_normal));
        mEnableVoiceF.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_btn_enable_voice_normal));
        showWeakNetworkTip(false);
    }

    /**
     * Cancels the clock for good. The timer is created only in init, so nothing restarts it after
     * this call.
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
