/*
 * Shows a share poster page in an X5 WebView, with loading and error overlays, and turns the
 * rendered page into a bitmap that can be sent to a WeChat chat, posted to WeChat Moments or saved
 * to the DCIM folder. init first sizes the WebView from a height-to-width scale in the launch
 * bundle and installs the WebView client, whose callbacks set isError and switch the overlays;
 * loadPosterUrl then loads posterUrl from the bundle's share data and may inflate a stub showing
 * its shareExtend part. Each of the three actions records a stat event tagged with the share type,
 * then posts a task that captures the page with captureLongGraph. For the share type equal to
 * SHARE_CODE_SHOP the capture is cropped to its top part before use. Both refresh paths reset
 * isError before reloading so onPageFinished can restore the bottom bar.
 */
package com.ym.ecpark.obd.activity.poster;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.BitmapUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.commons.weixin.WeChatHelper;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

import java.io.File;
import java.util.HashMap;

/**
 * 分享海报页
 */

public class PosterActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Bottom bar with the save and share buttons; shown only when a load finishes without a
     * main-frame error, otherwise made invisible.
     */
    @BindView(R.id.layoutBottom)
    LinearLayout onLayoutBottom;
    @BindView(R.id.webPoster)
    WebView mWebPoster;
    @BindView(R.id.btnSavePosterPhoto)
    TextView btnSavePosterPhoto;
    @BindView(R.id.layoutPosterLoading)
    View layoutPosterLoading;
    @BindView(R.id.layoutPosterError)
    View layoutPosterError;
    @BindView(R.id.btnPosterRefresh)
    Button btnPosterRefresh;
    @BindView(R.id.btnDirectShareWeChat)
    TextView btnShareToWechat;
    @BindView(R.id.btnDirectShareWeChatFriend)
    TextView btnShareToWechatFriend;
    @BindView(R.id.rvActPosterWebParent)
    RelativeLayout rvActPosterWebParent;
    @BindView(R.id.vsActPosterShareEarn)
    ViewStub vsActPosterShareEarn;

    /**
     * 判断 h5 页面是否发生异常
     */
    private boolean isError = false;
    /**
     * Compared with mType; on a match the captured image is cropped to its top part before it is
     * shared or saved.
     */
    private String SHARE_CODE_SHOP = "20190715";
    /**
     * Height-to-width ratio of the WebView, read from share_img_scale; 0 means the key was absent
     * and becomes 1.8.
     */
    private float mImgScale;
    /**
     * share_type from the bundle; sent as the code value of every stat event and used to pick the
     * crop. It may be null, and the equals checks stay null-safe because they are called on
     * SHARE_CODE_SHOP.
     */
    private String mType;
    /**
     * Set by the stub's inflate listener; a ViewStub can be inflated only once, so this blocks a
     * second inflate.
     */
    private boolean isViewInflated;

    @Override
    protected int getLayout() {
        return R.layout.activity_poster;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * initView must come first so the WebView client and stub listener are in place before
     * loadPosterUrl starts the load and inflates the stub.
     */
    @Override
    protected void init() {
        initView();
        loadPosterUrl();
    }


    private void initView() {
        //Bundle
        mImgScale = getBundle().getFloat("share_img_scale", 0);
        //titlebar
        setTitle(R.string.poster_title);
        // Like btnPosterRefresh, this reload clears isError so onPageFinished can show the
        // bottom bar again if the page now loads.
        setNavBarImgBtn(103, R.drawable.ic_navbar_refresh, new NavigationBarBuilder.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtil.setViewVisible(layoutPosterError, View.GONE);
                ViewUtil.setViewVisible(layoutPosterLoading, View.VISIBLE);
                isError = false; //将异常状态重置
                mWebPoster.reload();//重新加载
            }
        });
        btnSavePosterPhoto.setOnClickListener(this);
        btnPosterRefresh.setOnClickListener(this);
        btnShareToWechat.setOnClickListener(this);
        btnShareToWechatFriend.setOnClickListener(this);
        //web
        WebSettings webSettings = mWebPoster.getSettings();
        // Wide viewport with overview mode fits the page to the WebView width, LOAD_NO_CACHE
        // fetches the poster again on each load, and text zoom 100 keeps the system font scale
        // from changing the layout.
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        // 设置开启定位功能
        webSettings.setGeolocationEnabled(true);
        mWebPoster.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                // onPageFinished also fires after a failed load, so it decides the final state
                // from isError; the loading overlay is hidden in both cases.
                if (!isError) {
                    ViewUtil.setViewVisible(layoutPosterError, View.GONE);
                    ViewUtil.setViewVisible(onLayoutBottom, View.VISIBLE);
                } else {
                    ViewUtil.setViewVisible(layoutPosterError, View.VISIBLE);
                    ViewUtil.setViewVisible(onLayoutBottom, View.INVISIBLE);
                }
                ViewUtil.setViewVisible(layoutPosterLoading, View.GONE);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                // h5 页面加载出错时显示错误界面
                if (!webResourceRequest.isForMainFrame()) {
                    // Failures of images, scripts or other sub-resources are ignored; only a
                    // main-frame failure marks the page as broken.
                    return;
                }
                isError = true;
                ViewUtil.setViewVisible(layoutPosterLoading, View.GONE);
                ViewUtil.setViewVisible(layoutPosterError, View.VISIBLE);
                ViewUtil.setViewVisible(onLayoutBottom, View.INVISIBLE);
            }
        });
        // Example: a 1080 px screen at density 3 gives 1080 - 270 = 810 px, and the default 1.8
        // makes the WebView 1458 px tall.
        mImgScale = mImgScale == 0 ? 1.8f : mImgScale;
        int screenWidth = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 90);
        int height = (int) ((screenWidth) * (mImgScale));
        mWebPoster.getLayoutParams().height = height;
        // Fires on the first inflate of the stub, whichever code path calls it.
        vsActPosterShareEarn.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View view) {
                isViewInflated = true;
            }
        });
    }

    /**
     * 加载页面url
     */
    private void loadPosterUrl() {
        // With no bundle or no share_data nothing is loaded, and mType stays unset when the bundle
        // is null.
        Bundle bundle = getBundle();
        if (null != bundle) {
            YmShareResponse data = (YmShareResponse) bundle.getSerializable("share_data");
            mType = bundle.getString("share_type");
            if (null != data) {
                mWebPoster.loadUrl(data.posterUrl);
                // The stub is inflated only when the share data has a shareExtend part.
                if (null != data.shareExtend && !isViewInflated) {
                    ((PosterEarnView) (vsActPosterShareEarn.inflate().findViewById(R.id.posterEarnView))).init(data.shareExtend);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDirectShareWeChat:
                directShareToWechat();
                break;
            case R.id.btnDirectShareWeChatFriend:
                directShareToWechatFriend();
                break;
            // Same reset as the navigation bar refresh: clearing isError lets the next
            // onPageFinished show the bottom bar.
            case R.id.btnPosterRefresh:
                ViewUtil.setViewVisible(layoutPosterError, View.GONE);
                ViewUtil.setViewVisible(layoutPosterLoading, View.VISIBLE);
                isError = false; //将异常状态重置
                mWebPoster.reload();//重新加载
                break;
            case R.id.btnSavePosterPhoto:
                savePoster();
                break;
        }
    }

    /**
     * 分享到微信
     */
    private void directShareToWechat() {
        // 统计
        HashMap map = new HashMap<>();
        // The share type goes into the stat map as is, including null when the bundle lacked it.
        map.put("code", mType);
        StatManager.getInstance().addCommonEvent("stat_post_share_wechat_click", map);
        // Capture, crop and send happen inside this posted task, not in the click handler.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                // On a failed capture the user gets this toast in addition to the one from
                // captureLongGraph, and nothing is sent.
                Bitmap result = captureLongGraph();
                if (null == result) {
                    ToastUtil.toastShow(R.string.create_poster_failed);
                    return;
                }
                try {
                    if (SHARE_CODE_SHOP.equals(mType)) {
                        // Keeps the top part, width wide and width times 1.5 tall; for example,
                        // 810 px wide gives 1215 px tall. If the capture is shorter than that,
                        // its full height is kept.
                        Bitmap cropBitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(), Math.min(result.getHeight(), (int) (result.getWidth() * 1.5)),
                                null, false);
                        new WeChatHelper().sendImageReqToFriend("", "", cropBitmap);
                    } else {
                        new WeChatHelper().sendImageReqToFriend("", "", result);
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 分享到朋友圈
     */
    private void directShareToWechatFriend() {
        // 统计
        HashMap map = new HashMap<>();
        map.put("code", mType);
        StatManager.getInstance().addCommonEvent("stat_post_share_wechat_f_click", map);
        // Same flow as directShareToWechat, but the image goes to Moments and the stat event has
        // its own name.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                Bitmap result = captureLongGraph();
                if (null == result) {
                    ToastUtil.toastShow(R.string.create_poster_failed);
                    return;
                }
                try {
                    if (SHARE_CODE_SHOP.equals(mType)) {
                        // Same crop rule as the chat share: a capture shorter than width times 1.5
                        // keeps its full height.
                        Bitmap cropBitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(), Math.min(result.getHeight(), (int) (result.getWidth() * 1.5)),
                                null, false);
                        new WeChatHelper().sendImageReqToMoments("", "", cropBitmap);
                    } else {
                        new WeChatHelper().sendImageReqToMoments("", "", result);
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * 截取长图
     */
    private Bitmap captureLongGraph() {
        // Draws the WebView's captured picture onto a new ARGB_8888 bitmap of the picture's size,
        // at 4 bytes a pixel; an 810 by 1458 capture needs about 4.7 MB.
        Bitmap bitmap = null;
        try {
            Picture snapShot = mWebPoster.capturePicture();//捕获页面视图
            bitmap = Bitmap.createBitmap(snapShot.getWidth(),
                    snapShot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            snapShot.draw(canvas);
        } catch (Throwable e) {
            ToastUtil.toastShow("生成图片失败!!!");
            if (e instanceof OutOfMemoryError) {
                // Only a hint to the runtime after an out-of-memory failure; the method still
                // returns null.
                System.gc();
            }
            bitmap = null;
        }
        return bitmap;
    }


    /**
     * 保存海报至图片
     */
    private void savePoster() {
        // 统计
        HashMap map = new HashMap<>();
        map.put("code", mType);
        StatManager.getInstance().addCommonEvent("stat_post_share_save_img_click", map);

        // Capture, crop and the file write all run inside this posted task.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                try {
                    result = captureLongGraph();
                    if (null == result) {
                        ToastUtil.toastShow(R.string.create_poster_failed);
                        return;
                    }
                    // Keeps the top part, as wide as the capture and width times 1.5 tall; for
                    // example 810 px wide gives 1215 px.
                    if (SHARE_CODE_SHOP.equals(mType)) {
                        result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), (int) (result.getWidth() * 1.5),
                                null, false);
                    }
                } catch (Throwable ex) {
                    // A failure here is only printed; the code below still runs with the value
                    // result holds at that point.
                    ex.printStackTrace();
                }
                // The image goes to the public DCIM folder; a null folder or empty path ends the
                // task with a save_failed toast.
                File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (null == dcimDir) {
                    ToastUtil.toastShow(R.string.save_failed);
                    return;
                }
                final String savePath = dcimDir.getAbsolutePath();
                if (TextUtils.isEmpty(savePath)) {
                    ToastUtil.toastShow(R.string.save_failed);
                    return;
                }
                // The name is the current time in milliseconds, so two saves in the same
                // millisecond would produce the same name.
                String imgName = System.currentTimeMillis() + ".jpeg";
                // When saveImage returns false the task ends without any message to the user.
                boolean result1 = BitmapUtils.saveImage(result, savePath, imgName );
                if (result1) {
                    //刷新相册
                    String imgPath = savePath + File.separator + imgName;
                    // Asks the media scanner to index the new file so the gallery lists it.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + imgPath)));
                    ToastUtil.toastShow(R.string.save_success);
                }
            }
        });

    }

}
