/*
 * Main screen for the camera device: shows its live video and entry points to event notices,
 * device help, device check and the Wi‑Fi album. onCreate applies the cached client config, then
 * asks for the RECORD_AUDIO permission and builds the screen in init only after a grant, so the
 * video view and controller stay null if the user refuses. init wires the click handlers, each of
 * which logs statistics through addCommonEvent before launching its screen, and calls
 * checkShowMsgTag to show or hide the new-message badge. The lifecycle and back-key methods
 * null-check the video fields because init may never have run.
 */
package com.ym.ecpark.obd.zmx;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.easypermission.EasyPermission;
import com.easypermission.GrantResult;
import com.easypermission.PermissionRequestListener;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.SimpleRetrofit;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiZmxWifi;
import com.ym.ecpark.httprequest.httpresponse.NewMsgResponse;
import com.ym.ecpark.httprequest.httpresponse.zmx.ZMXWifiDeviceResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.zmx.webrtc.ZMXZegoController;
import com.ym.ecpark.obd.zmx.webrtc.code.ClientSocketIoRTCClient;
import com.ym.ecpark.obd.zmx.webrtc.view.ZMXVideoView;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//实时画面activty，主要显示实时画面
public class ZMXPreviewActivity extends BaseActivity {

    private ZMXVideoView mZmxVideoView;
    private ZMXZegoController mZmxVideoController;
    private ImageView mBack;
    private ImageView mIvActZMXPreviewEventMsgTag;
    /**
     * Stays null until the cached config supplies a non-empty helper URL; the help tile ignores
     * taps while it is empty.
     */
    private String mDeviceHelpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmx_main);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColorTransform(R.color.transparent)
                .navigationBarDarkIcon(true).init();
        new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).get(
            new CallBack<ClientConfigResponse>() {
                @Override
                public void callBack(ClientConfigResponse object) {
                    if (object != null) {
                        if (!TextUtils.isEmpty(object.URL_ZMX_DEVICE_HELPER)) {
                            mDeviceHelpUrl = object.URL_ZMX_DEVICE_HELPER;
                        }
                        if (!TextUtils.isEmpty(object.URL_ZMX_SIGNALING_SERVER)) {
                            // Overwrites a static field, so the signaling server URL changes for
                            // every later ClientSocketIoRTCClient user, not only this screen.
                            ClientSocketIoRTCClient.SIGNAL_SERVICE_URL = object.URL_ZMX_SIGNALING_SERVER;
                        }
                    }
                }
            });
        EasyPermission.with(this).addPermission(Manifest.permission.RECORD_AUDIO).request(new PermissionRequestListener() {
            @Override
            public void onGrant(Map<String, GrantResult> grantResults) {
                // A single DENIED result finishes the screen. If grantResults is null, neither
                // init nor finish runs, so the screen stays without the video view.
                if (grantResults != null) {
                    for (Map.Entry<String, GrantResult> entry : grantResults.entrySet()) {
                        if (entry.getValue() == GrantResult.DENIED) {
                            finish();
                            return;
                        }
                    }
                    init();
                }
            }

            @Override
            public void onCancel(String tip) {
                //弹窗被取消了
                finish();
            }
        });

    }

    private void init() {
        mIvActZMXPreviewEventMsgTag = findViewById(R.id.ivActZMXPreviewEventMsgTag);
        mZmxVideoView = findViewById(R.id.vvActZmxMainVideoView);
        mZmxVideoController = new ZMXZegoController(this);
        mZmxVideoController.initVideoView(mZmxVideoView);
        mBack = findViewById(R.id.ivActZMXBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rtlActZMXEventContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatManager.getInstance().addCommonEvent("zmx_click_event");
                // 埋点
                addCommonEvent("czh_100009", getResources().getString(R.string.zmx_activty_item_event_remind));
                // The badge is hidden once the notice list is opened, without asking the server
                // again.
                ZMXPreviewActivity.this.startActivity(new Intent(ZMXPreviewActivity.this, ZMXEventNotificationActivity.class));
                // 弹窗消息已显示过不需要再查询
                mIvActZMXPreviewEventMsgTag.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.rtlActZMXHelpContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(mDeviceHelpUrl)) {
                    return;
                }
                StatManager.getInstance().addCommonEvent("zmx_click_help");
                // 埋点
                addCommonEvent("czh_100010", getResources().getString(R.string.zmx_activty_item_device_help));

                navigate(mDeviceHelpUrl);
            }
        });

        findViewById(R.id.rtlActZMXCheckContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatManager.getInstance().addCommonEvent("zmx_click_device");
                // 埋点
                addCommonEvent("czh_100011", getResources().getString(R.string.zmx_activty_item_device_check));
                launch(ZMXDeviceCheckActivity.class);
            }
        });

        findViewById(R.id.rtlActZMXPhotoAlbumContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The tile is disabled while the device-info request runs so repeated taps do not
                // start several requests; both callbacks enable it again.
                v.setClickable(false);
                v.setEnabled(false);
                SweetAlertDialogs.getInstance().dialogShow("正在进入，请稍等", mContext);
                SimpleRetrofit.get().create(ApiZmxWifi.class, 3L).getDeviceInfo()
                    .enqueue(new CallbackHandler<ZMXWifiDeviceResponse>() {
                        @Override
                        protected void onSuccess(ZMXWifiDeviceResponse responseData) {
                            SweetAlertDialogs.getInstance().dialogCancel(mContext);
                            v.setClickable(true);
                            v.setEnabled(true);
                            // Reaching the device means the album can load; any failure sends the
                            // user to the Wi‑Fi connection guide.
                            launch(ZMXWifiAlbumActivity.class);
                        }

                        @Override
                        protected void onFailure(String code, String msg) {
                            SweetAlertDialogs.getInstance().dialogCancel(mContext);
                            v.setClickable(true);
                            v.setEnabled(true);
                            launch(ZMXWifiGuideActivity.class);
                        }
                    });
            }
        });
        checkShowMsgTag();
    }

    private void addCommonEvent(String eventCode, String bizId) {
        YmStatExtendsValue value = new YmStatExtendsValue();
        value.setCurElement("icon");
        value.setCurModel("czh");
        value.setCurEntryBizId(bizId);
        // The value object is turned into a string map and logged as a "button"/"Clicked" event;
        // bizId carries the tapped tile's label.
        Map<String, String> valueMap = JsonUtil.objToMap(value, YmStatExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent(eventCode,
            "button", "Clicked", valueMap);
    }

    private void checkShowMsgTag() {
        // Asks for the unread count of message type "10".
        YmRequestParameters remindParameters = new YmRequestParameters(this, new String[]{"msgType"}, "10");
        String dataParam = remindParameters.toString();
        YmApiRequest.getInstance().create(ApiMain.class).getNewMsg(dataParam, InterfaceParameters.TRANS_PARAM_V)
            .enqueue(new Callback<NewMsgResponse>() {
                @Override
                public void onResponse(Call<NewMsgResponse> call, Response<NewMsgResponse> response) {
                    if (response == null || response.body() == null) {
                        return;
                    }
                    NewMsgResponse newMsgResponse = response.body();
                    // Example: countNewMsg "3" shows the badge; null, empty or "0" hides it. A
                    // missing body or a failed request leaves the badge unchanged.
                    boolean noNewMsg = TextUtils.isEmpty(newMsgResponse.countNewMsg)
                        || "0".equals(newMsgResponse.countNewMsg);
                    mIvActZMXPreviewEventMsgTag.setVisibility(noNewMsg ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onFailure(Call<NewMsgResponse> call, Throwable t) {

                }
            });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back while the live view is full screen only leaves full screen and consumes the
                // key; otherwise normal back handling closes the screen.
                if (mZmxVideoView != null && mZmxVideoView.isFullScreen()) {
                    mZmxVideoView.exitFullScreen();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mZmxVideoController != null) {
            mZmxVideoController.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mZmxVideoController != null) {
            // Null checks are needed because the controller and view exist only after init ran on
            // a granted permission.
            mZmxVideoController.onDestory();
        }
        if (mZmxVideoView != null) {
            mZmxVideoView.stopTimer();
        }
    }

}
