/*
 * Runs the vehicle self-check screen by combining two asynchronous sources with callbacks from the
 * child views. The first source is a fault-code table read from assets on a worker thread, and the
 * second is check data fetched from the server. Two flags make sure the next stage starts only
 * when both the table has loaded and the main view has asked to start loading, whichever happens
 * last. If the response has ignition or OBD-inserted equal to 0, the data view replaces the main
 * view directly. Otherwise the load and checking views slide in, run, slide out, and the data view
 * takes their place. Each child view is removed and set to null when its stage ends, so later
 * steps guard every use with a null check.
 */
package com.ym.ecpark.obd.activity.detect;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDataResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.bean.CheckCarDataBean;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.CheckCarDataView;
import com.ym.ecpark.obd.widget.CheckCarLoadView;
import com.ym.ecpark.obd.widget.CheckCarMainView;
import com.ym.ecpark.obd.widget.CheckCaringView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @des 车辆自检页面
 */

public class CheckCarActivity extends CommonActivity implements CallBack<View> {

    @BindView(R.id.checkCarMainView)
    CheckCarMainView checkCarMainView;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Latest server data, null until a request succeeds; a null value sends the flow down the
     * loading-animation branch rather than the direct data branch.
     */
    CheckCarDataResponse response;
    CheckCarDataView checkCarDataView;
    CheckCarLoadView checkCarLoadView;
    CheckCaringView checkCaringView;

    /**
     * Set when the main view reports it is ready to load; the asset task reads it so that
     * whichever of the two finishes last starts the next stage.
     */
    private boolean isNeedToShowLoading;
    /**
     * Set on the UI thread only after the fault table has been handed to the load view; callBack
     * waits for this before moving on.
     */
    private boolean isFinishGetData;

    @Override
    protected int getLayout() {
        return R.layout.activity_detect_checkcar;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // All three child views are built here but not attached; they are added to container
        // later, depending on the check outcome.
        checkCarLoadView = new CheckCarLoadView(this);
        checkCarDataView = new CheckCarDataView(this);
        checkCaringView = new CheckCaringView(this);
        // The asset load and the network request run at the same time, so their completions can
        // arrive in either order.
        getAssetData();
        requestData();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://detect");
        info.setTargetId("101020005001");
        return info;
    }

