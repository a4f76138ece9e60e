/*
 * A WebView that draws its own horizontal progress bar across its top and passes load progress and
 * titles on to registered OnProgressListener objects. Construction configures the settings first
 * (JavaScript, storage, no caching, zoom, cookies), then installs the inner WebChromeClient. The
 * chrome client is the only source of events: it updates the bar, fans each event out to the
 * listener list, and handles geolocation prompts and file choosers. Location permission uses a
 * dialog, and file picking is passed to WoYunWebHelper. The view must be created with an Activity
 * context, because the geolocation handler casts it to one.
 */
package com.syrotro.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syrotro.sdk.R;
import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.callback.WoYunWebHelper;
import com.syrotro.sdk.location.LocationUtils;
import com.syrotro.sdk.log.KLog;
import com.syrotro.sdk.utils.PermissionUtils;

import java.util.ArrayList;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar;
    /**
     * Listeners are kept in the order they were added and stay registered for the life of the
     * view. A listener added twice is called twice for each event.
     */
    private ArrayList<OnProgressListener> mOnProgressListeners = new ArrayList<>();
    /**
     * Passes null attrs to the two-argument constructor, so initView runs once whichever
     * constructor is used.
     */
    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化基本布局
     */
    private void initView() {
        // The bar is added as a child of the WebView itself, so it sits over the top of the page.
        // Its height comes from a dimension resource.
        progressbar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = getResources().getDrawable(R.drawable.wo_yun_progress_horizontal);
        progressbar.setProgressDrawable(drawable);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.wo_yun_web_progress_height)));
        addView(progressbar);//初始化进度条
        // Settings are applied before the chrome client is installed, so the client never runs
        // against an unconfigured view.
        initWebView(this);
        KLog.debug("setWebChromeClient------------------------------");
        setWebChromeClient(new WebChromeClient());
    }

    /**
     * 加载webview设置
     *
     * @param view WebView
     */
    private void initWebView(WebView view) {
        KLog.e("initWebView------------------------------");
        WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 启用数据库
        view.getSettings().setDatabaseEnabled(true);
        // 设置定位的数据库路径
        String dir = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        view.getSettings().setDatabasePath(dir);
        // 开启DOM storage API功能
        view.getSettings().setDomStorageEnabled(true);
        // 不使用缓存
        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//滚动条风格，滚动条不占用空间，直接覆盖在网页上
        // From Lollipop the cookie policy is set per view and also allows third-party cookies. On
        // older versions only the global accept-cookie switch is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(view, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // The bitwise AND leaves the flag nonzero only when the host app is built debuggable.
            // Remote debugging is a static, process-wide switch, so it applies to every WebView in
            // the app.
            int flag = WoYunSDK.getAppContext().getApplicationInfo().flags;
            flag &= ApplicationInfo.FLAG_DEBUGGABLE;
            if(0 !=flag)
                WebView.setWebContentsDebuggingEnabled(true);
        }
    }


    /**
     * Non-static so it can reach the outer view's progress bar, listener list and context.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            final Activity activity = (Activity) getContext();
            // When PermissionUtils.checkPermission_GPS returns true, the origin is refused without
            // a dialog.
            if (PermissionUtils.checkPermission_GPS(activity)) {
                //尚未获得定位权限
                callback.invoke(origin, false, false);
            } else {
                final LocationManager locationManager = (LocationManager) getContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setMessage("允许访问位置信息？");
                dialog.setPositiveButton("允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 判断是否开启GPS
                                if (!LocationUtils.isGpsAble(locationManager)) {
                                    // 转到开启GPS的页面
                                    LocationUtils.openGPS2(activity);
                                    // With GPS off, the origin and callback are handed to
                                    // WoYunWebHelper after the GPS settings page is opened, so the
                                    // answer can be given later.
                                    WoYunWebHelper.onGeolocation(origin, callback);
                                } else {
                                    // The third argument false means the grant is not remembered,
                                    // so the page will be asked about again on its next request.
                                    callback.invoke(origin, true, false);
                                }
                            }
                        });
                dialog.setNegativeButton("拒绝",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        });
                // A non-cancelable dialog forces a press on one of the two buttons, so every path
                // through it answers the callback.
                dialog.setCancelable(false);
                dialog.show();
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Listeners hear every value, including 100. Example: 30 makes the bar visible at 30;
            // 100 only hides it and leaves the last set value in place.
            ProgressWebView.this.onChange(view, newProgress);
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE) {
                    progressbar.setVisibility(VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        // 设置网页标题
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KLog.debug("onReceivedTitle:", title);
            ProgressWebView.this.onReceivedTitle(view, title);
        }

        /**
         * 文件选择（Android 5.0 及以上）
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client will answer filePathCallback. When
            // PermissionUtils.checkPermission returns true, null is passed back at once so the
            // page is not left waiting for a selection.
            KLog.debug("onShowFileChooser,5:", filePathCallback, fileChooserParams);
            android.content.Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (PermissionUtils.checkPermission(activity)) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                    }
                    return true;
                }
            }
            // A non-Activity context skips the permission check and goes straight to the helper.
            WoYunWebHelper.onShowFileChooser(ProgressWebView.this, filePathCallback, fileChooserParams);
            return true;
        }

        /**
         * 以下为旧版本 WebView 的文件上传回调
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These three openFileChooser overloads override nothing; older WebView versions found
            // and called them by signature. Each one sends only the callback to WoYunWebHelper,
            // and acceptType and capture are only logged.
            KLog.debug("openFileChooser,2:", "openFileChoose(ValueCallback<Uri> uploadMsg)", uploadMsg);
            WoYunWebHelper.openFileChooser(ProgressWebView.this, uploadMsg);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            KLog.debug("openFileChooser,3:", uploadMsg, acceptType);
            WoYunWebHelper.openFileChooser(ProgressWebView.this, uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String
                acceptType, String capture) {
            KLog.debug("openFileChooser,4", uploadMsg, acceptType, capture);
            WoYunWebHelper.openFileChooser(ProgressWebView.this, uploadMsg);
        }
    }

    /**
     * Called before the bar is updated, in registration order.
     */
    private void onChange(WebView view, int newProgress) {
        for (OnProgressListener mOnProgressListener : mOnProgressListeners) {
            mOnProgressListener.onChange(view, newProgress);
        }
    }

    private void onReceivedTitle(WebView view, String title) {
        for (OnProgressListener mOnProgressListener : mOnProgressListeners) {
            mOnProgressListener.onReceivedTitle(view, title);
        }
    }

    public void addOnProgressListener(OnProgressListener listener) {
        mOnProgressListeners.add(listener);
    }
}
