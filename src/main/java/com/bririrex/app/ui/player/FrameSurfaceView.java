package com.bririrex.app.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.gps.FrameInfo;
import com.bririrex.app.sdk.bz.gps.GpsRmcInfo;
import com.bririrex.app.sdk.bz.gps.GpsTrack;
import com.bririrex.app.sdk.player.AbsMediaPlayer;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.ui.activity.ImagePagerActivity;
import com.bririrex.app.ui.widget.CheckItemAdapter;
import com.bririrex.app.ui.widget.VNetworkImageView;

/**
 * 播放画面: 承载播放器的SurfaceView, 以及画面上的设备状态(按键电量, TF卡), GPS速度/时间, 分享时长, 截图预览和画质/显示模式/更多菜单.
 * 单击交给setOnSingleClickListener的监听; gesturesEnabled时左半边上下滑动调亮度, 右半边调音量.
 */
public class FrameSurfaceView extends AbsFrameView<SurfaceView> {
  /** 手势(亮度/音量)是否可用, 单击不受影响 */
  public boolean gesturesEnabled = false;
  public boolean isLandscape;
  /** 远程视频的封面 */
  public VNetworkImageView coverImage;

  private AbsMediaPlayer mediaPlayer;
  private PlayerMediaController mediaCtrl;
  private OnClickListener singleClickListener;
  private GestureDetector gestureDetector;
  /** 一次滑动中未换算成调节步长的距离 */
  private float pendingScroll;

  private TextView speedText, playTimeText, trackText, batteryText, shareTimeText, childDevText;
  private ImageView tfCardIcon, snapshotImage;
  private View infoLayout;
  private ListView menuList;
  private View moreMenuView;

  private DeviceInfo shareDevice;
  private boolean gpsInfoVisible = false;
  private boolean sportInfoHidden = false;
  private boolean gpsReady = false;

