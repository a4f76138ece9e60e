/*
 * Shows a landscape overlay of driving data: a route track with a position marker, speed, compass
 * and g-sensor dials, average and maximum speed circles, a GPS status icon, video-sharing time and
 * data usage, and a media switch button. Public setters store flags and the route, then queue
 * message 6688, and the handler rebuilds every visibility from those stored values in one pass.
 * init registers this view for four SDK message ids, and msgArrival routes them to UI updates,
 * posting most through the handler; unregister destroys the handler and removes the listeners.
 * Clicks on the switch and stop-share buttons are passed on to the PlayerMediaController set by
 * setMediaCtrl.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.bz.gps.SensorDatas;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.TouchUtils;
import com.bririrex.app.ui.widget.VCompassView;
import com.bririrex.app.ui.widget.VMarkerView;
import com.bririrex.app.ui.widget.VSpeedDialView;
import com.bririrex.app.ui.widget.VTrackView;
import com.bririrex.app.ui.widget.ddsport.view2.SportGsensorView;
import com.bririrex.app.ui.widget.dial.LandscapeAverageSpeedCircleView;
import com.bririrex.app.ui.widget.dial.LandscapeCompassDialView;
import com.bririrex.app.ui.widget.dial.LandscapeDriveSpeedDialView;
import com.bririrex.app.ui.widget.dial.LandscapeMaxSpeedCircleView;

public class FrameHorizontalShowView extends RelativeLayout implements View.OnClickListener, MsgArrivalListener {
  private Context context;
  private View topRightView;
  private VTrackView trackView;
  private VMarkerView markerView;
  private VCompassView compassView;
  private VSpeedDialView speedDialView;
  private LandscapeDriveSpeedDialView driveSpeedView;
  private LandscapeCompassDialView compassDialView;
  private LandscapeAverageSpeedCircleView averageSpeedView;
  private SportGsensorView sensorDialView;
  private LandscapeMaxSpeedCircleView maxSpeedView;
  /**
   * Connected device captured once in init; later messages re-read its state but the reference
   * itself is never replaced.
   */
  private DeviceInfo cameraState;
  private LinearLayout maxSpeedLayout;

  /**
   * Together with isdataReady, decides during the refresh whether the landscape dials are shown.
   */
  private boolean gpsInfoVisible = false;

  private ImageView gpsStatusView, mediaSwitchBtn;
  /**
   * mapVisible and stateVisible must both be true for the whole view to be visible after a
   * refresh.
   */
  private boolean mapVisible = true;
  private boolean stateVisible = true;
  private GpsTrack routeData;

  private boolean isdataReady = true;
  private LinearLayout vodTimeFlowLayout;
  private RelativeLayout vodArea;
  private TextView vodTimeText, vodFlowText;
  private ImageView stopShareBtn;
  private PlayerMediaController mediaCtrl;

  public WeakHandler<FrameHorizontalShowView> handler = new WeakHandler<FrameHorizontalShowView>(this) {
    @Override
    public void handleMessage(Message msg) {
      // Both branches hide the top-right, compass and speed dial views; the GPS flag and data
      // readiness only decide whether the landscape dials, the max and average speed layout and
      // the g-sensor view appear.
      if (msg.what == 6688) {
        PlayerMediaController mediaCtrl = FrameHorizontalShowView.this.mediaCtrl;
        boolean isReplay = mediaCtrl != null && !mediaCtrl.isLive();
        if (gpsInfoVisible && isdataReady) {
          topRightView.setVisibility(View.GONE);
          compassView.setVisibility(View.GONE);
          speedDialView.setVisibility(View.GONE);
          driveSpeedView.setVisibility(View.VISIBLE);
          compassDialView.setVisibility(View.VISIBLE);
          maxSpeedLayout.setVisibility(View.VISIBLE);
          sensorDialView.setVisibility(View.VISIBLE);
        } else {
          topRightView.setVisibility(View.GONE);
          compassView.setVisibility(View.GONE);
          speedDialView.setVisibility(View.GONE);
          driveSpeedView.setVisibility(View.GONE);
          compassDialView.setVisibility(View.GONE);
          maxSpeedLayout.setVisibility(View.GONE);
          sensorDialView.setVisibility(View.GONE);
        }
        // The switch shows only in replay, meaning a controller is set and not live, with a
        // related device. A null cameraState counts as having no related device.
        mediaSwitchBtn.setVisibility(isReplay && cameraState != null && cameraState.hasRelatedDevice() ? View.VISIBLE : View.GONE);
        updateMediaSwitch();
        setVisibility(mapVisible && stateVisible ? View.VISIBLE : View.GONE);
        // Runs after maxSpeedLayout's visibility is set, because updateSpeedCircles feeds the
        // circles only while that layout is visible.
        updateSpeedCircles();
        // The track is reloaded on every refresh, with routeData passed even when it is null.
        trackView.loadTrack(routeData, true);
      }
    }
  };

  public FrameHorizontalShowView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    this.cameraState = SdkManager.getInstance().deviceConnectManager.getCurConnectDev();
    // mapVisible starts true only in landscape; onStateChanged overwrites it later.
    this.mapVisible = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    inflate(context, R.layout.frame_horizontal_show_view_lay, this);

    topRightView = findViewById(R.id.top_right_view);
    trackView = (VTrackView) findViewById(R.id.track_view);
    markerView = (VMarkerView) findViewById(R.id.marker_view);
    // The marker view is linked to the track view before any location update can reach it.
    markerView.setTrackView(trackView);
    compassView = (VCompassView) findViewById(R.id.bottom_left_view);
    speedDialView = (VSpeedDialView) findViewById(R.id.bottom_right_view);

    driveSpeedView = (LandscapeDriveSpeedDialView) findViewById(R.id.drive_speed_view);
    compassDialView = (LandscapeCompassDialView) findViewById(R.id.compass_dial_view);
    sensorDialView = (SportGsensorView) findViewById(R.id.sensor_dial_view);
    averageSpeedView = (LandscapeAverageSpeedCircleView) findViewById(R.id.average_speed_circle_view);
    maxSpeedView = (LandscapeMaxSpeedCircleView) findViewById(R.id.average_max_speed_circle_view);
    maxSpeedLayout = (LinearLayout) findViewById(R.id.average_max_sped_layout);

    gpsStatusView = (ImageView) findViewById(R.id.gps_status_iv);
    vodTimeFlowLayout = (LinearLayout) findViewById(R.id.vod_time_flow_show);
    vodArea = (RelativeLayout) findViewById(R.id.vod_area);
    vodTimeText = (TextView) findViewById(R.id.vod_time);
    vodFlowText = (TextView) findViewById(R.id.vod_networkflow);
    stopShareBtn = (ImageView) findViewById(R.id.stop_share_btn);
    stopShareBtn.setOnClickListener(this);
    // Called only after the share views are looked up, since it sets their visibility and text.
    updateVodVisibility();
    mediaSwitchBtn = (ImageView) findViewById(R.id.media_switch_btn);
    mediaSwitchBtn.setOnClickListener(this);
    updateMediaSwitch();
    // Each id registered here has a case in msgArrival; 721156 comes from the live video service,
    // the other three from the device connect manager.
    SdkManager.getInstance().deviceConnectManager.registerListener(265220, this);
    SdkManager.getInstance().liveVideoService.registerListener(721156, this);
    SdkManager.getInstance().deviceConnectManager.registerListener(1114114, this);
    SdkManager.getInstance().deviceConnectManager.registerListener(1114115, this);
  }

  /**
   * 根据sensor信号，更新运动Gsensor演示
   */
  private void updateSportProgress(SensorDatas sensor) {
    // Readings not flagged valid are dropped, leaving the dial at its last position.
    if (sensor == null || !sensor.valid) {
      return;
    }
    if (sensorDialView != null) {
      sensorDialView.setProgress(sensor.x, sensor.y);
    }
  }

  private void updateDriveSpeed(GpsRmcInfo rmcInfo) {
    if (rmcInfo == null) {
      return;
    }
    if (driveSpeedView != null) {
      // Speed and direction are applied independently, each only when the fix carries it, so a fix
      // with speed but no direction leaves the compass dial unchanged.
      if (rmcInfo.hasSpeed) {
        driveSpeedView.setSpeed(rmcInfo.getFloorSpeed());
      }
      if (rmcInfo.hasDirection) {
        compassDialView.setRotate(rmcInfo.direction);
      }
    }
  }

  private void updateVodVisibility() {
    // The share area needs cloud connect support and an active share; otherwise the area, the time
    // and flow row and the stop button are all hidden.
    if (cameraState != null && cameraState.isCloudConnectSupported() && cameraState.vodDevice.isSharing()) {
      vodArea.setVisibility(View.VISIBLE);
      vodTimeFlowLayout.setVisibility(VISIBLE);
      stopShareBtn.setVisibility(VISIBLE);
      updateShareDuration();
      updateShareFlow();
    } else {
      vodArea.setVisibility(View.GONE);
      vodTimeFlowLayout.setVisibility(GONE);
      stopShareBtn.setVisibility(GONE);
    }
  }

  private void updateMediaSwitch() {
    if (cameraState != null && cameraState.hasRelatedDevice()) {
      mediaSwitchBtn.setImageResource(R.drawable.player_sel_media_switch);
    } else {
      mediaSwitchBtn.setImageResource(R.drawable.player_sel_media_not_switch);
    }
  }

  /**
   * Queues message 6688 so the handler applies all stored flags together in one refresh.
   */
  private void requestRefresh() {
    handler.sendEmptyMessage(6688);
  }

  private void updateSpeedCircles() {
    if (routeData != null && maxSpeedLayout != null && maxSpeedLayout.getVisibility() == View.VISIBLE) {
      averageSpeedView.updateTrack(routeData);
      maxSpeedView.updateTrack(routeData);
    }
  }

  public void updateShareDuration() {
    if (cameraState == null || !cameraState.vodDevice.isSharing()) {
      return;
    }
    String timeStr = cameraState.vodDevice.shareInfo.getShareDurationStr();
    vodTimeText.setText(timeStr);
  }

  /**
   * Lets a parent forward touch events: a click is performed only when the switch button is
   * visible and the event falls inside its bounds.
   */
  public void dispatchMediaSwitchTouch(MotionEvent ev) {
    if (mediaSwitchBtn != null && mediaSwitchBtn.getVisibility() == VISIBLE) {
      if (TouchUtils.isInsideView(mediaSwitchBtn, ev)) {
        mediaSwitchBtn.performClick();
      }
    }
  }

  /**
   * The updates are posted through the handler instead of running on the caller's thread; a null
   * info still reaches the marker view but skips the speed and sensor updates.
   */
  public void onDriveData(final GpsRmcInfo info) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        markerView.updateLocation(info);
        updateDriveSpeed(info);
        if (info != null) {
          updateSportProgress(info.sensor);
        }
      }
    });
  }

  /**
   * A null frame or gpsState 0 or 3 hides the icon, 1 shows the disabled icon and 2 the normal
   * one; any other value leaves the icon as it was. Unlike the setters, this runs directly and not
   * through the handler.
   */
  public void onGpsStatus(FrameInfo frameInfo) {
    if (frameInfo == null || frameInfo.gpsState == 0 || frameInfo.gpsState == 3) {
      gpsStatusView.setVisibility(GONE);
    } else if (frameInfo.gpsState == 1) {
      gpsStatusView.setVisibility(VISIBLE);
      gpsStatusView.setImageResource(R.drawable.gps_status_disable);
    } else if (frameInfo.gpsState == 2) {
      gpsStatusView.setVisibility(VISIBLE);
      gpsStatusView.setImageResource(R.drawable.gps_status_nor);
    }
  }

  /**
   * isChange becomes mapVisible; readiness follows the same gpsState groups as onGpsStatus, and a
   * state outside 0 to 3 keeps the previous readiness.
   */
  public void onStateChanged(FrameInfo frameInfo, boolean isChange) {
    this.mapVisible = isChange;
    if (frameInfo == null || frameInfo.gpsState == 0 || frameInfo.gpsState == 3) {
      isdataReady = false;
    } else if (frameInfo.gpsState == 1 || frameInfo.gpsState == 2) {
      isdataReady = true;
    }
    requestRefresh();
  }

  public void onRouteData(GpsTrack routeData) {
    this.routeData = routeData;
    if (routeData != null) {
      VLog.d("FrameHorizontalShowView", routeData.toString());
    }
    requestRefresh();
  }

  /**
   * The flag is stored negated: passing true sets stateVisible to false, so the view is hidden on
   * the next refresh.
   */
  public void setVisibleFlag(boolean isVisible) {
    stateVisible = !isVisible;
    requestRefresh();
  }

  public void updateShareFlow() {
    if (cameraState == null || !cameraState.vodDevice.isSharing()) {
      return;
    }

    String flow = cameraState.vodDevice.shareInfo.getFlowUsedStr();
    vodFlowText.setText(flow);
  }

  /**
   * Destroys the handler and removes this listener from both SDK services it was registered with
   * in init.
   */
  public void unregister() {
    handler.destroy();
    SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
    SdkManager.getInstance().liveVideoService.unregisterListener(this);
  }

  /**
   * Always returns false. The cases for 1114114, 1114115 and 265220 post their work through the
   * handler; sensor data for 721156 is cast to SensorDatas and applied on the calling thread, and
   * only while the controller is live.
   */
  @Override
  public boolean msgArrival(int msgid, Object obj) {
    switch (msgid) {
      case 1114114:
        handler.post(new Runnable() {

          @Override
          public void run() {
            updateVodVisibility();
          }
        });
        break;
      case 1114115:
        handler.post(new Runnable() {

          @Override
          public void run() {
            updateShareFlow();
          }
        });
        break;
      case 721156:
        PlayerMediaController mediaCtrl = this.mediaCtrl;
        if(mediaCtrl != null && mediaCtrl.isLive()){
          final SensorDatas sensor = (SensorDatas) obj;
          updateSportProgress(sensor);
        }
        break;
      case 265220:
        handler.post(new Runnable() {

          @Override
          public void run() {
            PlayerMediaController mediaCtrl = FrameHorizontalShowView.this.mediaCtrl;
            boolean isReplay = mediaCtrl != null && !mediaCtrl.isLive();
            // Same switch visibility rule as the refresh handler, applied without redoing the rest
            // of the refresh.
            mediaSwitchBtn.setVisibility(isReplay && cameraState != null && cameraState.hasRelatedDevice() ? View.VISIBLE : View.GONE);
            updateMediaSwitch();
          }
        });
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public void onClick(View v) {
    // Each button checks its own precondition and then falls through to the controller, so
    // setMediaCtrl must have been called before either button is clicked; clicks on any other view
    // return early.
    if (v.getId() == R.id.media_switch_btn) {
      if (cameraState == null || !cameraState.hasRelatedDevice()) {
        ToastUtils.showLongRes(R.string.double_camera_not_support_switch);
        return;
      }
    } else if (v.getId() == R.id.stop_share_btn) {
      if (cameraState == null || !cameraState.vodDevice.isSharing()) {
        return;
      }
    } else {
      return;
    }
    mediaCtrl.handleViewClick(v, null);
  }

  public void setGpsInfoVisibility(boolean isVisible) {
    this.gpsInfoVisible = isVisible;
    requestRefresh();
  }

  public void setMediaCtrl(PlayerMediaController mediaCtrl) {
    this.mediaCtrl = mediaCtrl;
    requestRefresh();
  }

  public void setPlayTime(long playTime){

  }

  /**
   * Only the time and flow row changes here; vodArea and the stop button keep their state, and the
   * next updateVodVisibility call overrides this setting.
   */
  public void setVodLayoutVisibility(boolean isVisible){
    vodTimeFlowLayout.setVisibility(isVisible ? VISIBLE : GONE);
  }
}
