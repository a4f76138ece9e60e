/*
 * Hosts the player's video surface, map, landscape and portrait overlays and control bar, and lays
 * them out from the current frame mode, screen orientation and the GPS state of the playing frame.
 * Child views are looked up on the first layout pass. Until then setFrameMode and updateFrameView
 * only store their arguments, and initViews replays them once the children exist. updateFrameView
 * is the central path: it picks the map visibility and surface content mode and decides which
 * child fits system windows. It then pushes the frame info and orientation to the map, both
 * overlays, the media controller and the surface.
 */
package com.bririrex.app.ui.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.utils.VLog;

import java.util.HashSet;

import org.videolan.libvlc.Util;

/**
 * 播放窗口布局.
 *
 */
public class PlayerFrameLayout extends FrameLayout {

  // 表面显示
  public FrameSurfaceView surfaceView;

  // 与竖屏模式相关的界面组件
  public FrameVerticalShowView verticalShowView;
  // 与横屏模式相关的界面组件
  private FrameHorizontalShowView horizontalShowView;
  // 播放状态提示界面
  private PlayerStatusRelativeLayout statusLayout;
  // 地图组件
  private FrameMapView mapView;
  // 播放控制界面
  private MediaCtrlLineLayouter ctrlLineLayouter;
  // 当前屏幕模式
  private int frameMode = 0;
  /**
   * Optional controller set through setMediaCtrl; when non-null it receives frame updates and
   * configuration changes.
   */
  private PlayerMediaController mediaController;

  /**
   * Last frame info accepted by updateFrameView; it is forced to null whenever the frame mode is
   * not 2, so the map and GPS layouts only apply in mode 2.
   */
  private FrameInfo frameInfo;

  private DeviceInfo curOprDevice;
  // 当前界面显示的各组件
  private HashSet<Object> visibleViews = new HashSet<>();

  /**
   * Assumes landscape until initViews reads the real orientation; updateOrientation keeps it
   * current afterwards.
   */
  private boolean landscape =true;

  private boolean osdShow = false;

  /**
   * Set once the child views are found; most methods return early or skip child calls while this
   * is false.
   */
  private boolean inited = false;

  /**
   * updateFrameViewDelayed posts updates through this handler, and release clears it so queued
   * updates are dropped.
   */
  public WeakHandler<PlayerFrameLayout> frameHandler = new WeakHandler<PlayerFrameLayout>(this) {};


  @SuppressLint("NewApi")
  private void initViews(Context context) {
    // onLayout calls this on every pass, so the guard limits the child lookup and the replay of
    // frame mode and frame info to the first pass.
    if (!inited) {
      landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
      surfaceView = this.findViewById(R.id.surface_view_lay);
      mapView = this.findViewById(R.id.map_view_lay);
      horizontalShowView = this.findViewById(R.id.horizontal_show_view);
      verticalShowView = this.findViewById(R.id.vertical_show_view);
      statusLayout =  this.findViewById(R.id.status_view);
      ctrlLineLayouter =  this.findViewById(R.id.control_surface_view);
      visibleViews.add(surfaceView);
      visibleViews.add(mapView);
      inited = true;
      // Reapplies the mode and frame info stored before the children existed; inited must already
      // be true here, or both calls would return early again.
      setFrameMode(frameMode);
      updateFrameView(frameInfo);
    }
  }

