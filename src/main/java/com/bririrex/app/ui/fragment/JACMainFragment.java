/*
 * Shows the first device from the SDK device list on a tab, decides from wifi scans and connection
 * state what the main button offers, and starts the matching local-connect, remote-preview or
 * setup flow. onCreateView builds the views and subscribes to SDK messages. onResume and tab
 * changes restart a handler loop that scans wifi every 30 seconds, and each scan ends in
 * refreshStatus, which recomputes currentDevice.online and relabels the button. The button's click
 * handler branches on that label text. Remote preview checks daily counters, checks connectivity,
 * runs doRemoteLive in the background, waits for msgArrival to open the player, and finally offers
 * to download the recorded clip from the player's result.
 */
package com.bririrex.app.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.AppPackage;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.bz.event.EventListener2;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.connect.DefaultConnectCallback;
import com.bririrex.app.sdk.network.NetworkMgr;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.wifi.WifiHandler.WifiNetwork;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.utils.CommonUtil;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.CameraGuideActivity;
import com.bririrex.app.ui.activity.CameraGuideActivityOneImg;
import com.bririrex.app.ui.activity.DeviceSearchActivity;
import com.bririrex.app.ui.activity.RemoteLiveQiniuPlayerActivity;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.ColorUtils;
import com.bririrex.app.ui.util.DeviceNetUtils;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.DownloadDialog;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingCancelDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class JACMainFragment extends AbsTabFragment implements EventListener2, MsgArrivalListener {

  /**
   * connectButton's text doubles as state: its click handler compares the text with string
   * resources, so the label set by updateConnectButton or refreshDeviceList decides what a click
   * does.
   */
  private TextView connectButton, deviceNameView, nearbyView;
  private View goBuyView, adView;
  private View startButton;

  private WaitingCancelDialog remotePreviewDialog;
  DeviceInfo currentDevice;
  public MenuItem msgMenuItem;
  /**
   * Counts failed automatic connects. It is reset on success or when the guide opens, and once it
   * reaches 2 the next "into device" click opens the guide instead of connecting.
   */
  private int guideClickCount;
  /**
   * The same constant is used in handleMessage and in every removeMessages call, so only one
   * refresh tick is pending at a time.
   */
  private final int refreshMsgId = 102;
  /**
   * The mobile-network warning is shown at most once per fragment instance; after the first time,
   * showMobileNetTipIfNeeded lets every later preview through.
   */
  private boolean mobileTipPending = true;
  // rescans the wifi status every 30 seconds while the message keeps being re-posted
  protected WeakHandler<JACMainFragment> refreshHandler = new WeakHandler<JACMainFragment>(this) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case refreshMsgId:
          if (refreshHandler != null) {
            // The next tick is queued before the scan starts, so the loop keeps running until
            // removeMessages or destroy stops it.
            refreshHandler.sendEmptyMessageDelayed(refreshMsgId, 30 * 1000);
            requestStatusRefresh();
          }
          break;
      }
    }
  };

  @Override
  protected boolean isShowActionBar() {
    return false;
  }

  /**
   * The layout is inflated without a parent. This method also makes the fragment the device state
   * listener, so onConnected and onDisconnected are delivered here.
   */
  private View initView(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.fragment_jac_device, null);
    setHasOptionsMenu(true);
    connectButton = (TextView) rootView.findViewById(R.id.tv_jac_device_connect);
    deviceNameView = (TextView) rootView.findViewById(R.id.tv_jac_device_name);
    nearbyView = (TextView) rootView.findViewById(R.id.tv_jac_device_is_nearby);
    goBuyView = rootView.findViewById(R.id.tv_jac_device_is_gobuy);
    adView = rootView.findViewById(R.id.ad_layout);
    startButton = rootView.findViewById(R.id.start_button);
    ColorUtils.setColorSpan(nearbyView, getStringRes(R.string.jac_device_is_nearby),
        getResources().getColor(R.color.color_b58a66), 8, 12);

    // The go-buy view and the start button both forward action code 2 to the external event
    // callback, and do nothing when no callback is set.
    goBuyView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null){
          RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(2,null);
        }
      }
    });
    startButton.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        if(RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null){
          RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(2,null);
        }
      }
    });    nearbyView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        connectCurrentDevice();
      }
    });

    // The label is tested against three strings in turn. A label that matches none of them, such
    // as one left unchanged by updateConnectButton, makes the click do nothing.
    connectButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if (connectButton.getText().equals(getStringRes(R.string.jac_into_device))) {
          // Worked case: after two failed automatic connects guideClickCount is 2, so the third
          // click opens the guide and resets the count, and the click after that tries to connect
          // again.
          if (guideClickCount < 2) {
            connectCurrentDevice();
          } else {
            guideClickCount = 0;
            Intent intent;
            if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) {
              intent = new Intent(activity, CameraGuideActivityOneImg.class);
            } else {
              intent = new Intent(activity, CameraGuideActivity.class);
            }
            startActivity(intent);
          }
        }
        if (connectButton.getText().equals(getStringRes(R.string.jac_into_remote_device))) {
          startRemoteLive();
        }
        if (connectButton.getText().equals(getStringRes(R.string.update_lable_status_connect_camera))) {
          guideClickCount = 0;
          // With no saved car number the setup guide opens (the non-ami build also passes
          // guide_isunbind); otherwise the device search screen opens.
          if (StringUtils.isEmpty((String) PreferenceHelper.getValue("carnumber_save_tagstring", ""))) {
            Intent it;
            if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) {
              it = new Intent(activity, CameraGuideActivityOneImg.class);
            } else {
              it = new Intent(activity, CameraGuideActivity.class);
              it.putExtra("guide_isunbind", true);
            }
            startActivity(it);
          } else {
            Intent intent = new Intent(getActivity(), DeviceSearchActivity.class);
            startActivity(intent);
          }
        }
      }
    });

    // Only one device state listener is held by the connect manager; onDestroy sets it back to
    // null.
    SdkManager.getInstance().deviceConnectManager.deviceStateListener = this;
    VLog.v("JACMainFragment","carNumber:"+VodService.carNum);

    rootView.findViewById(R.id.tv_jac_device_connect2).setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        startRemoteLive();
      }
    });
    return rootView;
  }

  /**
   * Showing or hiding the tab clears both connect flags, rebuilds the menu so the message item
   * follows hidden, and restarts the refresh loop. When shown, one scan starts at once here and
   * the first handler tick starts another.
   */
  @Override
  public void onTabHiddenChanged(boolean hidden) {
    this.hidden = hidden;
    DeviceNetUtils.connecting = false;
    DeviceConnectManager.debugMode = false;
    activity.invalidateOptionsMenu();
    if (refreshHandler != null) {
      refreshHandler.removeMessages(refreshMsgId);
      refreshHandler.sendEmptyMessage(refreshMsgId);
    }
    if (!hidden) {
      requestStatusRefresh();
    }
  }

  /**
   * Receives the outcome of DeviceNetUtils.doNetworkActivate for one device. A result of 0 opens
   * the camera page through the host activity's onMsg; any other value is treated as a failure
   * code.
   */
  private class ConfirmCallBack implements ResultCallback {
    private DeviceInfo device;
    private boolean wasConnectedAtStart;

    public ConfirmCallBack(DeviceInfo device) {
      this.device = device;
      wasConnectedAtStart = device.isConnected;
    }

    void openCameraPage(boolean isAutoConnect) {
      ((AbsActionbarActivity) (activity)).onMsg(android.R.id.checkbox, device);
    }

    /**
     * A toast appears only for automatic connects. The method always returns true.
     */
    boolean onConnectFailed(int errcode, boolean isAutoConnect) {
      VLog.v("JACMainFragment","onConnNetFailed:" + errcode + " " + isAutoConnect);
      if (isAutoConnect) {
        ToastUtils.showLongRes(R.string.camera_connect_fail);
      }
      return true;
    }

    @Override
    public boolean onResult(Object arg0, boolean isAutoConnect) {
      // arg0 must be an Integer; this cast happens before the try, so a null or other type throws
      // out of onResult.
      int isSuccess = (Integer) arg0;
      try {
        VLog.v("JACMainFragment","CamerasFragment.ConfirmCallBack.numCallBack "
            + Integer.toHexString(isSuccess)
            + " " + isAutoConnect);
        if (isSuccess == 0) {
          guideClickCount = 0;
          openCameraPage(isAutoConnect);
        } else {
          // Only automatic-connect failures count toward the guide threshold used by the connect
          // button.
          if (isAutoConnect) {
            guideClickCount++;
          }
          onConnectFailed(isSuccess, isAutoConnect);
        }
      } catch (Exception e) {
        VLog.e("JACMainFragment",e);
      }
      return true;
    }

  }

  /**
   * startTime comes from the player's result; 0 or less means there was no session, and nothing
   * happens. The background step asks VodService for a video URL covering startTime up to now. The
   * main-thread step drops an empty URL and otherwise asks the user whether to download. Example:
   * a startTime 90 000 ms ago gives remoteLiveTime 90.
   */
  private void confirmRemoteVideoDownload(final long startTime) {
    if (startTime <= 0) {
      return;
    }
    new VTask<Object, Object>() {
      @Override
      protected Object doBackground(Object param) {
        return queryFileUrl(param);
      }

      @Override
      protected void doPost(Object result) {
        onUrlReady((String) result);
      }

      protected String queryFileUrl(Object param) {
        if (currentDevice == null) {
          return null;
        }
        return SdkManager.getInstance().vodService.getVideoUrl(currentDevice.devUuid, startTime,
            System.currentTimeMillis());
      }

      protected void onUrlReady(final String url) {
        if (StringUtils.isEmpty(url)) {
          return;
        }
        // Elapsed seconds since startTime, truncated by integer division; this number goes into
        // the file name and the download wait.
        final int remoteLiveTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
        final TwoButtonDialog confirmDialog =
            DialogFactory
                .createMessageDialog(activity, "是否下载远程视频文件？");
        confirmDialog.setConfirmClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            confirmDialog.dismiss();
            downloadRemoteVideo(url, remoteLiveTime);
          }
        });
        confirmDialog.show();
      }
    };
  }

  /**
   * Runs on VApplication's mainHandler. All open dialogs are closed first, including the preview
   * wait dialog. A code of -100 selects the bound-elsewhere message and passes true to
   * setViewType; any other code gets the generic failure text.
   */
  private void showRemoteErrorDialog(final int respCode) {
    VApplication.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        BaseDialog.dismissAll();
        String tips =
            respCode == -100 ? "记录仪已绑定其他车辆，您无法使用远程功能。请您在记录仪附近，通过WiFi连接记录仪后，会重新绑定记录仪。" : "远程连接失败，请稍后再试";
        final BaseDialog dialog = new BaseDialog(VApplication.getInstance().currentActivity, "general_single_button_dlg");
        dialog.setViewType(BaseDialog.ViewType.ONE_BUTTON_VIEW, respCode == -100);
        dialog.setMessage(tips);
        dialog.cancelable = true;
        dialog.setOneButtonClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });
        dialog.show();
      }
    });
  }

  /**
   * Subscribes to the message IDs that msgArrival switches on, spread over the event bus and four
   * SDK managers; onDestroy unregisters from each of these sources.
   */
  private void registerMessageListeners() {
    eventBus.registerListener(131587, this);
    eventBus.registerListener(327681, this);
    eventBus.registerListener(327682, this);
    SdkManager.getInstance().vodService.registerListener(2162690, this);
    SdkManager.getInstance().vodService.registerListener(2162691, this);
    SdkManager.getInstance().mediaCacheManager.registerListener(201731, this);
    SdkManager.getInstance().deviceConnectManager.registerListener(265218, this);
    SdkManager.getInstance().configMgr.registerListener(393473, this);
  }

  /**
   * Only the first device in the list is used, and its label prefers ssid over deviceName. An
   * empty list shows the connect-camera label, hides the nearby hint, and shows the ad only in the
   * ami build whose tag is not ami_app_prew. currentDevice is not cleared on an empty list, so
   * deleteDevice nulls it before calling here.
   */
  private void refreshDeviceList() {
    List<DeviceInfo> devs = SdkManager.getInstance().deviceConnectManager.getDeviceList();
    VLog.v("JACMainFragment","devs:" + devs);
    if (devs.size() > 0) {
      currentDevice = devs.get(0);
      adView.setVisibility(View.GONE);
      deviceNameView.setVisibility(View.VISIBLE);
      deviceNameView.setText(!StringUtils.isEmpty(currentDevice.ssid) ? currentDevice.ssid : currentDevice.deviceName);
      refreshStatus();
    } else {
      if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) {
        if (!SdkConfig.appType.tag.equals("ami_app_prew")) {
          adView.setVisibility(View.VISIBLE);
        }
      }
      nearbyView.setVisibility(View.GONE);
      deviceNameView.setVisibility(View.INVISIBLE);
      connectButton.setText(getStringRes(R.string.update_lable_status_connect_camera));
    }
  }

  /**
   * Requires a non-null currentDevice. Phone on the device's wifi: "into device". Device seen in
   * the last scan (online): "into device", no hint. Neither, with remote enabled: "into remote
   * device" plus the nearby hint. Neither, with remote disabled: the label stays as it was.
   */
  private void updateConnectButton() {
    if (!networkMgr.isCameraWifiConnected(currentDevice)) {
      if (currentDevice.online) {
        connectButton.setText(getStringRes(R.string.jac_into_device));
        nearbyView.setVisibility(View.GONE);
        return;
      }
      if (!AppPackage.remoteEnabled) {
        return;
      }
      connectButton.setText(getStringRes(R.string.jac_into_remote_device));
      nearbyView.setVisibility(View.VISIBLE);
    } else {
      connectButton.setText(getStringRes(R.string.jac_into_device));
      nearbyView.setVisibility(View.GONE);
      return;
    }
  }

  /**
   * An active VPN blocks connecting. In that case a dialog offers the VPN settings screen and
   * falls back to the general settings screen if no activity handles that action. Only when the
   * device is connected and the phone is on its wifi does the camera page open directly; every
   * other case goes through doNetworkActivate with a ConfirmCallBack.
   */
  private void connectCurrentDevice() {
    if (NetworkMgr.isVpnUsed2()) {
      final TwoButtonDialog dialog = DialogFactory.createMessageDialog(getContext(), getStringRes(R.string.device_connect_vpn_tip));
      dialog.setConfirmText(getStringRes(R.string.h265_warn_setting));
      dialog.setConfirmClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent();
          intent.setAction("android.settings.VPN_SETTINGS");
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            activity.startActivity(intent);
          } catch (ActivityNotFoundException e) {
            VLog.e("JACMainFragment", e.toString());
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
              activity.startActivity(intent);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          } finally {
            dialog.dismiss();
          }
        }
      });
      dialog.show();
    } else if (currentDevice.isConnected
        || (currentDevice.getFirstChildDevice() != null && currentDevice.getFirstChildDevice().isConnected)) {
      if (networkMgr.isCameraWifiConnected(currentDevice)) {
        guideClickCount = 0;
        ((AbsActionbarActivity) activity).onMsg(android.R.id.checkbox, currentDevice);
      } else {
        DeviceNetUtils.doNetworkActivate(activity, currentDevice, new ConfirmCallBack(currentDevice), false, true);
      }
    } else {
      DeviceNetUtils.doNetworkActivate(activity, currentDevice, new ConfirmCallBack(currentDevice), false, true);
    }
  }

  /**
   * Enforces daily remote-preview limits. If the stored last time is not today, both VodService
   * counters are zeroed and saved; otherwise they are loaded from preferences. The counter in
   * queryTimeoutMs is then checked against maxRecords and reconnectIntervalMs against
   * cacheTimeoutMs, and the toasts name 20 previews and 40 minutes. Example: a last time from
   * yesterday resets both to 0, so both checks pass.
   */
  private void startRemoteLive() {
    List<DeviceInfo> devs = SdkManager.getInstance().deviceConnectManager.getDeviceList();
    if (devs.isEmpty()) {
      ToastUtils.showLongRes(R.string.text_no_device);
      return;
    }
    long lastTime = Long.valueOf((Long) PreferenceHelper.getValue("remote_last_time_taglong",0l));
    if (!CommonUtil.IsToday(lastTime)) {
      VodService.queryTimeoutMs = 0;
      VodService.reconnectIntervalMs = 0;
      PreferenceHelper.putValue("remote_last_time_tagint", 0);
      PreferenceHelper.putValue("remote_last_num_tagint", VodService.queryTimeoutMs);
    } else {
      VodService.reconnectIntervalMs = (int) PreferenceHelper.getValue("remote_last_time_tagint", 0);
      VodService.queryTimeoutMs = (int) PreferenceHelper.getValue("remote_last_num_tagint", 0);
    }
    VLog.v("JACMainFragment","doRemoteLive Limit:" + VodService.queryTimeoutMs + " " + VodService.reconnectIntervalMs);
    if (VodService.queryTimeoutMs >= VodService.maxRecords) {
      ToastUtils.showLong("您今天的远程预览次数已达上限（20次），长时间预览易导致整车亏电，请明天再试。");
      return;
    }
    if (VodService.reconnectIntervalMs >= VodService.cacheTimeoutMs) {
      ToastUtils.showLong("您今天的远程预览时长已达上限（40分钟），长时间预览易导致整车亏电，请明天再试。");
      return;
    }
    checkNetworkThenPreview();
  }

  /**
   * If the mobile-network dialog is shown, preview continues only through its confirm button,
   * which calls doRemotePreview directly.
   */
  private void startRemotePreview() {
    if (showMobileNetTipIfNeeded()) {
      return;
    }
    doRemotePreview();
  }

  /**
   * cancelled is cleared before the request so a success message from this attempt is not ignored.
   * The wait dialog is created before doRemoteLive runs in the background. A result of -100 or -1
   * closes the dialog and sends the error message, with code -100 or null. Any other result leaves
   * the dialog open, and msgArrival closes it when the player opens.
   */
  private void doRemotePreview() {
    SdkManager.getInstance().vodService.cancelled = false;
    SystemUtils.asyncTaskExec(new AsyncTask() {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        remotePreviewDialog = new WaitingCancelDialog(activity, getStringRes(R.string.remote_camera_link_tip));
        remotePreviewDialog.setCancelEnabled(true);
        remotePreviewDialog.dismissWithCode(180);
      }

      @Override
      protected void onPostExecute(Object result) {
        onRemotePreviewResult((Integer) result);
      }

      @Override
      protected Object doInBackground(Object[] params) {
        return queryRemotePreview(params);
      }

      protected Integer queryRemotePreview(Object... params) {
        return SdkManager.getInstance().vodService.doRemoteLive();
      }

      protected void onRemotePreviewResult(Integer remotePriview) {

        VLog.v("JACMainFragment","remotePriview:" + remotePriview);
        super.onPostExecute(remotePriview);
        if (remotePriview == -100) {
          if (remotePreviewDialog != null) {
            remotePreviewDialog.dismiss();
          }
          SdkManager.getInstance().vodService.sendMessage(2162691, -100);
        } else if (remotePriview == -1) {
          if (remotePreviewDialog != null) {
            remotePreviewDialog.dismiss();
          }
          SdkManager.getInstance().vodService.sendMessage(2162691, null);
          return;
        } else {
          if (remotePreviewDialog != null) {
            // If the dialog closes without a cancel while MQTT is still disconnected, the generic
            // remote error is sent.
            remotePreviewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface arg0) {
                if (!SdkManager.getInstance().vodService.cancelled && !SdkManager.getInstance().vodService.isMqttConnected()) {
                  SdkManager.getInstance().vodService.sendMessage(2162691, null);
                }
              }
            });
            // A user cancel sets cancelled, so msgArrival ignores a late success. If MQTT is
            // connected, it also publishes empty messages on the device's playUrl and awaken
            // topics, stops the live stream and calls onStart2.
            remotePreviewDialog.setCallback(new com.bririrex.app.sdk.callback.SimpleCallback() {
              @Override
              public Object onResult(Object result) {
                SdkManager.getInstance().vodService.cancelled = true;
                if (currentDevice != null && SdkManager.getInstance().vodService.isMqttConnected()) {
                  try {
                    SdkManager.getInstance().vodService.mqttClient.publish("device/zhibo/playUrl/" + currentDevice.devUuid, new MqttMessage());
                    SdkManager.getInstance().vodService.mqttClient.publish("device/awaken/" + currentDevice.devUuid, new MqttMessage());
                  } catch (MqttException e) {
                    e.printStackTrace();
                  }
                  SdkManager.getInstance().vodService.stopLive(currentDevice.vodDevice);
                  SdkManager.getInstance().vodService.onStart2();
                }
                return null;
              }
            });
          }
        }
      }
    });
  }

  /**
   * Comparable serves here only as a one-argument callback taking a Boolean; compareTo always
   * returns 0. With internet, preview starts at once. Without it, checkNetworkConnected either
   * proceeds when onPreConn reports true, or shows a waiting dialog and proceeds only when
   * onConnectResult reports success.
   */
  private void checkNetworkThenPreview() {
    networkMgr.checkInternetAsync(new Comparable() {
      @Override
      public int compareTo(Object result) {
        boolean connected = (Boolean) result;
        if (connected) {
          startRemotePreview();
        }else {
          networkMgr.checkNetworkConnected(new DefaultConnectCallback(){
            @Override
            public boolean onPreConn(boolean preConnNet, boolean connResult) {
              if (preConnNet) {
                startRemotePreview();
              } else {
                BaseDialog.dismissAll();
                String message = getString(R.string.comm_con_wait_internet_switch);
                WaitingDialog dialog = WaitingDialog.show(activity, message);
                dialog.dismissWithCode(30);
              }
              return preConnNet;
            }
            @Override
            public void onConnectResult(boolean isSuccess, boolean isAutoConnect) {
              BaseDialog.dismissAll();
              if(isSuccess){
                startRemotePreview();
              }
              else{
                ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
              }
            }
          });
        }
        return 0;
      }
    });
  }

  /**
   * Returns true when it has shown the dialog, so the caller must not start the preview itself.
   */
  private boolean showMobileNetTipIfNeeded() {
    if (mobileTipPending && networkMgr.isMobileNetworkConnected()) {
      mobileTipPending = false;
      final TwoButtonDialog dialog = DialogFactory.createMessageDialog(activity, "您当前正在使用移动网络，请确认是否继续？");
      dialog.cancelable = true;
      dialog.setConfirmClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          doRemotePreview();
        }
      });
      dialog.show();
      return true;
    }
    return false;
  }

  /**
   * The null check covers a fragment with no host activity. The service is stopped and disabled on
   * the main handler.
   */
  @Override
  public void onDisconnected(DeviceInfo info) {
    VLog.v("JACMainFragment","disconnected:" + info);
    if (activity == null) {
      return;
    }
    VApplication.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(activity, ShakeHandsService.class);
        activity.stopService(intent);
        ShakeHandsService.setEnable(false);
      }
    });
  }

  /**
   * Builds the name L_ + 14-digit local timestamp + _ + seconds + .mp4 in the device directory
   * that StoragePaths gives for type 1. Example: a 45-second session ends in _45.mp4. An existing
   * file at that path is deleted before the download starts.
   */
  protected void downloadRemoteVideo(final String videoUrl, final int remoteLiveTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    String saveFileName = "L_" + sdf.format(new Date()) + "_" + remoteLiveTime + ".mp4";
    final String saveFileUrl = StoragePaths.buildCameraTypedDir(currentDevice, 1) + saveFileName;
    VLog.v("JACMainFragment","videoUrl:" + videoUrl + " saveFileUrl:" + saveFileUrl + " remoteLiveTime:" + remoteLiveTime);
    if (FileUtils.isFileExist(saveFileUrl)) {
      FileUtils.deleteFile(saveFileUrl);
    }

    new VTask<Object, Object>() {
      DownloadDialog dialog;

      @Override
      protected void doPre() {
        super.doPre();
        String title = getString(R.string.download_msg_video_downing_wait);
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(activity);
        dialog = new DownloadDialog(activity, 100, title);
        dialog.setDialogSize((int) (dm.widthPixels * 0.936), (int) (dm.heightPixels * 0.25));
        dialog.setMaxProgress(100);
        // Initial progress is remoteLiveTime × 10 out of 100; for example, 7 seconds starts the
        // bar at 70.
        dialog.updateProgress(remoteLiveTime * 10);
        dialog.callback = new DownloadDialog.FileCallback() {
          @Override
          public void onFileSaved(String fileName) {
            ToastUtils.showLong(String.format(getString(R.string.download_msg_down_success), FileUtils.getFileName(saveFileUrl)));
          }
        };
      }

      // the wait grows with the length of the live session
      @Override
      protected Object doBackground(Object param) {
        int sleepSeconds = remoteLiveTime;
        long sleepMs;
        // Worked waits with integer division: 20 s gives 7000 ms, 45 s gives 4×1000+5000 = 9000
        // ms, 60 s gives 11000 ms, 61 s gives 13000 ms and 125 s gives 19000 ms.
        if (sleepSeconds > 60) {
          sleepMs = (sleepSeconds / 10) * 1000 + 7000;
        } else if (sleepSeconds <= 30) {
          sleepMs = 7000;
        } else {
          sleepMs = (sleepSeconds / 10) * 1000 + 5000;
        }
        SystemClock.sleep(sleepMs);
        return null;
      }

      @Override
      protected void doPost(Object result) {
        // Nothing is downloaded once the host activity is finishing.
        if (activity.isFinishing()) {
          return;
        }
        dialog.setThreadCount(1);
        // The callback given here runs whenever downloadWithTask invokes it. Its retry passes null
        // as the callback, so the chain stops after at most two download attempts.
        dialog.downloadWithTask(videoUrl, saveFileUrl, true, currentDevice, new com.bririrex.app.sdk.callback.SimpleCallback() {
          @Override
          public Object onResult(Object result) {
            // retries the download once after another wait
            new VTask<Object, Object>() {
              @Override
              protected Object doBackground(Object param) {
                int sleepSeconds = remoteLiveTime;
                long sleepMs;
                if (sleepSeconds > 60) {
                  sleepMs = (sleepSeconds / 10) * 1000 + 7000;
                } else if (sleepSeconds <= 30) {
                  sleepMs = 7000;
                } else {
                  sleepMs = (sleepSeconds / 10) * 1000 + 5000;
                }
                SystemClock.sleep(sleepMs);
                return null;
              }

              @Override
              protected void doPost(Object result) {
                if (activity.isFinishing()) {
                  return;
                }
                dialog.downloadWithTask(videoUrl, saveFileUrl, true, currentDevice, null);
              }
            };
            return null;
          }
        });
      }
    };
  }

  /**
   * The service is enabled before it is started, and stopping it first means every connect starts
   * a fresh instance.
   */
  @Override
  public void onConnected(DeviceInfo info) {
    VLog.v("JACMainFragment","connected:" + info);
    if (activity == null) {
      return;
    }
    VApplication.getInstance().mainHandler.post(new Runnable() {
      @Override
      public void run() {
        Intent intent = new Intent(activity, ShakeHandsService.class);
        ShakeHandsService.setEnable(true);
        activity.stopService(intent);
        activity.startService(intent);
      }
    });
  }

  @Override
  public String getTitle() {
    return null;
  }

  /**
   * With no current device, this method defers to refreshDeviceList, which picks a device and
   * calls back here. online is recomputed from scratch: false unless a scan result's BSSID equals
   * the device's bssid or thirdDeviceBssid. With wifi off the list is emptied, so the device
   * always shows offline.
   */
  public void refreshStatus() {
    List<WifiNetwork> currentNetworks = networkMgr.wifiController.getNetworks();
    if (currentDevice == null) {
      refreshDeviceList();
      return;
    }
    currentDevice.online = false;
    if (!networkMgr.wifiController.isWifiEnabled()) {
      currentNetworks.clear();
    }
    for (WifiNetwork cn : currentNetworks) {
      if ((!StringUtils.isEmpty(currentDevice.bssid) && currentDevice.bssid.equals(cn.bssid))
          || (!StringUtils.isEmpty(currentDevice.thirdDeviceBssid) && currentDevice.thirdDeviceBssid.equals(cn.bssid))) {
        currentDevice.online = true;
        break;
      }
    }
    VLog.v("JACMainFragment","updateStatus isOnLine:" + currentDevice.online + " isConnected:" + currentDevice.isConnected + " " + currentNetworks);
    updateConnectButton();
  }

  /**
   * After confirmation, this resets both remote counters in memory and preferences and clears
   * unread events. The device is then disconnected, removed from the in-memory list and from the
   * DAO by bssid, and the cache is refreshed. currentDevice is nulled before refreshDeviceList so
   * the empty-list view or the next device replaces it.
   */
  public void deleteDevice() {
    List<DeviceInfo> devs = SdkManager.getInstance().deviceConnectManager.getDeviceList();
    if (devs.isEmpty()) {
      ToastUtils.showLongRes(R.string.camera_delete_null);
      return;
    }
    final TwoButtonDialog dialog =
        DialogFactory.createMessageDialog(activity, getStringRes(R.string.setting_con_confirm_delete_device));
    dialog.cancelable = true;
    dialog.setConfirmClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        VodService.queryTimeoutMs = 0;
        VodService.reconnectIntervalMs = 0;
        if (SdkManager.getInstance().alarmManager.unreadEventCount > 0) {
          SdkManager.getInstance().alarmManager.unreadEventCount = 0;
          updateMsgIcon();
        }
        PreferenceHelper.putValue("remote_last_time_tagint", VodService.reconnectIntervalMs);
        PreferenceHelper.putValue("remote_last_num_tagint", VodService.queryTimeoutMs);
        SdkManager.getInstance().deviceConnectManager.disconnectDevice(currentDevice);
        SdkManager.getInstance().deviceConnectManager.getDeviceList().remove(currentDevice);
        SdkManager.getInstance().deviceConnectManager.deviceDao.deleteByWifiBssid(currentDevice.bssid);
        SdkManager.getInstance().cacheManager.refresh();
        currentDevice = null;
        refreshDeviceList();
      }
    });
    dialog.show();
  }

  /**
   * The ami build counts JacAlarmManager.alarmCount instead of the alarm manager's unread count.
   * Any positive count selects the highlighted icon.
   */
  public void updateMsgIcon() {
    if (msgMenuItem == null) {
      return;
    }
    long unreadEventCount = SdkManager.getInstance().alarmManager.unreadEventCount;
    if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) {
      unreadEventCount = JacAlarmManager.alarmCount;
    }
    VLog.v("JACMainFragment","msgNum:" + unreadEventCount);
    msgMenuItem.setIcon(getResources().getDrawable(
        unreadEventCount > 0 ? R.drawable.actionbar_msg_pre : R.drawable.actionbar_msg_nomal));
  }

  /**
   * The wifi scan with timeout 15000 runs off the main thread, skipped if the network manager or
   * controller is missing. Afterwards refreshStatus updates the views from the new scan results.
   */
  public void requestStatusRefresh() {
    new VTask<Object, Integer>() {

      @Override
      protected Integer doBackground(Object param) {
        return queryWifiStatus(param);
      }

      @Override
      protected void doPost(Integer result) {
        onStatusRefreshed(result);
      }

      private Integer queryWifiStatus(Object param) {
        NetworkMgr networkMgr = JACMainFragment.this.networkMgr;
        if (networkMgr != null && networkMgr.wifiController != null) {
          networkMgr.wifiController.scanWithTimeout(15000);
        }
        return null;
      }

      private void onStatusRefreshed(Integer status) {
        JACMainFragment.this.refreshStatus();
      }
    };
  }

  /**
   * Always returns false. Cases that touch views post refreshStatus to the main handler; 327681
   * starts a full rescan instead.
   */
  @Override
  public boolean msgArrival(int msgId, Object msg) {
    switch (msgId) {
      case 201731:
      	updateMsgIcon();
        break;
      case 327681:
        requestStatusRefresh();
        break;
      case 327682:
        VApplication.getInstance().mainHandler.post(new Runnable() {
          public void run() {
            refreshStatus();
          }
        });
        break;
      case 131587:
        VApplication.getInstance().mainHandler.post(new Runnable() {
          public void run() {
            refreshStatus();
          }
        });
        break;
      case 2162690:
        // Once the user has cancelled the wait dialog, a late success is ignored.
        if(SdkManager.getInstance().vodService.cancelled){
          VLog.i("JACMainFragment","vodService isCancelRemotePrivew ture");
          break;
        }
        if(SdkManager.getInstance().vodService.onlineStatus){
          try {
            // The topic uses the first listed device's devUuid, which the player launch below
            // reads from currentDevice.
            SdkManager.getInstance().vodService.mqttClient.publish("device/zhibo/playUrl/"+SdkManager.getInstance().deviceConnectManager.getDeviceList().get(0).devUuid, new MqttMessage());
          } catch (MqttException e) {
            VLog.e("JACMainFragment",e.getMessage());
          }
          if(VApplication.getInstance().currentActivity !=null && VApplication.getInstance().currentActivity instanceof RemoteLiveQiniuPlayerActivity){//已经在远程视频界面里面；
            VLog.v("JACMainFragment","retryView,un intent");
            break;
          }
          VApplication.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (remotePreviewDialog != null) {
                remotePreviewDialog.dismiss();
              }
              Intent intent = new Intent(activity, RemoteLiveQiniuPlayerActivity.class);
              intent.putExtra("extra_uuid", currentDevice.devUuid);
              intent.putExtra("extra_bssid", currentDevice.bssid);
              intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
              // Request code 5 is matched in onActivityResult to offer the clip download.
              startActivityForResult(intent,5);
            }
          });
        }else{
          VLog.i("JACMainFragment","vodService onlineStatus false");
        }
        break;
      case 2162691:
        // A null message becomes code 0, which selects the generic failure text.
        showRemoteErrorDialog(msg != null ? (int) msg : 0);
        break;
      case 265218:
        VApplication.getInstance().mainHandler.post(new Runnable() {
          public void run() {
            refreshStatus();
          }
        });
        break;
      case 393473:
        VLog.v("JACMainFragment","GlobalMsgID.CONFIG_WIFI_AUTO_DOWN_FILE");
        if (SdkManager.getInstance().deviceConnectManager.getDeviceList() != null && SdkManager.getInstance()
            .deviceConnectManager.getDeviceList().size() > 0) {
          for (DeviceInfo info : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
            // msg must be a non-null Boolean, or unboxing throws. Top-of-tree devices also pass
            // the flag to their first child.
            info.skipDelete = (Boolean) msg;
            if (info.isTopOfTree()) {
              info.childDevices.get(0).skipDelete = (Boolean) msg;
            }
          }
        }
        break;
    }
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);
    // The long extra is used as startTime; a missing extra gives 0, which
    // confirmRemoteVideoDownload ignores.
    if(requestCode == 5 && result != null){
      long remotePreviewTime = result.getLongExtra(RemoteLiveQiniuPlayerActivity.REMOTE_LIVE_TIME_KEY, 0);
      confirmRemoteVideoDownload(remotePreviewTime);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater mif) {
    // msgMenuItem is kept so that updateMsgIcon and onPrepareOptionsMenu can change it later.
    mif.inflate(R.menu.menu_action_mine_msg, menu);
    msgMenuItem = menu.findItem(R.id.action_mine_msg);
    super.onCreateOptionsMenu(menu, mif);
  }

  @Override
  public View onCreateView(LayoutInflater pf, ViewGroup pContainer, Bundle pSavedInstanceState) {
    super.onCreateView(pf, pContainer, pSavedInstanceState);
    // Views are built before the listeners are registered, so a message arriving right away finds
    // the views already in place.
    View menuView = initView(pf);
    registerMessageListeners();
    return menuView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes both the subscriptions made in registerMessageListeners and the listener set in
    // initView, and stops the refresh loop.
    eventBus.unregisterListener(this);
    SdkManager.getInstance().vodService.unregisterListener(this);
    SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
    SdkManager.getInstance().configMgr.unregisterListener(this);
    SdkManager.getInstance().deviceConnectManager.unregisterListener(this);
    SdkManager.getInstance().deviceConnectManager.deviceStateListener = null;
    if (refreshHandler != null) {
      refreshHandler.destroy();
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if (msgMenuItem == null) {
      return;
    }
    // The message item is visible only while hidden is true.
    msgMenuItem.setVisible(hidden);
    updateMsgIcon();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Any pending tick is removed before the loop restarts. The device list is reloaded and the
    // external callback gets action 256; one extra scan is then requested on top of the tick's.
    if (refreshHandler != null) {
      refreshHandler.removeMessages(refreshMsgId);
      refreshHandler.sendEmptyMessage(refreshMsgId);
    }
    refreshDeviceList();

    if(RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null) {
      RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(256, null);
    }
    requestStatusRefresh();
  }

}
