/*
 * Shows a user agreement in an embedded web view and gates the agree button behind a ten-tick
 * countdown and a checkbox. init reads the agreement URL from the cached client config and builds
 * the WebComponent only when a non-empty URL is present. It also starts a one-second timer whose
 * completion sets the shared mCanClick flag; until then the checkbox listener leaves the button
 * colour alone and clicks are ignored. An accepted click reports the agreement as read and opens
 * the next screen chosen from the stored OBD binding and device type. Lifecycle callbacks forward
 * to the web component when it exists, and onDestroy cancels the timer.
 */
package com.ym.ecpark.obd.zmx;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.timer.handler.HandlerTaskTimer;
import com.ym.ecpark.commons.timer.interfaces.Action;
import com.ym.ecpark.commons.timer.interfaces.Consumer;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.httprequest.ClientConfigResponse;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiZmx;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.XCheckBox;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.view.WebComponent;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZMXUserAgreementActivity extends CommonActivity {

    private String mUrl;
    /**
     * Stays null when the cached config or its URL is missing, which is why each lifecycle method
     * checks it before use.
     */
    private WebComponent mWebWidget;

    private FrameLayout mWebCotainer;
    private XCheckBox mChexkBox;
    private TextView mBtnAgree;
    private HandlerTaskTimer.Builder mTimer;
    /**
     * Set to true only by the countdown's completion action; the checkbox listener and the click
     * listener both return early while it is false.
     */
    private boolean mCanClick = false;

    @Override
    protected void init() {
        mWebCotainer = findViewById(R.id.flActZMXUserAgWebContainer);

        mBtnAgree = findViewById(R.id.btnActZMXUserAgree);
        // Starts with #98DBFF, the colour used whenever the button cannot be accepted.
        mBtnAgree.setBackgroundColor(Color.parseColor("#98DBFF"));
        new LocalCache<ClientConfigResponse>(ClientConfigResponse.class).get(new CallBack<ClientConfigResponse>() {
            @Override
            public void callBack(ClientConfigResponse response) {
                if (response == null) {
                    return;
                }

                mUrl = response.URL_ZMX_USER_AGREEMENT;
                if (TextUtils.isEmpty(mUrl)) {
                    return;
                }

                // The substring check stops a second hastitle parameter being added when the
                // configured URL already carries one; otherwise hastitle=1 is appended.
                if (!mUrl.contains("hastitle")) {
                    mUrl = Utils.appendParam(mUrl, "hastitle", "1");
                }
                mWebWidget = new WebComponent(ZMXUserAgreementActivity.this);
                mWebWidget.loadUrl(4, mUrl);

                mWebCotainer.addView(mWebWidget, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        });

        mChexkBox = findViewById(R.id.cbActZMXUserAgree);
        mChexkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the countdown ends the colour is not changed here; the completion action
                // later applies the colour for whatever state the box is in by then.
                if (!mCanClick) {
                    return;
                }
                if (isChecked) {
                    mBtnAgree.setBackgroundColor(Color.parseColor("#00A5FE"));
                } else {
                    mBtnAgree.setBackgroundColor(Color.parseColor("#98DBFF"));
                }
            }
        });

        // Sets the first label by hand so the button shows (10) before the timer delivers its
        // first tick.
        mBtnAgree.setText(mContext.getResources().getString(R.string.zmx_activty_user_agree) + "(10)");
        mTimer = HandlerTaskTimer.getInstance().newBuilder();
        // Ticks once a second for ten ticks, appending each tick's value to the label; the Action
        // runs once when the count is done.
        mTimer.period(1, TimeUnit.SECONDS)
                .takeWhile(10l)
                .countDown()
                .tag("ZMXUserAgreementActivity")
                .accept(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        mBtnAgree.setText(mContext.getResources().getString(R.string.zmx_activty_user_agree) + "(" + aLong + ")");
                    }
                },
                        new Action() {
                            @Override
                            public void run() {
                                mBtnAgree.setText(mContext.getResources().getString(R.string.zmx_activty_user_agree));
                                // Re-reads the checkbox because any change made during the
                                // countdown was ignored by the listener.
                                if (mChexkBox.isChecked()) {
                                    mBtnAgree.setBackgroundColor(Color.parseColor("#00A5FE"));
                                } else {
                                    mBtnAgree.setBackgroundColor(Color.parseColor("#98DBFF"));
                                }
                                mCanClick = true;
                            }
                        }).start();

        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCanClick || !mChexkBox.isChecked()) {
                    return;
                }

                // Both callbacks are empty, so the navigation below runs at once without waiting
                // for or checking the server reply.
                YmApiRequest.getInstance().create(ApiZmx.class)
                        .setUserAgreementRead(new YmRequestParameters(this, null).toString(), InterfaceParameters.TRANS_PARAM_V)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, Throwable t) {
                            }

                            @Override
                            public void onResponse(Call call, Response response) {
                            }
                        });

                // A bound device of type 1 goes to the mirror screen and type 2 to the preview
                // screen; any other type leaves the user on this page. An unbound user goes to the
                // mirror screen.
                if (UserSharePreferenceUtil.getInstance().getIsBindObd()) {
                    int mode = UserSharePreferenceUtil.getInstance().getDeviceType();
                    if (mode == 1) {
                        Intent intent = new Intent(ZMXUserAgreementActivity.this, ZMXMirrorActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (mode == 2) {
                        Intent intent = new Intent(ZMXUserAgreementActivity.this, ZMXPreviewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(ZMXUserAgreementActivity.this, ZMXMirrorActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebWidget != null) {
            mWebWidget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebWidget != null) {
            mWebWidget.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebWidget != null) {
            mWebWidget.onDestroy();
        }
        // Cancelling stops remaining ticks from updating the button after the activity is gone;
        // nulling the field keeps a later call from cancelling it again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_zmx_user_agreement;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
