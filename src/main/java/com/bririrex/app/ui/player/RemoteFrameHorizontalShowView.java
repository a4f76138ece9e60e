/*
 * Landscape overlay for remote playback. It inflates its own layout and forwards clicks on the
 * stop-share button to the remote media controller. It shows the share duration and traffic taken
 * from the bound device's VOD share info. startShareTimer refreshes the duration once a second
 * until stopShareTimer cancels it, and updateFlow refreshes the traffic on demand. setDevice and
 * setVyRemoteMediaCtrller must be called before the timer, updateFlow or a click, since those read
 * the device and controller without checks.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VTimer;

import java.util.TimerTask;

/**
 * 远程播放器横屏界面上的各个组件
 *
 */
public class RemoteFrameHorizontalShowView extends RelativeLayout implements View.OnClickListener {
  // 打印用的tag
  private String TAG = "RemoteFrameHorizontalShowView";

  // 停止分享按钮
  private ImageView stopShareBtn;
  // 流量显示文本
  private TextView flowText;
  // 当前时间显示文本
  private TextView timeText;
  // gps状态显示
  private ImageView gpsStatusIv;

  // 父控制对象
  private RemoteMediaController mediaController;
  // 当前设备对象
  private DeviceInfo device;
  // vod视频设备对象
  private VodDevice vodDevice;
  // 实时分享定时器
  private VTimer shareTimer;
  // 当前是否横屏显示
  private boolean landscape = true;

  /**
   * 构造一个播放器横屏界面组件对象.
   *
   * @param context        对创建者的上下文描述
   * @param attrs          XML布局文件中定义的属性对象
   */
  public RemoteFrameHorizontalShowView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView(context);
  }

  /**
   * 初始化视图中的各个组件
   * @param context        对创建者的上下文描述
   */
  private void initView(Context context) {
    // Inflates into this view itself, so the ids below are found among its own children.
    View.inflate(context, R.layout.remote_frame_horizontal_show_view, this);

    stopShareBtn = (ImageView) findViewById(R.id.stop_share_btn);
    gpsStatusIv = (ImageView) findViewById(R.id.gps_status_iv);
    timeText = (TextView) findViewById(R.id.vod_time);
    flowText = (TextView) findViewById(R.id.vod_networkflow);

    stopShareBtn.setOnClickListener(this);

    landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    VLog.d(TAG, "init isLandscape" + landscape);
    setVisibility(landscape ? VISIBLE : GONE);
  }

  /**
   * 开始实时分享计时.
   */
  public void startShareTimer() {
    // Cancelling first keeps at most one timer running when this is called repeatedly.
    stopShareTimer();
    shareTimer = new VTimer("share_time_counter");
    shareTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // The task posts to the application's main handler, so the text view is changed there
        // rather than on the timer's thread.
        VApplication.getInstance().mainHandler.post(new Runnable() {
          @Override
          public void run() {
            timeText.setText(RemoteFrameHorizontalShowView.this.vodDevice.shareInfo.getLocalScanTimeDura());
          }
        });
      }
    }, 0, 1000);
  }

  /**
   * 设置是否可显示
   * @param b 是否显示
   */
  public void setPanelShown(boolean b){
      this.setVisibility(b ? View.VISIBLE : View.GONE);
  }

  /**
   * 停止实时分享计时.
   */
  public void stopShareTimer() {
    // Does nothing when no timer is running; nulling the field lets the next startShareTimer
    // create a fresh one.
    if(shareTimer != null){
      shareTimer.cancel();
      shareTimer = null;
    }
  }

  /**
   * 更新分享流量.
   */
  public void updateFlow() {
    flowText.setText(vodDevice.shareInfo.getFlowUsedStr());
  }

  @Override
  public void onClick(View view) {
    // Passes the clicked view so the controller can act on its id; the controller must already be
    // set.
    mediaController.performClickById(view, null);
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    VLog.d(TAG, "onConfigurationChanged newConfig.orientation:" + newConfig.orientation);
    super.onConfigurationChanged(newConfig);
    landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    setVisibility(landscape ? VISIBLE : GONE);
  }

  public void setDevice(DeviceInfo d){
    device = d;
    // Caches the device's VOD object, which the timer and updateFlow both read.
    vodDevice = d.vodDevice;
  }

  // 忽略可见性设置
  @Override
  public void setVisibility(int visibility) {
  }

  public void setVyRemoteMediaCtrller(RemoteMediaController ctrller) {
    mediaController = ctrller;
  }

}
