/*
 * Shows a full-screen notice page in a WebView, with a close control that unlocks after a
 * countdown. The notice URL, countdown seconds, id and title come from a JSON deep-link parameter
 * or from a serialized "force_notice" intent extra, and initData copies them into fields. When the
 * countdown reaches zero, or at once if it is zero or missing, the close text becomes clickable
 * and the notice id plus user id is recorded in shared preferences. Closing finishes the screen;
 * when it was not opened by deep link, checkCar first launches the next screen.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.ForceNoticeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.activity.sets.ImproveInfoActivity;
import com.ym.ecpark.obd.manager.AppManager;

public class ForceNoticeActivity extends CommonActivity {

    @BindView(R.id.tvActForceNoticeTitle)
    TextView mTitleTv;

    @BindView(R.id.wvActForceNotice)
    WebView mWebView;
    @BindView(R.id.tvActForceNoticeCountdown)
    TextView mCountdownTv;

    private final String ERROR_PAGE = "file:///android_asset/web/ui/error/error.html";

    /**
     * Cap on the number of entries kept in the "force_notice_id" record; see saveForceId.
     */
    private final int MAX_FORCE_ID = 20;  //最多存储20个

    private boolean mIsLoadError = false;

    private String mUrl;
    private int mCountdown;
    private String mForceNoticeId;
    private String mForceTitle;

    private Handler mHandler = new Handler();
    /**
     * Set in init for a deep-link entry; closing then skips checkCar and only finishes.
     */
    private boolean isEntryByDeepLink = false;

    private ForceNoticeResponse mForceNoticeResponse;

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView rather than going to another app;
            // returning true tells WebView the host handled it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame failure swaps in the bundled error page; a failed image or script
            // leaves the page as it is.
            if (request.isForMainFrame()) {
                view.loadUrl(ERROR_PAGE);
                mTitleTv.setText("通知");
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
    };

    /**
     * Ticks once a second on mHandler. With a countdown of 3 it shows 3, 2 and 1 a second apart.
     * On the fourth run the count is 0, so it shows the close text, makes it clickable and calls
     * isRead.
     */
    private Runnable mCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            if (mCountdown > 0) {
                // Builds the format string from the number, for example "3%s", so the suffix
                // string follows the digits.
                mCountdownTv.setText(String.format(mCountdown + "%s", getString(R.string.force_note_countdown)));
                mCountdown--;
                mHandler.postDelayed(mCountdownRunnable, 1000);
            } else {
                mCountdownTv.setText(getString(R.string.comm_close));
                mCountdownTv.setClickable(true);
                isRead();
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_force_notice;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        initWebView();
        // A non-null mDeepLinkUri marks a deep-link entry; the notice JSON is then read from
        // mDeepLinkParam.
        if (mDeepLinkUri != null) {
            isEntryByDeepLink = true;
            if (StringUtil.isNotEmpty(mDeepLinkParam)) {
                try {
                    String deepDate = mDeepLinkParam;
                    mForceNoticeResponse = JsonUtil.fromJson(deepDate, ForceNoticeResponse.class);
                    // A parse error is only logged. The fields keep their defaults, so a null mUrl
                    // skips loading and a countdown of 0 makes close available at once.
                    initData(mForceNoticeResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isNotEmpty(mUrl)) {
                    mWebView.loadUrl(mUrl);
                }
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    mForceNoticeResponse = (ForceNoticeResponse) intent.getSerializableExtra("force_notice");
                    initData(mForceNoticeResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isNotEmpty(mUrl)) {
                    mWebView.loadUrl(mUrl);
                }
            }
        }

        // A zero or negative countdown skips the timer entirely.
        if (mCountdown > 0) {
            mCountdownTv.setClickable(false);
            mHandler.post(mCountdownRunnable);
        } else {
            mCountdownTv.setClickable(true);
            mCountdownTv.setText(getString(R.string.comm_close));
            isRead();
        }

        if (StringUtil.isNotEmpty(mForceTitle)) {
            mTitleTv.setText(mForceTitle);
        }
    }

    private void initData(ForceNoticeResponse forceNoticeResponse) {
        // A null response, such as a missing extra, leaves every field unchanged.
        if (forceNoticeResponse == null) {
            return;
        }
        mUrl = forceNoticeResponse.getAdUrl();
        mCountdown = forceNoticeResponse.getCloseCountDown();
        mForceNoticeId = forceNoticeResponse.getForceNoticeId();
        mForceTitle = forceNoticeResponse.getAdsName();
    }

    private void initWebView() {
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        WebSettings settings = mWebView.getSettings();
        // Fixed at 100% so system font scaling does not resize the page text.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    @OnClick(R.id.tvActForceNoticeCountdown)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvActForceNoticeCountdown:
                // After a deep-link entry the screen only finishes, with no follow-up screen.
                if (!isEntryByDeepLink) {
                    checkCar();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Stops pending ticks so the runnable no longer updates views or records the notice
            // once the activity is gone.
            mHandler.removeCallbacks(mCountdownRunnable);
        }
        super.onDestroy();
    }

    /**
     * Runs when close becomes available, not when the user taps it.
     */
    private void isRead() {
        StatManager.getInstance().addCommonEvent("close_force_notice");
        saveForceId();
    }

    /**
     * The record is one string of "id + userId + &&" entries, oldest first, for example
     * "a1&&b1&&". A new notice c for user 1 makes it "a1&&b1&&c1&&".
     */
    private void saveForceId() {
        // A notice without an id is never recorded.
        if (StringUtil.isEmpty(mForceNoticeId)) {
            return;
        }
        String forceNoticeId = CommSharePreferenceUtil.getInstance().getString("force_notice_id");

        String tempForceNoticeId = mForceNoticeId + UserSharePreferenceUtil.getInstance().getUserId() + "&&";
        if (StringUtil.isEmpty(forceNoticeId)) {
            CommSharePreferenceUtil.getInstance().putString("force_notice_id", tempForceNoticeId);
            return;
        }

        String[] split = forceNoticeId.split("&&");
        if (split.length < MAX_FORCE_ID) {
            tempForceNoticeId = forceNoticeId + tempForceNoticeId;
            CommSharePreferenceUtil.getInstance().putString("force_notice_id", tempForceNoticeId);
        } else {
            // With 20 or more entries, the text of the first entry and its separator is removed
            // before the new entry is appended. So with "a1&&" through "t1&&" stored, adding
            // "u1&&" drops "a1&&" and keeps 20 entries.
            tempForceNoticeId = forceNoticeId.replace(split[0] + "&&", "") + tempForceNoticeId;
            CommSharePreferenceUtil.getInstance().putString("force_notice_id", tempForceNoticeId);
        }

    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen; it only steps back through web history, so leaving needs
        // the close control.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * Sends a logged-in user with an activation code but a missing model name or total mileage to
     * ImproveInfoActivity. Every other case goes to MainActivity.
     */
    private void checkCar() {
        //判断汽车信息是否完善
        String activeCode = UserSharePreferenceUtil.getInstance().getActiveCode();
        String modelName = UserSharePreferenceUtil.getInstance().getModelName();
        String totalMileage = UserSharePreferenceUtil.getInstance().getTotalMileage();
        boolean isLogin = CommSharePreferenceUtil.getInstance().getIsLogin();
        if (isLogin) {
            if (StringUtil.isNotEmpty(activeCode)) {
                //有激活码
                if (StringUtil.isEmpty(modelName) || StringUtil.isEmpty(totalMileage)) {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), ImproveInfoActivity.class);
                } else {
                    AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
                }
            } else {
                //无激活码
                AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
            }
        } else {
            //未登录
            AppManager.getInstance().launchActivity(AppManager.getInstance().currentActivity(), MainActivity.class);
        }
    }
}
