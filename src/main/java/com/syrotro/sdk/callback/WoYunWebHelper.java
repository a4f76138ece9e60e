/*
 * Static state shared between a WebView's chrome callbacks and the hosting Activity's result
 * handling. onShowFileChooser, which takes an array callback, or openFileChooser, which takes a
 * single Uri, stores its callback, clears the other one and starts photo capture, remembering
 * imageUri. The Activity then calls onActivityResult or onActivityCancel, which answer the pending
 * callback once and clear it. onGeolocation records a permission request that other() later
 * grants. Since all state is static, only one chooser can be pending at a time, and a new one
 * replaces the old.
 */
package com.syrotro.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.syrotro.sdk.WoYunSDK;
import com.syrotro.sdk.bean.WoYunMiniApp;
import com.syrotro.sdk.callback.bean.PhoneBean;
import com.syrotro.sdk.callback.bean.SmsBean;
import com.syrotro.sdk.log.KLog;
import com.syrotro.sdk.utils.MediaUtil;
import com.syrotro.sdk.utils.WoYunStringUtil;
import com.syrotro.sdk.view.ProgressWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView相关回调
 */
public class WoYunWebHelper {
    /**
     * Pending chooser callback for the array form; at most one of this and mUploadMsg is set by
     * the open methods.
     */
    private static ValueCallback<Uri[]> mFilePathCallback;
    private static ValueCallback<Uri> mUploadMsg;
    private static GeolocationPermissions.Callback mcallback;
    private static String morigin;
    /**
     * Capture target from takePhoto, returned when no picked file is available.
     */
    private static Uri imageUri;

    private static WebInterceptor mWebInterceptor;

    /**
     * Lazily installs the default interceptor, so a null passed to setWebInterceptor falls back to
     * it on the next call.
     */
    public static WebInterceptor getWebInterceptor() {
        if (mWebInterceptor == null) {
            mWebInterceptor = new SimpleWebInterceptor();
        }
        return mWebInterceptor;
    }

