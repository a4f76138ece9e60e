// Stand-in for the Zego play engine (not served): the signaling (register, startCam) runs for real; the started stream goes to an empty TextureView, nothing is decoded.
package com.ym.ecpark.obd.zmx.webrtc;

import android.app.Activity;
import android.view.TextureView;

import com.garnotro.DialogManager;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.zmx.webrtc.code.BaseRTCClient;
import com.ym.ecpark.obd.zmx.webrtc.code.ClientSocketIoRTCClient;
import com.ym.ecpark.obd.zmx.webrtc.code.ZMXDeviceInfo;
import com.ym.ecpark.obd.zmx.webrtc.view.ZMXPreviewErrorComponent;
import com.ym.ecpark.obd.zmx.webrtc.view.ZMXVideoView;

/**
 * 实时画面控制：点开始后连接信令服务器注册并请求设备推流，成功显示画面，出错回到空闲并弹出错误提示
 */
public class ZMXZegoController implements BaseRTCClient.SignalingEvents, ZMXVideoView.OnVideoEventClickListener {

    private final Activity mActivity;
    private ZMXVideoView mVideoView;
    private ClientSocketIoRTCClient mClient;

    public ZMXZegoController(Activity activity) {
        mActivity = activity;
    }

    public void initVideoView(ZMXVideoView videoView) {
        mVideoView = videoView;
        mVideoView.setOnVideoEventClickListener(this);
        mVideoView.setState(ZMXVideoView.State.IDEL);
    }

    @Override
    public void onStartPreview() {
        stop();
        try {
            // 与设备检测相同：用户 token 注册，远端为绑定的终端
            mClient = new ClientSocketIoRTCClient(
                    CommSharePreferenceUtil.getInstance().getString("b7cd8bf2148e684e243663d9ecf1727enew"),
                    ClientSocketIoRTCClient.RegisterType.USER,
                    UserSharePreferenceUtil.getInstance().getTerminalId(),
                    this);
        } catch (Exception e) {
            e.printStackTrace();
            onChannelError(1003, "");
            return;
        }
        mVideoView.setState(ZMXVideoView.State.LOADING);
        mClient.connectToSignalService();
    }

    @Override
    public void onRegisterSuccess() {
        if (mClient != null) {
            mClient.startCam();
        }
    }

    @Override
    public void OnStartCamSuccess() {
        ThreadManager.post(2, () -> {
            if (mClient == null || mVideoView == null) {
                return;
            }
            mVideoView.addTextureView(new TextureView(mActivity));
            mVideoView.setState(ZMXVideoView.State.CONNECTED);
        });
    }

    @Override
    public void onChannelError(int status, String errorMessage) {
        ThreadManager.post(2, () -> {
            stop();
            if (mVideoView == null) {
                return;
            }
            mVideoView.setState(ZMXVideoView.State.IDEL);
            if (!mActivity.isFinishing()) {
                DialogManager.getInstance().show(new YmDialogBuilder(mActivity)
                        .setDialogComponent(new ZMXPreviewErrorComponent(mActivity))
                        .setOutSideTouchDismiss(true)
                        .create());
            }
        });
    }

    @Override
    public void onDeviceCheckDataCallBack(ZMXDeviceInfo info) {
    }

    @Override
    public void onClosePreview() {
        stop();
        mVideoView.setState(ZMXVideoView.State.IDEL);
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen) {
    }

    @Override
    public void onEnableVoice(boolean enableVoice) {
    }

    @Override
    public void onSwitchCamera() {
    }

    public void onPause() {
        if (mClient != null) {
            stop();
            mVideoView.setState(ZMXVideoView.State.IDEL);
        }
    }

    public void onDestory() {
        stop();
    }

    private void stop() {
        if (mClient != null) {
            mClient.disconnect();
            mClient = null;
        }
    }
}
