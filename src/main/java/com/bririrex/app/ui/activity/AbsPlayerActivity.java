/*
 * Base screen for video playback. onCreate binds the frame views, then calls the subclass hooks
 * initMpLib (which creates mLib) and initOsd. Unless isFinish was set, it then wires listeners and
 * hands the shared mediaCtrl to every frame view. initListener uses mediaCtrl right after initOsd,
 * so it must be non-null by then. Player events reach uiHandler through the EventHandler singleton
 * only between onResume and onPause; the handler updates the wait overlay, play button and capture
 * thumbnail, then passes each message to asynMsgExt. onDestroy calls release, which stops and
 * frees the player, then drops pending messages and releases the controller, map and frame layout.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.d.gl.LocaleFeatures;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.RemoteUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.handlerview.ddsport.SportHandlerView;
import com.bririrex.app.ui.player.FrameHorizontalShowView;
import com.bririrex.app.ui.player.FrameMapView;
import com.bririrex.app.ui.player.FrameSurfaceView;
import com.bririrex.app.ui.player.FrameVerticalShowView;
import com.bririrex.app.ui.player.PlayerFrameLayout;
import com.bririrex.app.ui.player.PlayerMediaController;
import com.bririrex.app.ui.player.PlayerMediaCtrl;
import com.bririrex.app.ui.player.PlayerPanel;
import com.bririrex.app.ui.player.PlayerStatusRelativeLayout;
import com.bririrex.app.ui.util.ScreenUtils;

import org.videolan.libvlc.EventHandler;

/**
 *播放器抽象主页面
 *@ClassName: AbsPlayerActivity
 */
public abstract class AbsPlayerActivity extends AbsMediaPageActivity {
	/**
	 * Message codes for uiHandler. They share the what space with the numeric player events in the
	 * switch below (265, 266, 274, 4097), so new codes must not collide with those values.
	 */
	public static final int CMD_VIDEO_OUT = 0;
	private static final int CMD_CAPTURE_GONE = 2;
	protected static final int CMD_EXIT = 9;
	public static final int CMD_HIDE_WAIT = 10;
	private static final String TAG = "AbsPlayerActivity";
	
	/**
	 * Created by the subclass in initMpLib and given to frameSurfaceView. release stops, frees and
	 * nulls it, so every later use checks for null.
	 */
	protected AbsMediaPlayer mLib = null;
	protected SurfaceView mSurfaceView = null;
	protected PlayerStatusRelativeLayout mStatusView = null;
	protected View playerWaitView;
	protected TextView playerWaitText;
	protected View playBtn;
    protected ProgressBar overlayProgress;
    public View sportTipView;
    protected SportHandlerView sportHandlerView,sportHandlerWaterView;
	protected ImageView captureView;
	public ImageView ivPlayPause;
	protected ImageView srAddBtn;
	/**
	 * Read once in onCreate after initOsd and passed to initPageData, so it has to be set before
	 * that point to take effect there.
	 */
	protected String strVideoPath;
	protected PlayerFrameLayout playerFrameLay;//追加框架布局
	protected FrameSurfaceView frameSurfaceView;//追加surface view布局
	protected FrameMapView frameMapView;//追加地图布局
	protected FrameVerticalShowView frameVerShow;
	protected FrameHorizontalShowView frameHorShow;
	protected LinearLayout mediaCtrlView;
	protected PlayerMediaController mediaCtrl;
	private EventHandler eventHandler;
	/**
	 * Last system UI visibility the listener saw. Starting at -1 lets the first callback through,
	 * and a repeat of the same value is ignored.
	 */
	private int sysUiVisible = -1;
	/**
	 * Once set, uiHandler ignores every message, including the asynMsgExt forwarding. onCreate
	 * also stops after initOsd, and the soft-key listener no longer shows the controller.
	 */
	protected boolean isFinish = false;
	/**
	 * Only read in this class, by message 274, to keep the wait view up while buffering.
	 */
	protected boolean isBuffering = false;
	
