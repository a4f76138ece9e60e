package com.ym.ecpark.obd.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albetor.sdk.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.ym.ecpark.commons.dialog.MapDialog;
import com.ym.ecpark.commons.utils.NetworkUtils;
import com.ym.ecpark.commons.utils.AppUtils;
import com.ym.ecpark.httprequest.YMHttpRequest;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.other.UiWebActivity;
import com.ym.ecpark.obd.manager.UserManager;
import com.ym.ecpark.obd.widget.UiWebView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base client for hosted pages; subclasses such as UiWebStaticPage override the hooks and the
 * action bar setup.
 */
@Instrumented
@NBSInstrumented
public class UiWebClient extends WebViewClient {
    /**
     * Request codes that tell onActivityResult which pending callback to answer: the single-Uri
     * one from the openFileChooser overloads or the Uri[] one from onShowFileChooser.
     */
    private static final int BELOW_FIVE_FILECHOOSER_RESULTCODE = 1;
    private static final int ABOVE_FIVE_FILECHOOSER_RESULTCODE = 2;
    protected UiWebView mWebView;
    /**
     * Once set by updateUi, both updateUi and updateUiWithCache return early while it stays true.
     */
    protected boolean isUpdate;
    /**
     * Cleared in onPageStarted and set in onPageFinished; updateUi injects data only while it is
     * true.
     */
    protected boolean isPageFinished = false;
    protected String pageData;
    protected UiWebActivity mActivity;
    protected FrameLayout mFooterContainer;
    private static final String errorPage = "file:///android_asset/web/ui/error/error.html";
    /**
     * Pending single-Uri upload callback, written by each openFileChooser overload and answered
     * and cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Marks the page as loading so updateUi will not call into a document whose script may not
        // exist yet.
        isPageFinished = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        isPageFinished = true;
    }

    private String pageUrl = "";

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any exception from stopLoading is swallowed so the fallback below still runs.
        try {
            view.stopLoading();
        } catch (Exception e) {
        }
        // Steps back one history entry when possible, then loads the bundled error page from
        // assets in either case.
        if (view.canGoBack()) {
            view.goBack();
        }

        if (!(view instanceof WebView)) {
            view.loadUrl(errorPage);
        } else {
            WebviewInstrumentation.loadUrl(view, errorPage);
        }
    }

    /**
     * Calls the page's global updateUI function through a javascript: URL, with data pasted in as
     * raw script text, so it must be a valid JS expression: the data {"a":1} becomes
     * javascript:updateUI({"a":1}). It is skipped when an update was already made, when data is
     * null or while the page is loading, and it sets isUpdate afterwards.
     */
    protected void updateUi(WebView view, String data) {
        if (isUpdate || data == null || !isPageFinished) {
            return;
        }
        String callMethod = "javascript:updateUI(" + data + ")";
        if (!(view instanceof WebView)) {
            view.loadUrl(callMethod);
        } else {
            WebviewInstrumentation.loadUrl(view, callMethod);
        }
        isUpdate = true;
    }

    /**
     * Same injection as updateUi, but it neither waits for the page to finish nor sets isUpdate,
     * so it can run any number of times before updateUi delivers the final data.
     */
    protected void updateUiWithCache(WebView view, String data) {
        if (isUpdate || data == null) {
            return;
        }
        String callMethod = "javascript:updateUI(" + data + ")";
        if (!(view instanceof WebView)) {
            view.loadUrl(callMethod);
        } else {
            WebviewInstrumentation.loadUrl(view, callMethod);
        }
    }