  @SuppressWarnings("deprecation")
  private void updateFitsSystemWindows() {
    if (!Util.isICSOrLater() || !inited) {
      return;
    }
    // Defaults to the control bar; only in portrait with GPS state 1 or 2 does the vertical
    // overlay take the window insets instead.
    View showView = ctrlLineLayouter;
    if (frameInfo != null) {
      switch (frameInfo.gpsState) {
        case 0:
        case 3:
          break;

        case 1:
        case 2:
          if (!landscape) {
            showView = verticalShowView;
          }
          break;
        default:
          break;
      }
    }
    
    // At most one child matches showView; the others stop fitting system windows and have their
    // padding reset to zero, so insets applied to them earlier do not linger.
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      if (v.equals(showView)) {
        v.setFitsSystemWindows(true);
      } else {
        v.setFitsSystemWindows(false);
        v.setPadding(0, 0, 0, 0);
      }
    }
  }

  public void hideMap(){
    if (mapView != null) {
      mapView.setVisibility(GONE);
      mapView.onBeforeModeChange();
    }
  }

  public void updateOrientation(Configuration newConfig) {
    boolean newlandscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    if (landscape != newlandscape) {
      landscape = newlandscape;
      updateFrameView(frameInfo);
    }
  }
  
  public void onChildAttached(View _view) {
  }

  /**
   * 更新帧界面视图
   */
  public void updateFrameView(FrameInfo _frameInfo) {
    if (_frameInfo != null) {
      VLog.v("PlayerFrameLayout", "updateFrameView " + frameMode+" " + inited+" " + _frameInfo.gpsState);
    }
    // Example: frameMode 1 with a frame whose gpsState is 2 stores null, so the layout below takes
    // the no-GPS branch.
    frameInfo = frameMode != 2 ? null : _frameInfo;
    updateFitsSystemWindows();
    if (!inited) {
      return;
    }
    // Null info or GPS state 0 or 3 means no map. In landscape the map is gone and the surface
    // fills the frame. In portrait the map is invisible but keeps its space while the surface uses
    // the top half, unless the simple layout is configured, which always uses full.
    if (frameInfo == null || frameInfo.gpsState == 0 || frameInfo.gpsState == 3) {
      if (!SdkConfig.isSimpleLayout()) {
        mapView.setVisibility(landscape ? GONE : INVISIBLE);
        surfaceView.setContentMode(landscape ? AbsFrameView.ContentMode.full : AbsFrameView.ContentMode.half_top);
      } else {
        mapView.setVisibility(GONE);
        surfaceView.setContentMode(AbsFrameView.ContentMode.full);
      }
    }
    else if (frameInfo.gpsState == 2 || frameInfo.gpsState == 1) {
      if (landscape) {
        mapView.setVisibility(GONE);
        surfaceView.setContentMode(AbsFrameView.ContentMode.full);
      } else {
        mapView.setVisibility(VISIBLE);
        surfaceView.setContentMode(AbsFrameView.ContentMode.half_top);
        mapView.setContentMode(AbsFrameView.ContentMode.half_bottom);
      }
    }
    // These notifications run on every initialized call, including with null frame info, so each
    // child also updates its GPS display when there is no usable frame.
    mapView.onGpsStatusChanged(frameInfo);
    horizontalShowView.onGpsStatus(frameInfo);
    if (mediaController != null) {
      mediaController.onMediaItemChanged(frameInfo, landscape);
    }
    verticalShowView.refreshState(frameInfo, landscape);
    horizontalShowView.onStateChanged(frameInfo, landscape);
    surfaceView.onStateChanged(frameInfo, landscape);
  }

  public void updateFrameViewDelayed(final FrameInfo _frameInfo, boolean delay) {
    if (delay) {
      // The update runs later on the handler with the frame info captured at this call, not
      // whatever is current when it runs.
      frameHandler.post(new Runnable() {
        @Override
        public void run() {
          updateFrameView(_frameInfo);
        }
      });
    } else {
      updateFrameView(_frameInfo);
    }
     
  }
  
  /**
   * 更新osd显示信息
   * @param osd_show 是否显示osd
   */
  public void updateOsdShow(boolean osd_show) {
    osdShow = osd_show;
    VLog.v("PlayerFrameLayout", "updateFrameOsdShow:" + osd_show +" " +curOprDevice);
    // Model type 1 devices ignore the flag: the landscape overlay is hidden and sport info stays
    // shown. For other devices the surface hides sport info exactly when the OSD is shown.
    if (curOprDevice != null && DeviceFeatures.getModelType(curOprDevice.getTopOnlineDevice().model2) == 1) {
      if (horizontalShowView != null) {
        horizontalShowView.setVisibleFlag(false);
      }
      if (surfaceView != null) {
        surfaceView.setSportInfoHidden(false);
      }
    } else {
      if (horizontalShowView != null) {
        horizontalShowView.setVisibleFlag(osdShow);
      }
      if (surfaceView != null) {
        surfaceView.setSportInfoHidden(osdShow);
      }
    }
  }

  public void refreshFrameView() {
    // Re-runs the layout with the stored frame info; because updateFrameView filters by frame mode
    // again, switching to a mode other than 2 before this call clears the stored info.
    updateFrameView(frameInfo);
    if (mapView != null) {
      mapView.onModeChanged();
    }
  }

  public void release() {
    // Child references are still null before the first layout pass, so nothing is released then.
    if (!inited) {
      return;
    }
    // The handler is cleared first so a posted delayed update cannot reach children that are being
    // released.
    frameHandler.clear();
    surfaceView.release();
    mapView.release();
    horizontalShowView.unregister();
    verticalShowView.release();
  }

  public void pauseMap(){
    if (mapView != null) {
      mapView.onFramePause();
    }
  }

  @Override
  @SuppressLint("NewApi")
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mediaController != null) {
      mediaController.onConfigurationChanged(newConfig);
    }

    // Live controllers also refresh their video layout after the generic configuration handling.
    if (mediaController instanceof LiveMediaController) {
      ((LiveMediaController) mediaController).updateVideoLayout();
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Triggers the one-time child lookup after the superclass has positioned the children.
    initViews(getContext());
  }
  
  public PlayerFrameLayout(Context context) {
    super(context);
  }

  public PlayerFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setCurOprDevice(DeviceInfo curOprDevice) {
    this.curOprDevice = curOprDevice;
  }

  public void setFrameMode(int _frameMode) {
    frameMode = _frameMode;
    // Before the children are found the mode is only stored; initViews applies it later.
    if(!inited){
      return;
    }
    switch (frameMode) {
      // Modes 0 and 1 hide GPS info. Mode 2 follows the configured player dial setting, except for
      // model type 1 devices, which hide it. Other values change nothing.
      case 1:
      case 0:
        horizontalShowView.setGpsInfoVisibility(false);
        surfaceView.setGpsInfoVisibility(false);
        break;
      case 2:
        if (curOprDevice != null && DeviceFeatures.getModelType(curOprDevice.model2) == 1) {
          horizontalShowView.setGpsInfoVisibility(false);
          surfaceView.setGpsInfoVisibility(false);
        } else{
          horizontalShowView.setGpsInfoVisibility(SdkManager.getInstance().configMgr.config.showPlayerDial);
          surfaceView.setGpsInfoVisibility(SdkManager.getInstance().configMgr.config.showPlayerDial);
        }
        break;
      default:
        break;
    }
  }

  public void setMediaCtrl(PlayerMediaController mediaController) {
    this.mediaController = mediaController;
    // Links both ways so the controller can reach this layout; the argument must be non-null.
    mediaController.setFrameLayout(this);
  }

}
