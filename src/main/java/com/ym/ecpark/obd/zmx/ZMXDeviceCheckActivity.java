/*
 * Shows a device self-check screen. init builds a socket signalling client registered as a user
 * for the stored terminal id, connects it, shows a spinning loading view and arms a 30-second
 * timeout. Once registration succeeds, onRegisterSuccess sends a device-check data request. The
 * reply arrives in onDeviceCheckDataCallBack, which fills the status rows and shows the success
 * view; a channel error, a failed send or the timeout shows the error view instead. onPause
 * disconnects and drops the client, and onResume runs init again when a load was cut off before
 * any reply.
 */
package com.ym.ecpark.obd.zmx;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.zmx.webrtc.code.BaseRTCClient;
import com.ym.ecpark.obd.zmx.webrtc.code.ClientSocketIoRTCClient;
import com.ym.ecpark.obd.zmx.webrtc.code.MessageDispatcher;
import com.ym.ecpark.obd.zmx.webrtc.code.ZMXDeviceInfo;

public class ZMXDeviceCheckActivity extends CommonActivity implements BaseRTCClient.SignalingEvents {

    private TextView mSimState;
    private TextView mGSMState;
    private TextView mAccState;
    private TextView mSDState;
    private TextView mGPSState;
    private TextView mCarOBDState;
    private TextView mBackCam;
    private ImageView mLoadingView;
    private RelativeLayout mLoadingContainer;
    private RelativeLayout mErrorContainer;
    private ScrollView mDeviceInfoContainer;

    private ClientSocketIoRTCClient mClientSocketIoRTCClient;

    /**
     * Starts as LOADING so that onResume can tell an unfinished load apart from one that already
     * reached ERROR or SUCCESS.
     */
    private State mCurrentState = State.LOADING;

    /**
     * Written by the data and channel-error callbacks and read by the timeout runnable, hence
     * volatile. Nothing here sets it back to false, so after the first reply neither the timeout
     * nor onResume acts again.
     */
    private volatile boolean mHadCallBack = false;

    /**
     * Fires 30 seconds after init; if no data or channel error has arrived by then, the screen
     * switches to the error view.
     */
    private Runnable mTimeoutRunnable = new Runnable() {
        public void run() {
            if (!mHadCallBack) {
                switchState(State.ERROR);
            }
        }
    };

    /**
     * Each value makes exactly one of the three containers visible in switchState.
     */
    public static enum State {
        ERROR,
        LOADING,
        SUCCESS,
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zmx_device_check;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mSimState = (TextView) findViewById(R.id.tvActZMXSimState);
        mGSMState = (TextView) findViewById(R.id.tvActZMXGsmState);
        mAccState = (TextView) findViewById(R.id.tvActZMXAccState);
        mSDState = (TextView) findViewById(R.id.tvActZMXSDState);
        mGPSState = (TextView) findViewById(R.id.tvActZMXGPSState);
        mCarOBDState = (TextView) findViewById(R.id.tvActZMXCarOBDState);
        mBackCam = (TextView) findViewById(R.id.tvActZMXBackCamState);
        mLoadingView = (ImageView) findViewById(R.id.ivActZMXLoading);
        mLoadingContainer = (RelativeLayout) findViewById(R.id.rtlActZMXDeviceCheckLoading);
        mErrorContainer = (RelativeLayout) findViewById(R.id.rtlActZMXDeviceCheckError);
        mDeviceInfoContainer = (ScrollView) findViewById(R.id.slActzmxDeviceCheck);

        // Construction can throw. On failure the error view is shown and no connection or timeout
        // is set up, so the client stays null. Because the state is then ERROR, onResume does not
        // retry.
        try {
            mClientSocketIoRTCClient = new ClientSocketIoRTCClient(
                    CommSharePreferenceUtil.getInstance().getString("b7cd8bf2148e684e243663d9ecf1727enew"),
                    ClientSocketIoRTCClient.RegisterType.USER,
                    UserSharePreferenceUtil.getInstance().getTerminalId(),
                    this);
        } catch (Exception e) {
            e.printStackTrace();
            switchState(State.ERROR);
            return;
        }
        // The remote device id is the same terminal id that was passed to the constructor.
        mClientSocketIoRTCClient.setRemoteDeviceId(UserSharePreferenceUtil.getInstance().getTerminalId());
        //链接信令服务器
        mClientSocketIoRTCClient.connectToSignalService();
        switchState(State.LOADING);

        // 30 * 1000 is 30,000 ms. The runnable is removed in onPause and on each result path, so
        // it fires only if the screen stays resumed with no reply.
        ThreadManager.postDelayed(2,mTimeoutRunnable,30 *1000);
    }

