package com.ym.ecpark.obd.web.maintain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetor.sdk.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.ym.ecpark.commons.data.cache.CacheStore;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.commons.utils.ToastUtils;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.MaintainMy4SActivity;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.web.UiWebClient;
import com.ym.ecpark.obd.web.UiWebStaticPage;
import com.ym.ecpark.obd.widget.MySeekbar;
import com.ym.ecpark.obd.widget.UiWebView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 保养首页
 */
@Instrumented
@NBSInstrumented
public class UiWebMaintainHome extends UiWebClient implements View.OnClickListener {
    /**
     * Local asset page that showErrorPage loads when the home request fails or returns an
     * unsuccessful reply.
     */
    private static final String errorPage = "file:///android_asset/web/ui/error/error.html";
    /**
     * Last home reply, set by the network callback on success or by the cache read listener when
     * it gets a non-null result; onClickedSave reads its url to show the web page after a save.
     */
    private MaintainHomeResponse mResponse;
    private View mVBottomView;
    private Button mBtnContact4s;
    private Activity mActivity;
    /**
     * The two native panels: initView hides both, and each of showIntervalSetView, showWebPage and
     * showErrorPage makes one of them visible and hides the other.
     */
    private View mVgIntervalSet, mVgPage;
    private ImageView mIvMaintainAutoAvatar;
    private TextView mTvMaintainAutoName;
    private MySeekbar mSbMaintainIntervalSet;
    private Button mBtnMaintainIntervalSave;
    private ApiMaintain mApiMaintain;
    private CacheStore<MaintainHomeResponse> mCache;
    /**
     * Kept in a field so onPause can remove the same listener instance that showIntervalSetView
     * registered.
     */
    private OnSeekBarReadyListener mSeekbarReadyListener;

    /**
     * Finishes an existing instance of this page, if UserManager finds one, before starting a new
     * one, so the older copy is closed first.
     */
    public static void startPage(Context context) {
        UiWebActivity activity = UserManager.getInstance().findActivity(UiWebMaintainHome.class);
        if (activity != null) {
            activity.finish();
        }
        startPage(context, UiWebMaintainHome.class, null, null);
    }

    /**
     * Pushes the saved interval into the seekbar from a layout callback. It fires on the first
     * layout pass and then removes itself, unless onPause removes it earlier.
     */
    private class OnSeekBarReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Interval value parsed from the reply's cycle string, applied to the seekbar once layout
         * runs.
         */
        private int mDefaultValue;

        public OnSeekBarReadyListener(int defaultValue) {
            mDefaultValue = defaultValue;
        }