	/**
	 * Holds the activity through WeakHandler; owner below is simply the enclosing instance.
	 */
	protected WeakHandler<AbsPlayerActivity> uiHandler = new WeakHandler<AbsPlayerActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			AbsPlayerActivity owner = AbsPlayerActivity.this;
			// Returning before the switch means a finishing page drops late player events
			// entirely, and subclasses see none of them either.
			if (owner.isFinish) return;
			switch (msg.what) {
			case CMD_VIDEO_OUT:
				owner.playerWaitView.setVisibility(View.GONE);
				//直播页面显示一下控制栏
				if(get() != null && get() instanceof LivePlayerActivity){
					mediaCtrl.show();
				}
				break;
			//播放器事件:不在缓冲时隐藏等待界面
			case 274:
				if (!isBuffering) {
					playerWaitView.setVisibility(View.GONE);
				}
				break;
			//播放器事件:单次播放模式下显示播放按钮
			case 265:
				// Only a PlayerMediaCtrl carries cycleMode; any other controller type leaves the
				// button as it is.
				if (mediaCtrl instanceof PlayerMediaCtrl && ((PlayerMediaCtrl)mediaCtrl).cycleMode == 0) {
				    ivPlayPause.setVisibility(View.VISIBLE);
				}
				break;
				//播放发生错误
			case 266:
				owner.playerWaitText.setText(R.string.player_playing_err);
				// Error details arrive as an optional Bundle in msg.obj, and anything else is
				// passed on as null. playEnd then gets -1, which marks the player PLAYER_ERR.
				Bundle extras = null;
				if(msg.obj != null && msg.obj instanceof Bundle){
					extras = (Bundle) msg.obj;
				}
				playEnd(-1,extras);
				break;
			//退出
			case CMD_EXIT:
				finish();
				break;
			case CMD_CAPTURE_GONE:
			    // Posted by showCaptureThumb 5000 ms after a capture; clearing the bitmap as well
			    // as hiding the view drops the thumbnail image.
			    if (captureView != null) {
	                captureView.setImageBitmap(null);
	                captureView.setVisibility(View.GONE);
			    }
				break;
			//不支持本地播放
			case 4097:
			    unSupportLocalPlay();
			    break;
			}
			// Runs for every code, handled above or not, so subclasses see each message after the
			// base handling.
			asynMsgExt(msg);//交给各个子界面处理
		}
	};
	
	/**
	 * 异步消息
	 */
	protected void asynMsgExt(Message msg) {
		
	}
	
	/**
	 * Order matters here. Views are bound first, initMpLib must create mLib before it is handed to
	 * the surface view, and initOsd runs next. Only if isFinish is still false are listeners wired
	 * and mediaCtrl passed to each frame view.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_layout);
        
        playBtn = findViewById(R.id.play_pause);
        ivPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
        srAddBtn = (ImageView) findViewById(R.id.sr_add_btn);
        overlayProgress = (ProgressBar) findViewById(R.id.sr_overlay_progress);
        sportTipView = findViewById(R.id.layout_sr_adding_text);
        captureView = (ImageView)findViewById(R.id.capture_img_id);
		playerFrameLay = (PlayerFrameLayout) findViewById(R.id.playerFramelayout);
		frameSurfaceView = (FrameSurfaceView) findViewById(R.id.surface_view_lay);
		frameMapView = (FrameMapView) findViewById(R.id.map_view_lay);
		frameVerShow = (FrameVerticalShowView) findViewById(R.id.vertical_show_view);
		frameHorShow = (FrameHorizontalShowView) findViewById(R.id.horizontal_show_view);
		// The map view gets the saved bundle here; onSaveInstanceState writes its state back into
		// it.
		frameMapView.init(this, savedInstanceState);
		mSurfaceView = frameSurfaceView.getContentView();
		frameSurfaceView.gesturesEnabled = true;
        mStatusView = (PlayerStatusRelativeLayout) findViewById(R.id.status_view);
        mStatusView.bindDevice(null);

        // On soft-key devices, when the system bars become visible and the controller is hidden,
        // the controller is shown alongside them.
        if(ScreenUtils.hasSoftKey()){
			//监听软按键状态
	        Window rootWindow = getWindow();
	        View decorView = rootWindow.getDecorView();
	        View viewById = decorView.findViewById(android.R.id.content);
	        viewById.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
		        @Override
		        public void onSystemUiVisibilityChange(int visibility) {
		        	if(sysUiVisible == visibility){
		        		return;
		        	}
		            if (!isFinish && visibility == View.SYSTEM_UI_FLAG_VISIBLE && !mediaCtrl.isShowing()) {
		                mediaCtrl.show();
		            }
		            sysUiVisible = visibility;
		        }
		    });
        }
        
        playerWaitView = findViewById(R.id.video_loading);
        playerWaitText = (TextView) findViewById(R.id.waitting_text);
        playerWaitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//播放等待界面,空实现,拦截点击
			}
		});
        
        initMpLib();
        frameSurfaceView.setMediaPlayerLib(mLib);
        initOsd();
        // initMpLib or initOsd can set isFinish to abort; listener wiring, page data and
        // controller hand-off are then all skipped.
        if (isFinish) return;
        initListener();
        initPageData(strVideoPath);
        frameSurfaceView.setMediaCtrl(mediaCtrl);
        frameMapView.setMediaCtrl(mediaCtrl);
		frameVerShow.setMediaCtrl(mediaCtrl);
		frameHorShow.setMediaCtrl(mediaCtrl);
        playerFrameLay.setMediaCtrl(mediaCtrl);
        isAutoGrivate = LocaleFeatures.isAlwaysEnabled(null);
        boolean portToLand = (Boolean)PreferenceHelper.getValue("port_liveplayeractivity_tagboolean", false);
        if(portToLand || this instanceof LivePlayerActivity){
        }
        // Keeps the screen awake for as long as the player page exists.
        ScreenUtils.setKeepScreenOn(this, true);
        if(ScreenUtils.hasSoftKey()){
        }
	}
	
	protected void unSupportLocalPlay() {
    }

    /**
     * Registers the controller visibility listener, the tap handler that toggles the controller
     * and the capture thumbnail click.
     */
    private void initListener() {
        mediaCtrl
                .addVisibilityListener(new PlayerPanel.VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        ScreenUtils.hasSoftKey();
                    }
                });
        frameSurfaceView.setOnSingleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerPanel control = mediaCtrl;
                if (control == null) {
                    return;
                }

                // A shown controller hides only when canShow allows it; a hidden one is always
                // shown.
                if (mediaCtrl.isShowing()) {
                    if (mediaCtrl.canShow()) {
                        mediaCtrl.hide(true);
                    }
                } else {
                    mediaCtrl.show();
                }
            }
        });
        captureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the snapshot file path set by showCaptureThumb; it opens as a
                // one-image pager at position 0.
                String[] picPaths ={(String)v.getTag()};
                Intent intent = new Intent(AbsPlayerActivity.this, ImagePagerActivity.class);
                intent.putExtra("imgs_extr", picPaths);
                intent.putExtra("img_pos", 0);
                startActivity(intent);
            }
        });
    }
    
    private void initPageData(String extr) {
        if(StringUtils.isEmpty(extr)) return;
    }

    /*注册回调*/
	private void registePlayerMsgNotifier() {
		// The singleton feeds player events to the controller and to uiHandler. onResume adds both
		// and onPause removes them, so events arrive only while the page is in the foreground.
		eventHandler = EventHandler.getInstance();
		mediaCtrl.addEventHandler(eventHandler);
		eventHandler.addHandler(uiHandler);
	}
	
	private void unRegistePlayerMsgNotifier(){
		eventHandler = EventHandler.getInstance();
		// mediaCtrl can be null here, for example when onCreate stopped early, so only the handler
		// removal is unconditional.
		if(mediaCtrl != null){
			mediaCtrl.removeEventHandler(eventHandler);
		}
		eventHandler.removeHandler(uiHandler);
	}
	
	/*初始化视频播放库对象*/
	protected abstract void initMpLib();

	/*初始化OSD*/
	protected abstract void initOsd();
	
	/**
	 * 视频播放退出
	 * @param code
	 */
	public void playEnd(int code,Bundle extras) {
		// Code 0 marks a normal end (PLAYER_END); any other code, such as the -1 from message 266,
		// marks PLAYER_ERR. Nothing happens once mLib has been released.
		if(mLib != null) {
			mLib.setState(code == 0 ? AbsMediaPlayer.PlayerState.PLAYER_END : AbsMediaPlayer.PlayerState.PLAYER_ERR);
		}
	}
	
	public void release(){
		VLog.v(TAG, "release...");
		// Each stage has its own try, so a failure while stopping the player still lets the
		// notifier be unregistered.
		try {
			//关闭播放器
			if(mLib != null){
				VLog.v(TAG, "player mLib stop.");
				mLib.stop();
			    mLib.release();
			    // Nulling mLib makes playEnd and onConfigurationChanged skip the released player.
			    mLib = null;
			}
        } catch (Exception e) {
        	VLog.e(TAG, e);
        }
		
		try {
			//注销消息
			unRegistePlayerMsgNotifier();
		} catch (Exception e) {
			VLog.e(TAG, e);
		}
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every page asks the player to lay out again, but only the live page switches the surface
		// and frame layout between portrait (false) and landscape (true).
		if(mLib != null)
			mLib.requestLayout();
		if(this instanceof LivePlayerActivity){
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				//竖屏显示
				frameSurfaceView.onOrientationChange(false, newConfig);
			} else {
				frameSurfaceView.onOrientationChange(true, newConfig);
			}
			playerFrameLay.updateOrientation(newConfig);
		}
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
  		VLog.v(TAG, "onConfigurationChanged isLandscape = " + isLandscape);
    }
    
    @Override
	protected void onStop() {
    	super.onStop();
    	// Hides the controller with hide(false), unlike the hide(true) used on tap, once the page
    	// is no longer visible.
    	if(mediaCtrl.canShow()){
    		mediaCtrl.hide(false);
    	}
    }
    
	@Override
	public void onPause() {
	    VLog.v(TAG, "onPause");
	    super.onPause();
		// Events stop first, then the map mode is left and hidden. The live page is also reset to
		// the portrait surface layout, which onResume undoes when the device is landscape.
		unRegistePlayerMsgNotifier();
		if(frameMapView != null)
			frameMapView.onBeforeModeChange();
		playerFrameLay.hideMap();
		if (this instanceof LivePlayerActivity) {
			frameSurfaceView.onOrientationChange(false, null);
		}
	}

	@Override
	public void onResume() {
	    VLog.v(TAG, "onResume");
		super.onResume();
		// Mirrors onPause: it re-registers for events, restores map mode and the frame view, and
		// reapplies the landscape surface layout when the device is already landscape.
		registePlayerMsgNotifier();
		if(frameMapView != null)
			frameMapView.onModeChanged();
		playerFrameLay.refreshFrameView();
        Configuration config = getResources().getConfiguration();
        if(config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE){
		 	//横屏显示
            frameSurfaceView.onOrientationChange(true, config);
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(frameMapView != null)
			frameMapView.saveInstanceState(outState);
	}
    
	@Override
    public void onDestroy() {
        // release runs first, then pending CMD_CAPTURE_GONE and CMD_EXIT messages are removed and
        // the handler cleared, so no delayed message fires afterwards. The remaining steps share
        // one try, so the first failure skips the rest and is only logged.
        super.onDestroy();
        release();
        try {
            if(uiHandler != null){
            	uiHandler.removeMessages(CMD_CAPTURE_GONE);
            	uiHandler.removeMessages(CMD_EXIT);
            	uiHandler.clear();
            }
            
            if(mediaCtrl != null){
            	mediaCtrl.release();
            }
            if(frameMapView != null){
            	frameMapView.release();
            	// Nulling it makes the null checks in onPause, onResume, onLowMemory and
            	// onSaveInstanceState skip the released map.
            	frameMapView = null;
            }
            if(playerFrameLay != null){
            	playerFrameLay.release();
            }
            if (this instanceof LivePlayerActivity) {
            	frameSurfaceView.onOrientationChange(false, null);
            }
        }  catch (Exception e) {
            VLog.e(TAG, e);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. If hideWithCallback returns true the page finishes at once;
		// otherwise the callback finishes it later, hiding the controller first, when it reports
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean autoHide = false;
			if (this instanceof LivePlayerActivity) {
				autoHide = true;
			}
			if (mediaCtrl.hideWithCallback(true, new ResultCallback() {
				@Override
				public Object onResult(Object result) {
					if ((Boolean) result) {
						mediaCtrl.hide(true);
						finish();
					}
					return null;
				}
			})) {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onLowMemory() {
	    super.onLowMemory();
	    if(frameMapView != null)
	    	frameMapView.onFramePause();
	    if(playerFrameLay != null)
	    	playerFrameLay.pauseMap();
	}
	
	public PlayerMediaController getMediaCtrl() {
		return mediaCtrl;
	}
	
	public void hideStatusBar() {
		Window _window = getWindow();
		// Sets FLAG_FULLSCREEN. showStatusBar clears it through the window attributes and also
		// clears FLAG_LAYOUT_NO_LIMITS.
		_window.setFlags(
		   WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	
	public void showStatusBar(){
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	
	public String getStrVideoPath() {
		return strVideoPath;
	}

	public void setStrVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}
	
	public void showCaptureThumb(String bitmapPath) {
		// With showSnapshotInFrame set, the snapshot goes into the landscape surface frame or the
		// portrait vertical frame. Otherwise captureView shows a square thumbnail
		// (capture_thumb_width on both sides) that hides itself after 5000 ms. Removing the
		// pending message first restarts that timer on every new capture.
		if(SdkConfig.showSnapshotInFrame){
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				frameSurfaceView.showSnapshot(bitmapPath);
			} else {
				frameVerShow.showSnapshot(bitmapPath);
			}
	    } else {
	        captureView.setVisibility(View.VISIBLE);
	        captureView.setTag(bitmapPath);
            captureView.setImageBitmap(ImgUtils.getImageThumbnail(
    				bitmapPath,
    				getResources().getDimensionPixelSize(R.dimen.capture_thumb_width),
    				getResources().getDimensionPixelSize(R.dimen.capture_thumb_width)));
    		if(uiHandler != null){
    		    uiHandler.removeMessages(CMD_CAPTURE_GONE);
    		    uiHandler.sendEmptyMessageDelayed(CMD_CAPTURE_GONE, 5000);
    		}
	    }
	}
	
	/**
	 * 显示/隐藏设备视频封面
	 * @param isShow
	 * @param videoStamp
	 * @param clId
	 * @param width
	 * @param height
	 */
	public void showVideoCover(boolean isShow,String videoStamp,String clId,int width,int height){
		// Does nothing without a surface view or cover image. The image URL is built only when
		// showing; hiding just changes visibility.
		if(frameSurfaceView == null || frameSurfaceView.coverImage == null){
			return;
		}
		if(isShow){
			frameSurfaceView.coverImage.setImageUrl(RemoteUtils.getImgDownUrls(videoStamp,width,height), clId);
		}
		frameSurfaceView.coverImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
}