    private void switchState(State state) {
        mCurrentState = state;

        switch (mCurrentState) {
            case LOADING:
                mLoadingContainer.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.GONE);
                mDeviceInfoContainer.setVisibility(View.GONE);

                // The pivot at 0.5 of the view's own width and height spins the icon about its
                // centre. One turn takes 2000 ms, and it repeats until ERROR or SUCCESS clears it.
                Animation animation = new RotateAnimation(0f, 360f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(2000);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setFillAfter(false);
                mLoadingView.setAnimation(animation);
                break;
            case ERROR:
                mLoadingContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.VISIBLE);
                mDeviceInfoContainer.setVisibility(View.GONE);
                mLoadingView.clearAnimation();
                break;
            case SUCCESS:
                mLoadingContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.GONE);
                mDeviceInfoContainer.setVisibility(View.VISIBLE);
                mLoadingView.clearAnimation();
                break;
        }
    }

    /**
     * Turns a boolean check result into blue normal text or red failed text; a null view is
     * skipped.
     */
    private void applyViewState(TextView textView, boolean state) {
        if (textView == null) {
            return;
        }

        if (state) {
            textView.setTextColor(Color.parseColor("#0296FF"));
            textView.setText(getResources().getString(R.string.zmx_activty_device_check_normal));
        } else {
            textView.setTextColor(Color.parseColor("#F74640"));
            textView.setText(getResources().getString(R.string.zmx_activty_device_check_faild));
        }
    }

    /**
     * When accState is false the row reads sleep in blue, whatever canUseState is. Otherwise it
     * behaves like applyViewState on canUseState.
     */
    private void applyViewStateWithAccState(TextView textView, boolean accState, boolean canUseState) {
        if (textView == null) {
            return;
        }

        if (!accState) {
            textView.setTextColor(Color.parseColor("#0296FF"));
            textView.setText(getResources().getString(R.string.zmx_activty_device_check_sleep));
        } else {
            if (canUseState) {
                textView.setTextColor(Color.parseColor("#0296FF"));
                textView.setText(getResources().getString(R.string.zmx_activty_device_check_normal));
            } else {
                textView.setTextColor(Color.parseColor("#F74640"));
                textView.setText(getResources().getString(R.string.zmx_activty_device_check_faild));
            }
        }
    }

    @Override
    public void onRegisterSuccess() {

        // The client is null after onPause, so a registration event that arrives late sends
        // nothing.
        if ( mClientSocketIoRTCClient!= null){
            //获取数据
            if(!mClientSocketIoRTCClient.sendMessage(MessageDispatcher.MessageType.DEVICE_CHECK_DATA_REQUEST, null)){
                //出现错误
                ThreadManager.removeRunnable(mTimeoutRunnable);
                // A false return from sendMessage counts as failure: the timeout is cancelled and
                // the error view is posted at once instead of waiting 30 seconds. mHadCallBack is
                // not set on this path.
                ThreadManager.post(2, new Runnable() {
                    public void run() {
                        switchState(State.ERROR);
                    }
                });
            }
        }


    }

    @Override
    public void OnStartCamSuccess() {

    }

    @Override
    public void onChannelError(int errCode, String text) {


        // The timeout is cancelled before the flag is set, so the runnable cannot also switch
        // state. The view change is posted through ThreadManager rather than made here directly.
        ThreadManager.removeRunnable(mTimeoutRunnable);
        mHadCallBack = true;

        ThreadManager.post(2, new Runnable() {
                public void run() {
                    switchState(State.ERROR);
                }
            });
    }

    @Override
    public void onDeviceCheckDataCallBack(ZMXDeviceInfo zmxDeviceInfo) {
        ThreadManager.removeRunnable(mTimeoutRunnable);
        mHadCallBack = true;

        // The parameter is copied into a final local so the anonymous Runnable can capture it. A
        // null payload produces the error view.
        final ZMXDeviceInfo finalZmxDeviceInfo = zmxDeviceInfo;
        ThreadManager.post(2, new Runnable() {
            public void run() {
                if (finalZmxDeviceInfo == null) {
                    switchState(State.ERROR);
                    return;
                }

                ZMXDeviceInfo zmxDeviceInfo = finalZmxDeviceInfo;
                applyViewState(mSimState, zmxDeviceInfo.isSimState());

                // Signal bands: -97 dBm or lower is bad, -96 to -85 is so-so, above -85 is very
                // well. For example -90 falls in the middle band.
                int dbm = zmxDeviceInfo.getGsmDbm();

                if (dbm <= -97) {
                    mGSMState.setText(getResources().getString(R.string.zmx_activty_device_check_bad));
                } else if (-97 < dbm && dbm <= -85) {
                    mGSMState.setText(getResources().getString(R.string.zmx_activty_device_check_so_so));
                } else {
                    mGSMState.setText(getResources().getString(R.string.zmx_activty_device_check_very_well));
                }

                // Both branches use the same blue; only the open or closed text differs.
                if (zmxDeviceInfo.isAccState()) {
                    mAccState.setTextColor(Color.parseColor("#0296FF"));
                    mAccState.setText(getResources().getString(R.string.common_open));
                } else {
                    mAccState.setTextColor(Color.parseColor("#0296FF"));
                    mAccState.setText(getResources().getString(R.string.comm_close));
                }

                applyViewState(mSDState, zmxDeviceInfo.isSdState());

                // The GPS and OBD rows depend on accState as well as their own flag, while the
                // SIM, SD and rear camera rows use only their own flag.
                applyViewStateWithAccState(mGPSState, zmxDeviceInfo.isAccState(), zmxDeviceInfo.isGpsState());
                applyViewStateWithAccState(mCarOBDState, zmxDeviceInfo.isAccState(), zmxDeviceInfo.isObdState());
                applyViewState(mBackCam, zmxDeviceInfo.isBackCamState());

                switchState(State.SUCCESS);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load dropped by onPause before any result arrived is started again.
        if (mClientSocketIoRTCClient == null && mCurrentState == State.LOADING && !mHadCallBack) {
            // init binds the views again and creates a new client and timeout. The null-client
            // test passes only after onPause has cleared the client; after a failed construction
            // the state is ERROR, so the test fails.
            init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the timeout here stops it from marking the screen as failed while the activity
        // is in the background. onResume then restarts the load if no reply had come.
        ThreadManager.removeRunnable(mTimeoutRunnable);
        //清理资源，避免内存泄漏
        if(mClientSocketIoRTCClient !=null){
            mClientSocketIoRTCClient.disconnect();
            mClientSocketIoRTCClient = null;
        }
    }
}