        @Override
        public void onGlobalLayout() {
            mSbMaintainIntervalSet.setToValue(mDefaultValue);
            mSbMaintainIntervalSet.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    /**
     * Looks up both panels and the interval controls in the activity's content view, so it must
     * run after setContentView and before any show method uses these fields. Both panels start
     * hidden until the home request answers.
     */
    private void initView(Activity activity) {
        mVgIntervalSet = activity.findViewById(R.id.vg_maintain_interval);
        mVgPage = activity.findViewById(R.id.vg_maintain_home);
        mVgIntervalSet.setVisibility(View.GONE);
        mVgPage.setVisibility(View.GONE);
        mSbMaintainIntervalSet = (MySeekbar) mVgIntervalSet.findViewById(R.id.sb_maintain_interval_set);
        mTvMaintainAutoName = (TextView) mVgIntervalSet.findViewById(R.id.tv_maintain_interval_autoname);
        mIvMaintainAutoAvatar = (ImageView) mVgIntervalSet.findViewById(R.id.iv_maintain_interval_autoavatar);
        mBtnMaintainIntervalSave = (Button) mVgIntervalSet.findViewById(R.id.btn_maintain_interval_save);
    }

    /**
     * Opens MaintainMy4SActivity; does nothing when no activity could be resolved from the clicked
     * view.
     */
    private void toContact4sPage(Context context) {
        if (context != null) {
            MaintainMy4SActivity.start(context, 67, null, null, null);
        }
    }

    /**
     * Switches to the interval panel. intervalTime must be a decimal integer string, e.g. "5000"
     * gives a listener holding 5000; Integer.parseInt throws NumberFormatException otherwise. The
     * seekbar value is applied later by the layout listener, and the avatar is loaded only when a
     * URL is given.
     */
    private void showIntervalSetView(String autoName, String autoAvatar, String intervalTime) {
        mSeekbarReadyListener = new OnSeekBarReadyListener(Integer.parseInt(intervalTime));
        mVgPage.setVisibility(View.GONE);
        mVgIntervalSet.setVisibility(View.VISIBLE);
        mBtnMaintainIntervalSave.setOnClickListener(this);
        mSbMaintainIntervalSet.getViewTreeObserver().addOnGlobalLayoutListener(mSeekbarReadyListener);
        if (autoAvatar != null) {
            ImageLoader.load(mIvMaintainAutoAvatar).display(autoAvatar);
        }
        mTvMaintainAutoName.setText(autoName);
    }

    /**
     * Loads url into the web view when it is non-null, then shows the page panel and inflates a
     * new footer holding the contact button, which is handed to addFootView.
     */
    private void showWebPage(Activity activity, String url) {
        if (url != null) {
            // Goes through the WebviewInstrumentation wrapper only when this object is itself a
            // WebView; otherwise the inherited loadUrl is called.
            if (!((Object) this instanceof WebView)) {
                loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView) (Object) this, url);
            }
        }
        mVgIntervalSet.setVisibility(View.GONE);
        mVgPage.setVisibility(View.VISIBLE);
        mVBottomView = LayoutInflater.from(activity).inflate(R.layout.wubottom_maintain_home, null);
        mBtnContact4s = (Button) mVBottomView.findViewById(R.id.btn_maintain_home_contact4s);
        mBtnContact4s.setOnClickListener(this);
        addFootView(mVBottomView);
    }

    /**
     * Loads the bundled error page and shows the page panel in place of the interval panel; unlike
     * showWebPage, no footer is added.
     */
    private void showErrorPage() {
        if (!((Object) this instanceof WebView)) {
            loadUrl(errorPage);
        } else {
            WebviewInstrumentation.loadUrl((WebView) (Object) this, errorPage);
        }
        mVgIntervalSet.setVisibility(View.GONE);
        mVgPage.setVisibility(View.VISIBLE);
    }

    private void onGoAppointment(Context context, String url) {
        UiWebMaintainReservation.startPage(context, url);
    }

    private void onBackBtnClicked(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Sends the seekbar's current value as the new interval. On a successful reply it swaps to the
     * web page from mResponse. The reply's message is shown as a toast whether or not the reply
     * succeeded, and nothing happens when the activity is no longer alive or the body is null.
     */
    private void onClickedSave() {

        int intervalTime = mSbMaintainIntervalSet.getCurrentValue();
        // The int goes into the request parameters as a string, e.g. 5000 becomes "5000".
        String queryStr = new YmRequestParameters(mActivity, ApiMaintain.PARAM_SET_INTERVAL, intervalTime + "").toString();
        mApiMaintain.setInterval(queryStr, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                // The callback arrives asynchronously, so views are not touched once the activity
                // has gone.
                if (!UserManager.getInstance().isActivityAlive(mActivity)) return;
                if (baseResponse == null) return;
                if (baseResponse.isSuccess()) {
                    // mResponse is null only if neither the home request nor the cache read
                    // supplied a reply; the panels are then left as they are.
                    if (mResponse != null) {
                        showWebPage(mActivity, mResponse.url);
                    }
                }
                ToastUtils.showToast(baseResponse.getMessage());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (UserManager.getInstance().isActivityAlive(mActivity)) {
                    ToastUtils.showNetError();
                }
            }
        });

    }

    @Override
    protected void initActionbar(final UiWebActivity activity, String title) {
        super.initActionbar(activity, title);
        ImageView ivBack = (ImageView) activity.findViewById(R.id.ivNavigationLeftFirst);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Dispatches by view id. The activity is resolved from the clicked view rather than taken
        // from mActivity.
        switch (v.getId()) {
            case R.id.btn_maintain_home_contact4s:
                toContact4sPage(AppUtils.getActivity(v));
                break;
            case R.id.ivNavigationLeftFirst:
                onBackBtnClicked(AppUtils.getActivity(v));
                break;
            case R.id.btn_maintain_interval_save:
                onClickedSave();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("button://")) {
            String methodName = getMethodName(url);
            Uri uri = Uri.parse(url);
            switch (methodName) {
                case "appointment":
                    // getQueryParameter returns null when the link has no url parameter, and that
                    // null is passed on as is.
                    url = uri.getQueryParameter("url");
                    onGoAppointment(view.getContext(), url);
                    break;
                case "open":
                    url = uri.getQueryParameter("url");
                    UiWebStaticPage.startPage(mActivity, url, mActivity.getString(R.string.maintain_maintainlast_title), false);
                    break;
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final UiWebActivity activity, String url, String openFlag) {
        mActivity = activity;
        activity.setContentView(R.layout.activity_uiwebview_maintain_home);
        mWebView = (UiWebView) activity.findViewById(R.id.wv_ui);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(this);
        mWebView.setWebChromeClient(new UiWebClient.UiWebChromeClient((ProgressBar) activity.findViewById(R.id.pb_other_uiweb)));
        // The url given at launch is loaded at once, before the home request decides which panel
        // to show.
        if (url != null) {
            if (!(mWebView instanceof WebView)) {
                mWebView.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView) mWebView, url);
            }
        }

        mFooterContainer = (FrameLayout) activity.findViewById(R.id.fl_other_bottom_container);
        initActionbar(activity, activity.getResources().getString(R.string.maintain_maintainlast_title));
        initView(activity);
        mApiMaintain = YmApiRequest.getInstance().create(ApiMaintain.class);
        // The read listener sets mResponse only for a non-null result, so an empty cache read
        // cannot clear a reply already stored.
        mCache = new CacheStore<>(MaintainHomeResponse.class);
        mCache.setReadListener(new CacheStore.CacheReadListener() {
            @Override
            public void readCacheComplete(Object result) {
                if (result != null) {
                    mResponse = (MaintainHomeResponse) result;
                }
            }
        });
        // Requests the home data with no extra request parameter; the reply decides which panel is
        // shown.
        mApiMaintain.getMaintainHome(new YmRequestParameters(activity, null).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<MaintainHomeResponse>() {
            @Override
            public void onResponse(Call<MaintainHomeResponse> call, Response<MaintainHomeResponse> response) {
                if (!UserManager.getInstance().isActivityAlive(activity)) return;
                MaintainHomeResponse httpResponse = response.body();
                if (httpResponse == null) return;
                if (httpResponse.isSuccess()) {
                    mResponse = httpResponse;
                    mCache.save(httpResponse);

                    // A non-null cycle selects the interval panel; otherwise the web page at the
                    // reply's url is shown.
                    if (httpResponse.cycle != null) {
                        showIntervalSetView(httpResponse.autoName, httpResponse.autoAvatar, httpResponse.cycle);
                    } else {
                        showWebPage(activity, httpResponse.url);
                    }
                    return;
                }

                /**
                 * 接口异常
                 */
                ToastUtils.showToast(httpResponse.getMessage());
                showErrorPage();
            }

            @Override
            public void onFailure(Call<MaintainHomeResponse> call, Throwable t) {
                if (UserManager.getInstance().isActivityAlive(activity)) {
                    /**
                     * 网络异常
                     */
                    ToastUtils.showNetError();
                    showErrorPage();
                }
            }
        });
    }

    @Override
    public void onDestroy(UiWebActivity activity) {
        // Drops the activity reference before the base teardown runs.
        mActivity = null;
        super.onDestroy(activity);
    }

    @Override
    public void onPause(UiWebActivity activity) {
        super.onPause(activity);
        // Removes the seekbar listener so it cannot fire while paused; if it already ran and
        // removed itself, this removes nothing.
        mSbMaintainIntervalSet.getViewTreeObserver().removeGlobalOnLayoutListener(mSeekbarReadyListener);
    }
}