  public FrameSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs, R.layout.frame_surface_view_lay);
    initViews(context);
  }

  public FrameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle, R.layout.frame_surface_view_lay);
    initViews(context);
  }

  private void initViews(Context context) {
    isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    coverImage = (VNetworkImageView) findViewById(R.id.frame_cover_image);
    infoLayout = findViewById(R.id.frame_info_lay);
    speedText = (TextView) findViewById(R.id.frame_speed_text);
    playTimeText = (TextView) findViewById(R.id.frame_play_time_text);
    trackText = (TextView) findViewById(R.id.frame_track_text);
    batteryText = (TextView) findViewById(R.id.frame_battery_text);
    shareTimeText = (TextView) findViewById(R.id.frame_share_time_text);
    childDevText = (TextView) findViewById(R.id.frame_child_dev_text);
    tfCardIcon = (ImageView) findViewById(R.id.frame_tfcard_icon);
    snapshotImage = (ImageView) findViewById(R.id.sanpshot_img_show);
    menuList = (ListView) findViewById(R.id.select_item_view);
    moreMenuView = findViewById(R.id.frame_more_menu_lay);

    snapshotImage.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 截图预览点开为只有一张图的图片浏览
        String[] paths = {(String) v.getTag()};
        Intent intent = new Intent(getContext(), ImagePagerActivity.class);
        intent.putExtra("imgs_extr", paths);
        intent.putExtra("img_pos", 0);
        getContext().startActivity(intent);
      }
    });
    OnClickListener moreItemListener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        closeOverlay();
        if (mediaCtrl != null) {
          mediaCtrl.handleViewClick(v, null);
        }
      }
    };
    findViewById(R.id.more_menu_filter_layout).setOnClickListener(moreItemListener);
    findViewById(R.id.more_menu_report_layout).setOnClickListener(moreItemListener);
    findViewById(R.id.more_menu_delete_layout).setOnClickListener(moreItemListener);

    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        pendingScroll = 0;
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        // 菜单打开时单击只关闭菜单
        if (isMenuShowing()) {
          closeOverlay();
        } else if (singleClickListener != null) {
          singleClickListener.onClick(FrameSurfaceView.this);
        }
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!gesturesEnabled || mediaCtrl == null || e1 == null || getHeight() == 0
            || Math.abs(distanceY) < Math.abs(distanceX)) {
          return false;
        }
        // 每滑过画面高度的十分之一调节10(上滑增加)
        pendingScroll += distanceY;
        float step = getHeight() / 10f;
        while (Math.abs(pendingScroll) >= step) {
          int delta = pendingScroll > 0 ? 10 : -10;
          pendingScroll -= pendingScroll > 0 ? step : -step;
          if (e1.getX() < getWidth() / 2f) {
            mediaCtrl.adjustBrightness(delta);
          } else {
            mediaCtrl.adjustVolume(delta);
          }
        }
        return true;
      }
    });
    closeOverlay();
    refreshInfo();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
  }

  @Override
  public void onModeChanged() {
    // 内容区域变化后播放器按新尺寸重新布局
    if (mediaPlayer != null) {
      mediaPlayer.requestLayout();
    }
  }

  @Override
  public void onBeforeModeChange() {
  }

  @Override
  public void onStateChanged(FrameInfo frameInfo, boolean isChange) {
    // GPS状态1和2有定位数据, 其它(含null)没有
    gpsReady = frameInfo != null && (frameInfo.gpsState == 1 || frameInfo.gpsState == 2);
    refreshInfo();
  }

  public void setOnSingleClickListener(OnClickListener listener) {
    this.singleClickListener = listener;
  }

  public void setMediaPlayerLib(AbsMediaPlayer player) {
    this.mediaPlayer = player;
  }

  public void setMediaCtrl(PlayerMediaController mediaCtrl) {
    this.mediaCtrl = mediaCtrl;
  }

  public void setGpsInfoVisibility(boolean visible) {
    gpsInfoVisible = visible;
    refreshInfo();
  }

  public void setSportInfoHidden(boolean hidden) {
    sportInfoHidden = hidden;
    refreshInfo();
  }

  public void onOrientationChange(boolean landscape, Configuration config) {
    isLandscape = landscape;
    if (!landscape) {
      closeOverlay();
    }
    refreshInfo();
  }

  /** GPS信息只在横屏, 开启显示, 未被OSD隐藏且有定位时显示 */
  private void refreshInfo() {
    boolean show = isLandscape && gpsInfoVisible && !sportInfoHidden && gpsReady;
    infoLayout.setVisibility(show ? VISIBLE : GONE);
  }

  public void updateGpsInfo(GpsRmcInfo info) {
    if (info == null) {
      return;
    }
    if (info.hasSpeed) {
      speedText.setText(info.getFloorSpeed() + " km/h");
    }
    if (info.time > 0) {
      playTimeText.setText(TimeUtils.formatTime(info.time, true));
    }
  }

  public void setPlayTime(long playTime) {
    playTimeText.setText(TimeUtils.formatTime(playTime, true));
  }

  public void updatePlayInfo(GpsTrack track) {
    if (track == null) {
      trackText.setText("");
      return;
    }
    // 里程(米)和平均速度
    trackText.setText(String.format("%.1f km  %d km/h", track.totalMileage / 1000f, track.avgSpeed));
  }

  /** 按键电量, 没有按键电量(0)时不显示 */
  public void updateBatteryStatus(DeviceInfo dev) {
    shareDevice = dev;
    int level = dev == null || dev.params == null ? 0 : dev.params.buttonBattery;
    batteryText.setVisibility(level > 0 ? VISIBLE : GONE);
    batteryText.setText(level + "%");
  }

  /** TF卡不正常时显示提示图标 */
  public void updateTfCardStatus(DeviceInfo dev) {
    tfCardIcon.setVisibility(dev != null && !dev.isSdcardNormal() ? VISIBLE : GONE);
  }

  public void updateShareDuration() {
    DeviceInfo dev = shareDevice;
    if (dev == null || dev.vodDevice == null || !dev.vodDevice.isSharing()) {
      shareTimeText.setVisibility(GONE);
      return;
    }
    shareTimeText.setVisibility(VISIBLE);
    shareTimeText.setText(dev.vodDevice.shareInfo.getShareDurationStr());
  }

  /** 另一路(父/子)设备的名称, null时隐藏 */
  public void bindChildDevice(DeviceInfo child) {
    if (child == null) {
      childDevText.setVisibility(GONE);
    } else {
      childDevText.setVisibility(VISIBLE);
      childDevText.setText(child.getName());
    }
  }

  public void showSnapshot(String path) {
    snapshotImage.setTag(path);
    int size = getResources().getDimensionPixelSize(R.dimen.capture_thumb_width);
    snapshotImage.setImageBitmap(ImgUtils.getImageThumbnail(path, size, size));
    snapshotImage.setVisibility(VISIBLE);
    frameHandler.removeCallbacks(hideSnapshot);
    frameHandler.postDelayed(hideSnapshot, 5000);
  }

  private final Runnable hideSnapshot = new Runnable() {
    @Override
    public void run() {
      snapshotImage.setImageBitmap(null);
      snapshotImage.setVisibility(GONE);
    }
  };

  /** 画质选择: 0高 1中 2低, 选中后由控制器发给设备 */
  public void showQualityMenu(int current) {
    showChoiceMenu(getResources().getStringArray(R.array.live_image_quality), current, 5);
  }

  /** 显示模式选择, 选中后由控制器发给设备 */
  public void showDisplayModeMenu(int current) {
    showChoiceMenu(getResources().getStringArray(R.array.display_modes), current, 3);
  }

  private void showChoiceMenu(String[] items, final int current, final int cmd) {
    closeOverlay();
    final CheckItemAdapter adapter = new CheckItemAdapter(getContext(), items, R.layout.player_sub_menu_line, current);
    menuList.setAdapter(adapter);
    menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeOverlay();
        if (position != current && mediaCtrl instanceof LiveMediaController) {
          ((LiveMediaController) mediaCtrl).sendSettingCommand(cmd, position, null);
        }
      }
    });
    menuList.setVisibility(VISIBLE);
  }

  /** 更多菜单; 非原始视频时不提供滤镜 */
  public void showMoreMenu(boolean show, boolean originalVideo) {
    closeOverlay();
    if (show) {
      findViewById(R.id.more_menu_filter_layout).setVisibility(originalVideo ? VISIBLE : GONE);
      moreMenuView.setVisibility(VISIBLE);
    }
  }

  public boolean isMenuShowing() {
    return menuList.getVisibility() == VISIBLE || moreMenuView.getVisibility() == VISIBLE;
  }

  public void closeOverlay() {
    menuList.setVisibility(GONE);
    moreMenuView.setVisibility(GONE);
  }

  @Override
  public void release() {
    frameHandler.removeCallbacks(hideSnapshot);
    super.release();
  }
}