    /**
     * Sets the title text and makes the left navigation icon finish the hosting activity through
     * UserManager; UiWebStaticPage replaces that listener with its own.
     */
    protected void initActionbar(final UiWebActivity activity, String title) {
        TextView tvTitle = (TextView) activity.findViewById(R.id.tvNavigationTitle);
        tvTitle.setText(title);
        ImageView ivLeftFirst = (ImageView) activity.findViewById(R.id.ivNavigationLeftFirst);
        ivLeftFirst.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UserManager.getInstance().finishActivity(activity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 普通的launch
     */
    public void launch(Context context, Class<? extends Activity> target, Bundle extraBundle) {
        Intent intent = new Intent();
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        intent.setClass(context, target);
        context.startActivity(intent);
    }

    /**
     * The argument named resultCode is used as the request code for startActivityForResult.
     */
    public void launchForResult(Activity context, Class<? extends Activity> target, Bundle extraBundle, int resultCode) {
        Intent intent = new Intent();
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        intent.setClass(context, target);
        context.startActivityForResult(intent, resultCode);
    }

    /**
     * 有网络的情况下launch
     */
    public void launchWithNetwork(Context context, Class<? extends Activity> target, Bundle extraBundle) {
        // With no network available it returns without starting anything or telling the caller.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Intent intent = new Intent();
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        intent.setClass(context, target);
        context.startActivity(intent);
    }

    protected String getMethodName(String url) {
        if (url.contains("?")) {
            return url.substring(url.indexOf("://") + 3, url.indexOf("?"));
        } else {
            return url.substring(url.indexOf("://") + 3);
        }
    }

    /**
     * If a UiWebActivity for this client class exists and is on top, nothing happens; if it exists
     * below the top, it is finished and a fresh one is started. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void startPage(Context context, Class<? extends UiWebClient> clientClass, String url, String title) {
        UiWebActivity activity = UserManager.getInstance().getWebActivity(clientClass);
        if (activity != null) {
            if (UserManager.getInstance().isTopActivity(activity)) {
                return;
            }
            activity.finish();
        }
        Intent intent = getIntent(context, clientClass, url, title);
        // getIntent returns null when the current activity already hosts this client class, and
        // then no launch happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startPageForResult(Activity context, Class<? extends UiWebClient> clientClass, String url,
            String title, int resultCode) {
        Intent intent = getIntent(context, clientClass, url, title);
        if (intent != null) {
            context.startActivityForResult(intent, resultCode);
        }
    }

    /**
     * Returns null when the current activity is a UiWebActivity whose client class has the same
     * name, so callers must check for null. Otherwise the Intent carries the class name, URL and
     * title as the extras "web_client", "page_url" and "page_title".
     */
    public static Intent getIntent(Context context, Class<? extends UiWebClient> clientClass, String url, String title) {
        Activity activity = UserManager.getInstance().getCurrentActivity();
        if (activity instanceof UiWebActivity
                && ((UiWebActivity) activity).getClientClass().getName().equals(clientClass.getName())) {
            return null;
        }
        Intent intent = new Intent(context, UiWebActivity.class);
        intent.putExtra("web_client", clientClass.getName());
        intent.putExtra("page_url", url);
        intent.putExtra("page_title", title);
        return intent;
    }

    public UiWebActivity getActivity() {
        return mActivity;
    }

    /**
     * Routes the load through WebviewInstrumentation.loadUrl when mWebView is a WebView and calls
     * mWebView.loadUrl otherwise; the other load sites in this class use the same split.
     */
    protected void loadUrl(String url) {
        if (!(mWebView instanceof WebView)) {
            mWebView.loadUrl(url);
        } else {
            WebviewInstrumentation.loadUrl((WebView) mWebView, url);
        }
    }

    /**
     * mFooterContainer is only assigned at the end of onCreate, so this must not run before it.
     */
    protected void addFootView(View view) {
        mFooterContainer.addView(view);
    }

    protected Boolean onBackPressed(UiWebActivity activity) {
        return false;
    }

    /**
     * mActivity and the content view must be set before setWebView, which looks up wv_ui in that
     * layout, and pageUrl must be stored first because setWebView loads it.
     */
    protected void onCreate(UiWebActivity activity, String url, String title) {
        mActivity = activity;
        activity.setContentView(R.layout.activity_uiwebview);

        pageUrl = url;
        setWebView();
        // Registers the clients after the first load request; these run in the same call, before
        // the page can report progress.
        startWebView();
        mFooterContainer = (FrameLayout) activity.findViewById(R.id.fl_other_bottom_container);
    }

    protected void onStart(UiWebActivity activity) {
        ;
    }

    protected void onResume(UiWebActivity activity) {
        ;
    }

    protected void onPause(UiWebActivity activity) {
        ;
    }

    /**
     * Drops the activity reference, so getActivity returns null afterwards, which the geolocation
     * prompt checks for.
     */
    protected void onDestroy(UiWebActivity activity) {
        mActivity = null;
    }

    protected void onActivityResult(UiWebActivity activity, int requestCode, int resultCode, Intent intent) {
        // Legacy path: the Uri comes from the result intent only when the result is RESULT_OK, and
        // otherwise it is null.
        if (requestCode == BELOW_FIVE_FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // A camera app that wrote to the EXTRA_OUTPUT file can return RESULT_OK with no
            // intent; the file at mCameraFilePath is then used and a media scan broadcast adds it
            // to the gallery.
            if (result == null && intent == null && resultCode == Activity.RESULT_OK && mCameraFilePath != null) {
                File cameraFile = new File(mCameraFilePath);
                if (cameraFile.exists()) {
                    result = Uri.fromFile(cameraFile);
                    // 更新相册
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            // The callback is answered even with null on cancel, then cleared so the page can open
            // a new chooser.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == ABOVE_FIVE_FILECHOOSER_RESULTCODE) {
            if (null == uploadMessage)
                return;
            Uri[] results = null;
            // parseResult turns the picker result into a Uri array, or null when the user
            // cancelled.
            results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            uploadMessage.onReceiveValue(results);
            uploadMessage = null;
        }
    }

    /**
     * Geolocation data is kept in the app-private "database" directory. LOAD_NO_CACHE makes every
     * load skip the HTTP cache, and wide viewport with overview mode fits the page to the screen
     * width with zoom turned off.
     */
    private void setWebView() {
        mWebView = (UiWebView) mActivity.findViewById(R.id.wv_ui);
        WebSettings settings = mWebView.getSettings();
        settings.setDatabaseEnabled(true);
        String appCacheDir = mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(appCacheDir);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        // A URL with any other scheme, or null, is not loaded at this point.
        if (pageUrl != null && (pageUrl.startsWith("http://") || pageUrl.startsWith("https://") || pageUrl.startsWith("file:///"))) {
            if (!(mWebView instanceof WebView)) {
                mWebView.loadUrl(pageUrl);
            } else {
                WebviewInstrumentation.loadUrl((WebView) mWebView, pageUrl);
            }
        }
    }

    private void startWebView() {
        // Registers this object as the WebViewClient so the page callbacks and URL handling above
        // take effect.
        mWebView.setWebViewClient(this);
        mWebView.setWebChromeClient(new UiWebChromeClient((ProgressBar) mActivity.findViewById(R.id.pb_other_uiweb)));
    }

    /**
     * Non-static inner class, so it writes the outer fields mUploadMessage, uploadMessage and
     * mCameraFilePath directly.
     */
    public class UiWebChromeClient extends WebChromeClient {

        private ProgressBar mProgressbar;

        public UiWebChromeClient(ProgressBar progress) {
            this.mProgressbar = progress;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressbar == null) {
                return;
            }
            // Hides the bar at 100 and shows it again when a later load reports less.
            if (newProgress == 100) {
                mProgressbar.setVisibility(View.GONE);
            } else {
                if (mProgressbar.getVisibility() == View.GONE) {
                    mProgressbar.setVisibility(View.VISIBLE);
                }
                mProgressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            UiWebActivity activity = getActivity();
            // With no live activity it denies at once, because there is no window to show a dialog
            // on.
            if (activity == null || activity.isFinishing()) {
                callback.invoke(origin, false, false);
                return;
            }
            // OK, Cancel and dismissal each invoke the callback once with retain set to false, so
            // the answer is not remembered and the page asks again next time.
            new AlertDialog.Builder(activity)
                    .setTitle(origin)
                    .setMessage("Allow this page to access your location?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        };

        /**
         * The openFileChooser overloads override nothing; an older WebView finds them by
         * signature. Each one replaces mUploadMessage and ignores any accept type or capture
         * argument: this one and the three-argument one offer images only, and the two-argument
         * one offers any type.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), BELOW_FIVE_FILECHOOSER_RESULTCODE);

        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            getActivity().startActivityForResult(Intent.createChooser(i, "File Browser"), BELOW_FIVE_FILECHOOSER_RESULTCODE);

        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mUploadMessage = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), BELOW_FIVE_FILECHOOSER_RESULTCODE);

        }

        @SuppressWarnings("unused")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A pending callback is first answered with null so the earlier request does not stay
            // open once it is replaced.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            uploadMessage = filePathCallback;
            // Builds the picker Intent from the page's accept types; if no app can handle it, the
            // callback is cleared and false is returned.
            Intent intent = fileChooserParams.createIntent();
            try {
                getActivity().startActivityForResult(intent, ABOVE_FIVE_FILECHOOSER_RESULTCODE);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                return false;
            }
            return true;
        }

        /**
         * create default document intent
         */
        private Intent createDefaultOpenableIntent() {
            // Create and return a chooser with the default OPENABLE
            // actions including the camera, camcorder and sound
            // recorder.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            // The camera, camcorder and sound recorder intents are initial options of the chooser,
            // and the GET_CONTENT intent is its main target; building the camera intent also sets
            // mCameraFilePath.
            Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            return chooser;
        }

        /**
         * creating new chooser
         */
        private Intent createChooserIntent(Intent... intents) {
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
            chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            return chooser;
        }

        /**
         * Intent to capture picture
         */
        private Intent createCameraIntent() {
            // The photo path is DCIM/browser-photo/<current millis>.jpg. It is saved in the outer
            // field so onActivityResult can find the file when the camera returns no data.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            System.out.println("externalDataDir:" + externalDataDir);
            File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photo");
            cameraDataDir.mkdirs();
            mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            System.out.println("mcamerafilepath:" + mCameraFilePath);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
            return cameraIntent;
        }

        private Intent createCamcorderIntent() {
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }

        private Intent createSoundRecorderIntent() {
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        }
    }

    /**
     * Pending Uri[] callback from onShowFileChooser, answered and cleared in onActivityResult.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private String mCameraFilePath = null;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("UiWebClient", url);
        if (url.startsWith("button://")) {
            String method = getMethodName(url);
            Uri uri = Uri.parse(url);
            Log.d("UiWebClient", method);
            switch (method) {
            case "toMap":
                // The address query parameter goes to MapDialog unchanged and is null when absent.
                String address = uri.getQueryParameter("address");
                onToMapClicked(view.getContext(), address);
                break;
            case "homepage":
                UserManager.getInstance().finishActivity(getActivity());
                break;
            }
            return true;
        } else if (url.startsWith("tel:")) {
            // Removes each "tel:" occurrence: "tel:4001234" becomes "4001234".
            String phone = url.replace("tel:", "");
            AppUtils.callPhone(view.getContext(), phone);
            return true;
        } else if (url.startsWith("history://")) {
            String method = getMethodName(url);
            switch (method) {
            case "goback":
                onGoback();
                break;
            }
            return true;
        } else if (url.startsWith("action://")) {
            String method = getMethodName(url);
            Uri uri = Uri.parse(url);
            switch (method) {
            case "kickout":
                // The result parameter must be JSON text with a string field "result", which is
                // handed to YMHttpRequest.exitLogin; bad JSON or a missing key throws
                // JSONException, which is printed, and no logout happens.
                String result = uri.getQueryParameter("result");
                try {
                    JSONObject o = NBSJSONObjectInstrumentation.init(result);
                    String value = o.getString("result");
                    YMHttpRequest.exitLogin(mActivity, false, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            return true;
        } else {
            if (!(mWebView instanceof WebView)) {
                mWebView.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView) mWebView, url);
            }
        }
        return true;
    }

    public static void startPageForResult(Activity activity, Class<? extends UiWebClient> clientClass, Intent intent, int requestCode) {

    }

    /**
     * Goes back in the web history, or closes the hosting activity when there is none.
     */
    private void onGoback() {
        if (mWebView == null) {
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            UserManager.getInstance().finishActivity(getActivity());
        }
    }

    private void onToMapClicked(Context context, String address) {
        MapDialog dialog = new MapDialog(context, address);
        dialog.show();
    }
}