    /**
     * Answers null to the pending callback, checking the array form first, then clears it so it is
     * not answered twice.
     */
    public static void onActivityCancel() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            KLog.debug(mFilePathCallback.toString() + ":onActivityResult cancel");
            mFilePathCallback = null;
        } else if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            KLog.debug(mUploadMsg.toString() + ":onActivityResult cancel");
            mUploadMsg = null;
        } else {
            KLog.debug("onActivityCancel mFilePathCallback=mUploadMsg=null");
        }

    }

    /**
     * Returns at once when nothing is pending, so stray Activity results are ignored.
     */
    public static void onActivityResult(Context context, int resultCode, Intent data) {
        if (mUploadMsg == null && mFilePathCallback == null) {
            return;
        }
        // Used only by the single-Uri branch; it is null unless the result is OK and carries data.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        if (mFilePathCallback != null) {//回调多个拍照或本地图片路径的数组
            Uri[] datas = null;
            // OK with no Intent data means a camera capture into imageUri; OK with data means
            // picked files, which MediaUtil resolves.
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    datas = new Uri[]{imageUri};//拍照
                } else {
                    datas = MediaUtil.getPathByIntent(data);//本地图片路径
                }
            }
            // Datas stays null for a non-OK result or when MediaUtil resolves nothing; the
            // callback then gets {imageUri} rather than null. For example, RESULT_CANCELED
            // delivers [imageUri].
            if (datas != null) {
                mFilePathCallback.onReceiveValue(datas);
            } else {
                Uri[] dataa = {imageUri};
                mFilePathCallback.onReceiveValue(dataa);
            }
            KLog.debug(mFilePathCallback.toString() + ":onActivityResult finish");
            mFilePathCallback = null;
        } else if (mUploadMsg != null) {
            if (result != null) {
                String path = MediaUtil.getPath(context.getApplicationContext(), result);
                if (TextUtils.isEmpty(path)) {
                    KLog.e("文件路径不存在：" + result.toString());
                    mUploadMsg.onReceiveValue(imageUri);
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    mUploadMsg.onReceiveValue(uri);
                }
            } else {
                mUploadMsg.onReceiveValue(imageUri);
            }
            KLog.debug(mUploadMsg.toString() + ":onActivityResult finish");
            mUploadMsg = null;
        } else {
            KLog.debug("onActivityResult mFilePathCallback=mUploadMsg=null");
        }
    }

    /**
     * Drops both callbacks without answering them. Geolocation state and imageUri are kept.
     */
    public static void onDestroy() {
        mFilePathCallback = null;
        mUploadMsg = null;
    }

    /**
     * Only records the request; nothing is granted until other() runs.
     */
    public static void onGeolocation(String origin, GeolocationPermissions.Callback callback) {
        mcallback = callback;
        morigin = origin;
    }

    /**
     * The clearing order makes onActivityResult take the array branch. The WebView's context must
     * be an Activity, or the cast throws.
     */
    public static void onShowFileChooser(ProgressWebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams params) {
        mUploadMsg = null;
        mFilePathCallback = filePathCallback;
        imageUri = MediaUtil.takePhoto((Activity) mWebView.getContext());
        KLog.debug(mFilePathCallback.toString() + ":openFileChooser start");
    }

    /**
     * Mirror of onShowFileChooser for the single-Uri callback; clearing mFilePathCallback sends
     * the result to the second branch.
     */
    public static void openFileChooser(ProgressWebView mWebView, ValueCallback<Uri> uploadFile) {
        mUploadMsg = uploadFile;
        mFilePathCallback = null;
        imageUri = MediaUtil.takePhoto((Activity) mWebView.getContext());
        KLog.debug(mUploadMsg.toString() + ":openFileChooser start");
    }

    public static void other() {
        if (mFilePathCallback != null) {
            KLog.debug(mFilePathCallback.toString() + ":onActivityResult other");
        } else if (mUploadMsg != null) {
            KLog.debug(mUploadMsg.toString() + ":onActivityResult other");
        }

        // 授予之前记录的定位权限请求
        if (mcallback != null) {
            // Grants the stored origin with retain set to false, so the WebView does not remember
            // the grant.
            mcallback.invoke(morigin, true, false);
        }
        KLog.debug("onActivityResult other");
    }

    public static void setWebInterceptor(WebInterceptor webInterceptor) {
        WoYunWebHelper.mWebInterceptor = webInterceptor;
    }

    /**
     * Default interceptor: dispatches three JS call names, returns no whitelist entries and adds
     * no headers.
     */
    public static class SimpleWebInterceptor implements WebInterceptor {

        @Override
        public void jsCallbackApp(Activity activity, String nativeName, String params, WebView mWebView) {

            // Each known name parses params as JSON into its own bean before acting on it.
            switch (nativeName) {
                case "sms":
                    SmsBean smsBean = new Gson().fromJson(params, SmsBean.class);
                    WoYunStringUtil.sendMessage(activity, smsBean.getContent());
                    break;
                case "nat_call":
                    PhoneBean phoneBean = new Gson().fromJson(params, PhoneBean.class);
                    // Prefixes the tel: scheme to the parsed mobile number before dialing.
                    WoYunStringUtil.call(activity, "tel:" + phoneBean.getMobile());
                    break;
                case "launch_wxmini_program":
                    WoYunMiniApp woYunMiniApp = new Gson().fromJson(params, WoYunMiniApp.class);
                    WoYunSDK.getGlobalSDKCallback().launchMiniProgram(activity, woYunMiniApp);
                    break;
                default:
                    // Unknown names only show a toast with the name and the raw params.
                    Toast.makeText(WoYunSDK.getAppContext(), "未集成协议：" + nativeName + "，内容：" + params, Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public ArrayList<String> getWhiteList() {
            // A new empty list on each call.
            return new ArrayList<>();
        }

        @Override
        public Map<String, String> getWebViewHeaderMap() {
            // A new mutable map on each call, so a caller that adds headers does not affect later
            // calls.
            Map<String, String> headerMap = new HashMap<>();
            return headerMap;
        }
    }
}
