/*
 * Scans a barcode or QR code with the camera and returns its text to the caller, with a flashlight
 * toggle and an optional timeout. Settings come from the launch bundle. A successful scan cancels
 * the timer, vibrates, posts a success event when mSight is 1000, and finishes with the code as
 * the result. If the timeout fires first, scan type 1 opens the activation-code screen and any
 * other type posts a timeout event; the screen closes either way.
 */
package com.ym.ecpark.obd.activity.other;

import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.utils.DeviceUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.GuideActivationCodeActivity;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.event.ScanEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码界面
 *
 */
public class ScanActivity extends CommonActivity implements QRCodeView.Delegate {

  @BindView(R.id.ivActScanLightingIcon)
  ImageView mLightingIcon;
  @BindView(R.id.tvActScanLightingTip)
  TextView mLightingTip;
  @BindView(R.id.activity_scan_discern_view)
  ZXingView zXingView;

  private int mLightState = 2;//1 开启，2 关闭
  private int mSight;
  /**
   * Seconds before the scan gives up; 0 or less, including when the bundle lacks the key, means no
   * timeout.
   */
  private int mTimeout;
  private int mScanType;
  private int mSourceType;

  private HandlerTaskTimer.Builder mTimer;

  @Override
  protected int getLayout() {
    return R.layout.activity_scan_discern;
  }

  @Override
  protected boolean hasActionBar() {
    return true;
  }

  @Override
  protected void init() {
    zXingView.setDelegate(this);
    zXingView.setType(BarcodeType.ALL, null);
    // Only codes inside the scan box are decoded.
    zXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
    if (mBundle != null) {
      mSight = mBundle.getInt("scan_sight");
      mTimeout = mBundle.getInt("scan_countdown");
      mScanType = mBundle.getInt("scan_type");
      mSourceType = mBundle.getInt("scan_source_type");
    }
    try {
      // The torch is forced off at start so that it matches mLightState 2; any error from the
      // device is ignored.
      DeviceUtils.setTorchMode(this, false);
    } catch (Throwable ignored) {
    }
    updateLightLayout();
    countDown();
  }

  @OnClick(R.id.ivActScanLightingIcon)
  void onClick(View root) {
    try {
      // Toggles between states 1 and 2; the state and icon change only if the flashlight call does
      // not throw.
      if (mLightState == 1) {
        zXingView.closeFlashlight();
        mLightState = 2;
        updateLightLayout();
      } else {
        zXingView.openFlashlight();
        mLightState = 1;
        updateLightLayout();
      }
    } catch (Throwable ignored) {
    }
  }

  private void updateLightLayout() {
    // While the light is on, the icon and text offer to turn it off, and the reverse when it is
    // off.
    if (mLightState == 1) {
      mLightingIcon.setImageResource(R.drawable.scan_code_icon_light_close);
      mLightingTip.setText(R.string.comm_close_light);
    } else {
      mLightingIcon.setImageResource(R.drawable.scan_code_icon_light_open);
      mLightingTip.setText(R.string.comm_open_light);
    }
  }

  private void countDown() {
    if (mTimeout <= 0) return;
    // For example, an mTimeout of 30 runs the action once, 30 seconds after start, under the tag
    // "ScanActivity".
    mTimer = HandlerTaskTimer.getInstance().newBuilder();
    mTimer.tag("ScanActivity")
        .initialDelay(mTimeout, TimeUnit.SECONDS)
        .delayExecute()
        .accept(new Action() {
          @Override
          public void run() {
            if (mScanType == 1) {
              //超时后打开激活码界面
              launch(GuideActivationCodeActivity.class);
              finish();
            } else {
              //超时后发送超时事件
              poseTimeoutEvent();
              finish();
            }
          }
        })
        .start();
  }

  @Override
  protected void onStart() {
    super.onStart();
    zXingView.startCamera();
    // On each start, decoding is set to the high-frequency barcode set and spotting begins with
    // the scan box shown.
    zXingView.setType(BarcodeType.HIGH_FREQUENCY, null);
    zXingView.startSpotAndShowRect();
  }

  @Override
  protected void onStop() {
    // The camera is released on every stop and started again in onStart.
    zXingView.stopCamera();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    zXingView.onDestroy();
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    super.onDestroy();
  }

  @Override
  public void onScanQRCodeSuccess(String code) {
    // The timer is cancelled first so the timeout action cannot also post a timeout or close the
    // screen after a success.
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    vibrate();//振动
    postEvent(code);
    Intent intent = new Intent();
    // The caller reads the scanned text from the "data" extra together with RESULT_OK.
    intent.putExtra("data", code);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    // Vibrates for 200 ms.
    vibrator.vibrate(200);
  }

  @Override
  public void onCameraAmbientBrightnessChanged(boolean isDark) {
    //环境亮度监测
  }

  @Override
  public void onScanQRCodeOpenCameraError() {
    ToastUtil.toastShow(R.string.camera_open_failed);
  }

  private void postEvent(String code) {
    // A success event is posted only when mSight is 1000; for any other value the caller gets the
    // code only through the activity result.
    if (mSight == 1000) {
      ScanEvent event = new ScanEvent("scan_successful");
      event.setResponseCode(200);
      event.setCode(code);
      event.setSourceType(mSourceType);//来源
      EventBus.getDefault().post(event);
    }
  }

  private void poseTimeoutEvent() {
    // The timeout event carries code "0" and response code 401, while a success event carries 200.
    ScanEvent event = new ScanEvent("scan_timeout");
    event.setCode("0");
    event.setResponseCode(401);
    event.setSourceType(mSourceType);
    EventBus.getDefault().post(event);
  }
}
