/*
 * Portrait overlay for remote playback with microphone, share, snapshot and device-resource
 * buttons; each button click is forwarded with its view to the remote media controller. It tracks
 * the mute state so the microphone icon is swapped only on a change. updateShareIcon picks the
 * share icon from the bound device's public and shared flags after a background authority query.
 * setDevice and setVyRemoteMediaCtrller must be called before clicks or share updates, because
 * those read the device and controller without checks.
 */
package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;

/**
 * 远程播放器竖屏界面上的各个组件
 *
 */
public class RemoteFrameVerticalShowView extends RelativeLayout implements View.OnClickListener {

  private String TAG = "RemoteFrameVerticalShowView";
  // 麦克风静音
  private ImageView micBtn;
  // 分享
  private ImageView shareBtn;
  // 拍照
  private ImageView snapshotBtn;
  // 设备资源
  private ImageView devResBtn;

  // 父控制对象
  private RemoteMediaController mediaController;
  // 当前设备对象
  private DeviceInfo device;
  // vod视频设备对象
  private VodDevice vodDevice;

  private boolean muted = false;

  /**
   * 构造一个播放器竖屏界面组件对象.
   *
   * @param context        对创建者的上下文描述
   * @param attrs          XML布局文件中定义的属性对象
   */
  public RemoteFrameVerticalShowView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Inflated before initViews so the button ids can be found among this view's children.
    View.inflate(context, R.layout.remote_frame_vertical_show_view_lay, this);
    initViews(context);
  }

  /**
   * 初始化视图中的各个控件.
   *
   * @param context 对创建者的上下文描述
   */
  private void initViews(Context context) {
    micBtn = findViewById(R.id.menu_player_mic);
    shareBtn =  findViewById(R.id.menu_share);
    snapshotBtn = findViewById(R.id.menu_snapshot);
    devResBtn = findViewById(R.id.menu_dev_res);

    // All four buttons share this view as their listener, so only the view passed on to the
    // controller tells them apart.
    micBtn.setOnClickListener(this);
    shareBtn.setOnClickListener(this);
    snapshotBtn.setOnClickListener(this);
    devResBtn.setOnClickListener(this);

    boolean landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    setVisibility(landscape ? GONE : VISIBLE);
  }

  /**
   * 更新实时分享控件.
   */
  public void updateShareIcon() {
    SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Object... params) {
        // The VOD service query runs here, off the UI thread.
        return (SdkManager.getInstance().vodService.getAuthorityStatus(device) == 0 ? true : false);
      }
      @Override
      protected void onPostExecute(Boolean result) {
        // Runs on the UI thread. Public takes precedence over shared, so a device that is both
        // shows the stranger-share icon, and a device with neither flag gets the normal icon.
        if (vodDevice.isPublic) {
          shareBtn.setImageResource(R.drawable.player_sel_share_stranger);
        } else if (vodDevice.isShared) {
          shareBtn.setImageResource(R.drawable.player_sel_share_friends);
        } else {
          shareBtn.setImageResource(R.drawable.player_sel_share_nor);
        }
      }
    });
  }

  /**
   * 设置是否静音.
   * @param isMicMute 指定的静音状态
   */
  public void setMicMuted(boolean isMicMute) {
    VLog.v(TAG, "isMute = "+muted+", isMicMute = "+isMicMute);
    // The icon changes only on a real change; because muted starts false, a first call with false
    // leaves the layout's own icon in place.
    if(muted != isMicMute){
      muted = isMicMute;
      if (isMicMute) {
        micBtn.setImageResource(R.drawable.player_sel_mic_off);
      } else {
        micBtn.setImageResource(R.drawable.player_sel_mic_on);
      }
    }
  }

  /**
   * 设置是否可显示
   * @param b 是否隐藏
   */
  public void setMenuShown(boolean b){
    // The flag is inverted: true requests GONE and false requests VISIBLE, matching the
    // parameter's documentation as a hide flag.
    setVisibility(b ? GONE : VISIBLE);
  }

  @Override
  public void onClick(View view) {
    VLog.d(TAG, "onClick");
    mediaController.performClickById(view, null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    boolean landscape = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    setVisibility(landscape ? GONE : VISIBLE);

  }
  public void setDevice(DeviceInfo d){
    this.device = d;
    // updateShareIcon reads the VOD object cached here when it picks the icon.
    this.vodDevice = d.vodDevice;
  }

  // 忽略可见性设置
  @Override
  public void setVisibility(int visibility) {
  }

  /**
   * 设置图传控制对象.
   *
   * @param controller 指定的图传控制对象
   */
  public void setVyRemoteMediaCtrller(RemoteMediaController controller) {
    mediaController = controller;
  }

}