    private void requestData() {
        YmApiRequest.getInstance().create(ApiDetect.class).getCheckCarData(new YmRequestParameters(this, null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<CheckCarDataResponse>() {

            @Override
            protected boolean isDestroy() {
                return isDestroyed();
            }

            @Override
            protected void onSuccess(CheckCarDataResponse data) {
                // Stored for the later branching and for checkCarLoadView.start; the main view may
                // already have been removed and set to null, hence the check.
                response = data;
                if (checkCarMainView != null) {
                    checkCarMainView.setup(data, CheckCarActivity.this);
                }
                if (checkCarDataView != null) {
                    checkCarDataView.refreshUi(data);
                }
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                if (checkCarMainView != null) {
                    checkCarMainView.onFailed(getString(R.string.detect_check_fail_tip));
                }
            }
        });
    }

    /**
     * Builds one bean per line of fault_code.txt, with the text before the first tab as value and
     * the text after it as name, so "A1\tB" gives value A1 and name B. Any exception is only
     * printed and no UI step runs, so isFinishGetData stays false.
     */
    private void getAssetData() {
        ThreadManager.execute(() -> {
            try {
                InputStream is = getApplicationContext().getAssets().open("fault_code.txt");
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                String result = new String(buffer, "UTF-8");
                String[] temp = result.split("\n");
                List<CheckCarDataBean> t_faults = new ArrayList<>();
                for (String item : temp) {
                    String[] t = item.split("\t");
                    CheckCarDataBean checkCarDataBean = new CheckCarDataBean();
                    checkCarDataBean.itemType = 1;
                    checkCarDataBean.value = t[0];
                    checkCarDataBean.name = t[1];
                    t_faults.add(checkCarDataBean);
                }
                // Switches to the UI thread because views are touched here and the flags shared
                // with callBack are written only on that thread.
                runOnUiThread(() -> {
                    isFinishGetData = true;
                    if (checkCarLoadView != null) {
                        checkCarLoadView.setupFaultData(t_faults);
                    }
                    // If the main view already asked for loading, this completion is the later of
                    // the two and must drive the next step itself.
                    if (isNeedToShowLoading) {
                        // Ignition or OBD-inserted equal to 0 skips the loading animation, and the
                        // data view is shown directly over a transparent container.
                        if (response != null && (response.isIgnition == 0 || response.obdIsInserted == 0)) {
                            if (checkCarMainView != null) {
                                container.removeView(checkCarMainView);
                                checkCarMainView = null;
                            }
                            if (checkCarDataView != null) {
                                container.setBackgroundColor(Color.TRANSPARENT);
                                container.addView(checkCarDataView);
                                checkCarDataView.start();
                            }
                        } else {
                            showLoadingView();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Child views report back through this method: the main view means the check is ready to
     * start, and the load view means checking has finished.
     */
    @Override
    public void callBack(View obj) {
        if (obj == checkCarMainView) {
            //检测正在loading
            isNeedToShowLoading = true;
            // If the fault table has not loaded yet, nothing happens here; the asset task picks up
            // the flag set above when it finishes.
            if (isFinishGetData) {
                if (response != null && (response.isIgnition == 0 || response.obdIsInserted == 0)) {
                    if (checkCarMainView != null) {
                        container.removeView(checkCarMainView);
                        checkCarMainView = null;
                    }
                    if (checkCarDataView != null) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.addView(checkCarDataView);
                        checkCarDataView.start();
                    }
                } else {
                    showLoadingView();
                }
            }
        } else if (obj == checkCarLoadView) {
            //检测结束
            startOutAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each view is set to null after removal so later callbacks and null checks
                    // skip it.
                    if (checkCaringView != null) {
                        checkCaringView.stop();
                        checkCaringView.setVisibility(View.GONE);
                        container.removeView(checkCaringView);
                        checkCaringView = null;
                    }
                    if (checkCarLoadView != null) {
                        checkCarLoadView.setVisibility(View.GONE);
                        container.removeView(checkCarLoadView);
                        checkCarLoadView = null;
                    }
                    if (checkCarDataView != null) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        container.addView(checkCarDataView);
                        checkCarDataView.start();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Needs both the load and checking views to still exist. The load view is added with default
     * gravity, and the checking view sits at the end edge, pushed down by a third of the screen
     * width (a 1080 px wide screen gives 360 px). The main view is removed, then both views slide
     * in and start when the animation ends.
     */
    private void showLoadingView() {
        if (checkCarLoadView != null && checkCaringView != null) {
            container.addView(checkCarLoadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END;
            layoutParams.topMargin = DisplayUtils.getScreenWidth(this) / 3;
            container.addView(checkCaringView, layoutParams);

            container.removeView(checkCarMainView);
            checkCarMainView = null;

            startInAnimation(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (checkCarLoadView != null) {
                        // Passing this activity lets the load view report back later through
                        // callBack with obj equal to checkCarLoadView.
                        checkCarLoadView.start(response, CheckCarActivity.this);
                    }
                    if (checkCaringView != null) {
                        checkCaringView.start();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * The checking view slides in from one parent width to the right and the load view from one
     * width to the left, both over 350 ms. Only the load view's animation carries the listener, so
     * the listener fires once.
     */
    private void startInAnimation(Animation.AnimationListener animationListener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(350);

        if (checkCaringView != null) {
            checkCaringView.startAnimation(translateAnimation);
        }

        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setAnimationListener(animationListener);
        if (checkCarLoadView != null) {
            checkCarLoadView.startAnimation(translateAnimation);
        }
    }

    /**
     * This reverses the entry: the checking view leaves to the right and the load view to the
     * left. Fill-after holds them at the off-screen end position until the listener removes them.
     */
    private void startOutAnimation(Animation.AnimationListener animationListener) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setFillAfter(true);
        if (checkCaringView != null) {
            checkCaringView.startAnimation(translateAnimation);
        }

        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(350);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(animationListener);
        if (checkCarLoadView != null) {
            checkCarLoadView.startAnimation(translateAnimation);
        }
    }

}
