/*
 * Wraps a video surface with a cover, a loading/play indicator, a control overlay (OSD) with seek
 * bar, and an optional sport-data overlay. Clicks are routed to the VideoOperateBean given to
 * setOperateBean, which also supplies the player; playback actions are handed to the bean while
 * this view updates its widgets. The OSD refresh loop runs on osdHandler: each OSD_ACTION message
 * updates the play button and seek bar and reschedules itself every osdDelay ms while the overlay
 * is visible. After more than ten ticks without user activity the overlay hides itself. Sport data
 * is inflated lazily from a ViewStub and driven by a SportHandlerMgr, which release tears down
 * along with the handler.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.player.AbsMediaPlayer.PlayerState;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VCallBack;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerMgr;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.video.VideoOperateBean;

public class VVideoView extends FrameLayout implements View.OnClickListener{
	
	private Context context;
	private View rootView;
	public LinearLayout surfaceParent;
	private TextView resolutionText;
	private TextView compressText;
	private TextView hdTipText;
	public RelativeLayout videoInfoLayout;
	public SurfaceView surfaceView;
	private View coverView;
	public VNetworkImageView coverImage;
	public TextView timeText;
	private ImageView pauseBtn;
	public ImageView fullBtn;
	private SeekBar seekBar;
	private View playCacheLayout;
	private CircleLoadPlayView loadPlayView;
	private ProgressBar waitProgress;
	private View controlBar;
	private AbsMediaPlayer player;
	/**
	 * Whether surfaceView is currently a child of surfaceParent; true at start because the
	 * inflated layout contains it.
	 */
	private boolean surfaceAttached = true;
	private boolean supportPause = true;
	private boolean supportFullPlay = true;
	private boolean supportStopReset = true;
	private boolean supportCacheProgress = false;
	/**
	 * Milliseconds between OSD refresh ticks. The first tick runs at once, so the 11th tick, which
	 * hides the overlay, comes after about 5 s with no activity.
	 */
	protected int osdDelay = 500;
	/**
	 * Ticks since the last user activity; touches, clicks and seek drags reset it to 0.
	 */
	protected int refreshCount = 0;
	/**
	 * True while a finger is on the seek bar; refreshProgress then stops so the thumb is not moved
	 * under the finger.
	 */
	protected boolean seeking = false;
	protected SportHandlerMgr sportHandler;
	/**
	 * Returned to the analyseVideo callback and updated by the sport switch button.
	 */
	boolean sportSwitchOn = true;
	public boolean sportEnabled;
	private boolean supportSport = true;
	public boolean supportOsd = true;
	private SportHandlerView sportView;
	ImageView sportSwitch;
	/**
	 * Size from setSportViewLayout; 0 means no fixed size is applied when the stub is inflated.
	 */
	private int sportWidth;
	private int sportHeight;
	VideoOperateBean operateBean;
	
	public VVideoView(Context context) {
		super(context);
		init(context);
	}
	
	public VVideoView(Context context,AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public VVideoView(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		rootView = View.inflate(context, R.layout.widget_video_view_layout, this);
		surfaceParent = (LinearLayout)findViewById(R.id.surface_parent_layout);
		resolutionText = (TextView)findViewById(R.id.resolution_text);
		compressText = (TextView)findViewById(R.id.compress_text);
		hdTipText = (TextView)findViewById(R.id.hdvideo_tip);
		videoInfoLayout = (RelativeLayout)findViewById(R.id.video_info_layout);
		surfaceView = (SurfaceView)findViewById(R.id.surface_view);
		coverView = findViewById(R.id.surface_cover_view);
		coverImage = (VNetworkImageView)findViewById(R.id.cover_img);
		timeText = (TextView)findViewById(R.id.time_text);
		fullBtn = (ImageView)findViewById(R.id.full_btn);
		playCacheLayout = findViewById(R.id.play_cache_btn_layout);
		loadPlayView = (CircleLoadPlayView)findViewById(R.id.paly_load_view);
		waitProgress = (ProgressBar) findViewById(R.id.wait_progress);
		controlBar = findViewById(R.id.controlbar_bottom);
		seekBar = (SeekBar)findViewById(R.id.timeseek_bar);
		pauseBtn = (ImageView)findViewById(R.id.pause);
		sportSwitch = (ImageView) findViewById(R.id.sport_data_switch);
		surfaceParent.setOnClickListener(this);
		fullBtn.setOnClickListener(this);
		loadPlayView.setOnClickListener(this);
		surfaceView.setBackgroundResource(R.drawable.comm_empty_inexist);
		// Pushes the default flags into the widgets and the bean.
		setSupportPause(supportPause);
		setSupportFullPlay(supportFullPlay);
		setSupportStopResetCover(supportStopReset);
		setSupportCacheProgress(supportCacheProgress);
		// Starts with the resume-play button showing and the overlay hidden.
		updatePlayCache(true, -1);
		bindListeners();
	}
	
	private void playWithSport(final View view){
		// Sport data is used only when OSD and sport support are both on and the bean has a sport
		// URL; operateBean must be non-null, which onClick checks.
		if(supportOsd && supportSport && !StringUtils.isEmpty(operateBean.sportUrl)){
			ensureSportView();
			// Created once and reused for later plays, bound to the player the bean's manager
			// returns at creation.
			if(sportHandler == null)
				sportHandler = new SportHandlerMgr(sportView,null,operateBean.manager.getPlayer());
			sportHandler.setSrMode(sportEnabled);
			// Playback starts only when analyseVideo calls back; the callback's result must be a
			// Boolean and decides whether the sport switch shows.
			sportHandler.analyseVideo(operateBean.videoUrl, operateBean.sportUrl, operateBean.sportDuration,new VCallBack() {
				@Override
				public Object callBack(final Object result) {
					SdkManager.getInstance().handler.post(new Runnable() {
						@Override
						public void run() {
							operateBean.onLocalPlayClick(view,VVideoView.this);
							sportSwitch.setVisibility((Boolean)result?View.VISIBLE:View.GONE);
						}
					});
					return sportSwitchOn;
				};
			});
		}else {
			// No sport data: hide any sport UI and start playback at once.
			if(sportView != null)
				sportView.setVisibility(View.GONE);
			sportSwitch.setVisibility(View.GONE);
			operateBean.onLocalPlayClick(view,VVideoView.this);
		}
	}
	
	/**
	 * Inflates the stub only on first use; afterwards sportView is non-null and this does nothing.
	 */
	private void ensureSportView(){
		if(sportView == null){
			((ViewStub) findViewById(R.id.widget_sport_handle_view_id)).inflate();  //加载运功参数显示的存根组件
			sportView =  (SportHandlerView) findViewById(R.id.sport_view_water_lay_id);
			// Applies a size saved by setSportViewLayout before the stub existed.
			if(sportHeight != 0 && sportWidth!=0){
				// LayoutParams here is FrameLayout.LayoutParams, inherited from the superclass.
				LayoutParams lp = (LayoutParams) sportView.getLayoutParams();
				lp.height = this.sportHeight;
				lp.width = this.sportWidth;
				sportView.setLayoutParams(lp);
				sportView.setFixationView(true);
			}
		}
	}
	
	private void bindListeners() {
		pauseBtn.setOnClickListener(this);
		sportSwitch.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				seeking = true;
				refreshCount = 0;
			}

			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags while the overlay is visible count as activity: they reset the
				// auto-hide count and pause the sport overlay.
				if (!fromUser || !isOsdShowing()) return;
				refreshCount = 0;
				if(sportHandler != null)
					sportHandler.pause();
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				int pos = bar.getProgress();
				// Removing then sending leaves exactly one refresh chain pending.
				osdHandler.removeMessages(OSD_ACTION);
				osdHandler.sendEmptyMessage(OSD_ACTION);
				// Requires player to be set, i.e. setOperateBean must have found a manager.
				player.seekTo(pos);
				// The queued OSD_ACTION runs after this returns, when seeking is already false, so
				// the first refresh reads the new position.
				seeking = false;
				if(sportHandler != null)
					sportHandler.resetProgress();
			}
		});
	}
	
	public void hideOsd() {
        findViewById(R.id.control_osd).setVisibility(View.GONE);
        // Dropping the pending message stops the refresh loop until showOsd or a seek restarts it.
        if (osdHandler != null) osdHandler.removeMessages(OSD_ACTION);
	}

	/**
	 * PREPARED and PLAYING show the pause icon; IDLE, PAUSE, END and ERR show the play icon. Each
	 * of these enables the button; any other state leaves it unchanged.
	 */
	public void updatePlayButton(PlayerState playerStatus) {
		Log.v("VVideoView", "playerStatus:"+playerStatus);
		int res;
		if (playerStatus == PlayerState.PLAYER_IDLE) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPlayId();
			pauseBtn.setImageResource(res);
			return;
		} else if (playerStatus == PlayerState.PLAYER_PREPARED) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPauseId();
			pauseBtn.setImageResource(res);
			return;
		} else if (playerStatus == PlayerState.PLAYER_PLAYING) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPauseId();
			pauseBtn.setImageResource(res);
			return;
		}else if (playerStatus == PlayerState.PLAYER_PAUSE) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPlayId();
			pauseBtn.setImageResource(res);
			return;
		}else if (playerStatus == PlayerState.PLAYER_END) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPlayId();
			pauseBtn.setImageResource(res);
			return;
		}else if (playerStatus == PlayerState.PLAYER_ERR) {
			pauseBtn.setEnabled(true);
			res = getPlayBtnPlayId();
			pauseBtn.setImageResource(res);
			return;
		}
	}

	public void updatePlayCache(boolean visible, int progress) {
		VLog.v("VVideoView", "updatePlayCacheView:"+visible+ " "+progress);
		if (visible) {
			playCacheLayout.setVisibility(View.VISIBLE);
			// -1 means nothing is loading: show the resume-play button and hide the overlay.
			if (progress == -1) {
				loadPlayView.setResume();
				loadPlayView.setVisibility(View.VISIBLE);
				waitProgress.setVisibility(View.GONE);
				hideOsd();
				return;
			}
			// Progress is handed on even when that view is hidden, and then shown as a circular
			// progress or an indeterminate spinner depending on supportCacheProgress.
			loadPlayView.setLoadProgress(progress);
			if(!supportCacheProgress){
				loadPlayView.setVisibility(View.GONE);
				waitProgress.setVisibility(View.VISIBLE);
			}else{
				loadPlayView.setVisibility(View.VISIBLE);
				waitProgress.setVisibility(View.GONE);
			}
		} else {
			playCacheLayout.setVisibility(View.GONE);
		}
	}
	
	public void showOsd() {
        findViewById(R.id.control_osd).setVisibility(View.VISIBLE);
        if (osdHandler != null) osdHandler.sendEmptyMessage(OSD_ACTION);
	}

	public boolean isOsdShowing() {
		return findViewById(R.id.control_osd).getVisibility() == View.VISIBLE;
	}
	
	private static final int OSD_ACTION = 2;
    private static final int OSD_HIDE = 1;
    private WeakHandler<VVideoView> osdHandler = new WeakHandler<VVideoView>(this) {

    	@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case OSD_HIDE:
        		hideOsd();
            	break;
            case OSD_ACTION:
            	// Drops any duplicate so only one tick is ever queued.
            	osdHandler.removeMessages(OSD_ACTION);
        		refreshCount++;
            	// When the overlay is hidden the loop ends, because nothing reschedules it.
            	if (isOsdShowing()) {
            		if (player != null) updatePlayButton(player.getState());
	        		if (refreshCount > 10) {
	        			VLog.v("VVideoView", "mRefreshCount hide OSD.");
	        			VVideoView.this.hideOsd();
	        			refreshCount = 0;
	        		}
	            	// When not playing, the loop only reschedules; when playing, refreshProgress
	            	// reschedules and moves the seek bar.
	            	if (player == null || player.getState() != PlayerState.PLAYER_PLAYING){
		        		osdHandler.sendEmptyMessageDelayed(OSD_ACTION, osdDelay);
	            	}else{
	            		refreshProgress();
	            	}
            	}
        		break;
            default:
            	break;
            }
        }
    };
    
    protected void refreshProgress() {
		// Returns without rescheduling, so the loop pauses until onStopTrackingTouch sends a new
		// OSD_ACTION.
		if (seeking) return;
		osdHandler.sendEmptyMessageDelayed(OSD_ACTION, osdDelay);
		// The duration is cast to int for the bar's max; the position is clamped, e.g. 10200 with
		// a duration of 10000 becomes 10000.
		if (player.getDuration() != seekBar.getMax())
			seekBar.setMax((int)player.getDuration());
		long pos = player.getCurrentPosition();
		if (pos > player.getDuration()) pos = player.getDuration();
		seekBar.setProgress((int)pos);
	}
    
    public void release(){
    	// Nulling the manager makes the next playWithSport build a new one; destroying osdHandler
    	// ends any OSD updates.
    	if(sportHandler != null){
    		sportHandler.resetCreateTime(0);
    		sportHandler.release();
    		sportHandler = null;
    	}
    	osdHandler.destroy();
    }
    
    /**
     * Protected so subclasses can supply other icons for the play button.
     */
    protected int getPlayBtnPauseId() {
        return R.drawable.player_sel_pause;
    }

    protected int getPlayBtnPlayId() {
        return R.drawable.player_sel_play;
    }

	@Override
	public void onClick(View view) {
		// Any click counts as activity and restarts the auto-hide count; without a bean, clicks do
		// nothing more.
		refreshCount = 0;
		if(operateBean == null)
			return;
		if(view.getId() == R.id.surface_parent_layout){
			// Surface taps are ignored while the loading/play indicator is visible.
			if(playCacheLayout.getVisibility() == View.VISIBLE || playCacheLayout.getVisibility() == View.VISIBLE)
				return;
			// Without OSD support a tap closes playback, but only if pausing is supported, instead
			// of toggling the overlay.
			if(!supportOsd){
				if(supportPause)
					operateBean.onCloseClick(view,this);
				return;
			}
			if (!isOsdShowing()) {
				showOsd();
			} else {
				hideOsd();
			}
		}else if(view.getId() == R.id.full_btn){
			operateBean.setNotNeedSport(supportSport);
			operateBean.onNetworkPlayClick(view,this);
		}else if(view.getId() == R.id.paly_load_view){
			// Ignored while the indeterminate spinner shows, i.e. while loading.
			if(waitProgress.getVisibility() == View.VISIBLE)
				return;
			playWithSport(view);
		}else if(view.getId() == R.id.pause){
			// Toggles only between PLAYING and PAUSE; other states do nothing. player must be
			// non-null.
			if(player.getState() == PlayerState.PLAYER_PLAYING){
				player.pause();
			}else if(player.getState() == PlayerState.PLAYER_PAUSE){
				player.play();
			}
		}else if(view.getId() == R.id.sport_data_switch){
			if(sportHandler != null){
				// The returned state is stored and also reported back through the analyseVideo
				// callback.
				sportSwitchOn = sportHandler.toggleVisibility();
				sportSwitch.setImageResource(sportSwitchOn?R.drawable.btn_player_sr_review_open:R.drawable.btn_player_sr_review_close);
			}
		}
		
	}
	
	public void setCompressTvTitle(String title){
		if (!StringUtils.isEmpty(title)) {
			compressText.setVisibility(View.INVISIBLE);
			compressText.setText(title);
		}else{
			compressText.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setCoverImage(int resId){
		 // Decodes a new bitmap from the resource on every call.
		 Bitmap icon = BitmapFactory.decodeResource(this.getResources(), resId);
		 coverImage.setImageBitmap(icon);
	}
	public void setHdVideoPlayTipVisiable(boolean visiable){
		hdTipText.setVisibility(View.INVISIBLE);
	}
	public void setIsSuportSportView(boolean visiable){
		sportSwitch.setVisibility(visiable ? View.VISIBLE: View.GONE);
	}
	
	public void setIsSupportSeekBar(boolean visiable){
		controlBar.setVisibility(visiable? View.VISIBLE: View.INVISIBLE);
	}
	
	public void setOperateBean(VideoOperateBean operateBean) {
		this.operateBean = operateBean;
		// The player is taken only when the bean has a manager; otherwise the previous player
		// stays.
		operateBean.resumeOnShow = this.supportStopReset;
		if(operateBean.manager != null)
			player = operateBean.manager.getPlayer();
	}

	public void setResolutionTitle(String title){
		if (!StringUtils.isEmpty(title)) {
			resolutionText.setVisibility(View.INVISIBLE);
			resolutionText.setText(title);
		}else{
			resolutionText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Saved for when the stub is inflated, and applied at once if sportView already exists.
	 */
	public void setSportViewLayout(int width, int height) {
		this.sportWidth = width;
		this.sportHeight = height;
		if(sportView != null){
			LayoutParams lp = (LayoutParams) sportView.getLayoutParams();
			lp.height = height;
			lp.width = width;
			sportView.setLayoutParams(lp);
			sportView.setFixationView(true);
		}
	}

	public void setSupportCacheProgress(boolean support){
		this.supportCacheProgress = support;
		if(supportCacheProgress){
			loadPlayView.setVisibility(View.VISIBLE);
			waitProgress.setVisibility(View.GONE);
		}else{
			loadPlayView.setVisibility(View.GONE);
			waitProgress.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Looks up the same view as fullBtn and shows or hides it.
	 */
	public void setSupportFullPlay(boolean support){
		this.supportFullPlay = support;
		findViewById(R.id.full_btn).setVisibility(supportFullPlay?View.VISIBLE:View.GONE);
	}
	
	public void setSupportPause(boolean support){
		this.supportPause = support;
	}

	public void setSupportShowOsd(boolean supportOsd) {
		this.supportOsd = supportOsd;
	}
	
	/**
	 * Forwarded to the bean only if one is already set.
	 */
	public void setSupportSport(boolean support) {
		this.supportSport = support;
		if(operateBean != null)
			operateBean.setNotNeedSport(support);
	}

	public void setSupportStopResetCover(boolean support){
		this.supportStopReset = support;
		// If no bean is set yet, setOperateBean copies the flag later.
		if(operateBean != null)
			operateBean.resumeOnShow = support;
	}
	
	public void setSurfaceViewEnable(boolean enable){
		// Locks on surfaceView so attach and detach calls do not interleave. The surface goes back
		// at index 0, under the other children, and the cover shows while it is detached.
		synchronized(surfaceView){
			if(enable&&!surfaceAttached){
				surfaceParent.addView(surfaceView, 0);
				surfaceAttached = true;
			}else if(!enable&&surfaceAttached){
				surfaceParent.removeView(surfaceView);
				surfaceAttached = false;
			}
			coverView.setVisibility(enable? View.GONE:View.VISIBLE);
		}
	}
	
	public void setvideoInfoLayoutVisiable(boolean visiable){
		videoInfoLayout.setVisibility(visiable?View.VISIBLE:View.INVISIBLE);
	}
	
	public void setSurfaceParams(int width,int height){
		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		// Returns early on a zero height to avoid dividing by zero.
		if(viewHeight == 0 || height == 0)
			return;
		float viewWidthHeightRatio = (float)viewWidth/(float)viewHeight;
		float widthHeightRatio = (float)width/(float)height;
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		// Fits the video inside the view at its aspect ratio: a 1920x1080 view (1.78) with 4:3
		// video (1.33) gets 1440x1080; 2.35:1 video gets 1920x817.
		if(viewWidthHeightRatio > widthHeightRatio){
			params.width = (int) (widthHeightRatio * viewHeight);
			params.height = viewHeight;	
		}else if(viewWidthHeightRatio < widthHeightRatio){
			params.width = viewWidth;
			params.height = (int) (viewWidth / widthHeightRatio);
		}else{
			params.width = viewWidth;
			params.height = viewHeight;
		}
		surfaceView.setLayoutParams(params);
	}
}
