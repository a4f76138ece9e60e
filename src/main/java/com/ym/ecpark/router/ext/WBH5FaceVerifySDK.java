package com.ym.ecpark.router.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 刷脸认证的辅助：H5 页面要求上传视频（accept 为 video/*）时打开前置摄像头录像，并把录好的视频交回页面；
 * 页面加载时打开刷脸页面需要的 WebView 设置。
 */
public class WBH5FaceVerifySDK {

    private static final String VIDEO_TYPE = "video/*";

    /**
     * 录像的 requestCode
     */
    private static final int VIDEO_REQUEST = 0x11;

    private static WBH5FaceVerifySDK sInstance;

    private ValueCallback mUploadMessage;
    private ValueCallback mUploadMessages;

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (sInstance == null) {
            sInstance = new WBH5FaceVerifySDK();
        }
        return sInstance;
    }

    private WBH5FaceVerifySDK() {
    }

    /**
     * 打开刷脸页面需要的设置（脚本、存储、无需手势的媒体播放），设置成功返回 true
     */
    public boolean setWebViewSettings(WebView webView, Context context, String url) {
        if (webView == null || context == null || url == null || url.length() == 0) {
            return false;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        return true;
    }

    /**
     * 5.0 以下的文件选择：要求视频时开始录像并返回 true
     */
    public boolean recordVideoForApiBelow21(ValueCallback uploadMsg, String acceptType, Activity activity) {
        if (!VIDEO_TYPE.equals(acceptType)) {
            return false;
        }
        mUploadMessage = uploadMsg;
        mUploadMessages = null;
        return recordVideo(activity);
    }

    /**
     * 5.0 及以上的文件选择：要求视频时开始录像并返回 true
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams == null || fileChooserParams.getAcceptTypes() == null) {
            return false;
        }
        for (String type : fileChooserParams.getAcceptTypes()) {
            if (VIDEO_TYPE.equals(type)) {
                mUploadMessages = filePathCallback;
                mUploadMessage = null;
                return recordVideo(activity);
            }
        }
        return false;
    }

    /**
     * 录像结果交回页面；不是录像的结果返回 false
     */
    @SuppressWarnings("unchecked")
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
        } else if (mUploadMessages != null) {
            mUploadMessages.onReceiveValue(result == null ? null : new Uri[]{result});
        }
        mUploadMessage = null;
        mUploadMessages = null;
        return true;
    }

    private boolean recordVideo(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // 前置摄像头
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            activity.startActivityForResult(intent, VIDEO_REQUEST);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mUploadMessage = null;
            mUploadMessages = null;
            return false;
        }
    }
}
