/*
 * Shares web pages to WeChat and copies share links, using share content fetched from a server.
 * The WeChatShare singleton wires up a ShareDialog: any tap other than target 4 posts the caller's
 * parameter string through ApiShare. The response's title, content, image URL and share URL then
 * drive the chosen action. For the two WeChat targets, shareBtnClick downloads the image off the
 * main thread, falls back to the app icon if needed, and paints the image over white. shareWeb
 * then sends it as a webpage message with a 150x150 thumbnail to a session or the timeline.
 * shareText instead puts text on the clipboard and opens WeChat.
 */
package com.ym.ecpark.commons.weixin;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.PhoneInfoUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WeChatShareUtil {
    /**
     * Does nothing if the API handle is null, and shows a toast if WeChat is not installed. Title,
     * description and thumbnail are each set only when present. Nothing is sent unless webUrl is
     * non-empty.
     */
    public static void shareWeb(Context context, IWXAPI msgApi, String title, String content, Bitmap thumbBmp, String webUrl, int scene) {
        if (msgApi == null) {
            return;
        }
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.toastShow("您还未安装微信应用");
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("web");

        // Scene 0 maps to a chat session and scene 1 to the timeline; any other value leaves
        // req.scene untouched.
        switch (scene) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }


        WXMediaMessage msg = new WXMediaMessage();
        if (StringUtil.isNotEmpty(title)) {
            msg.title = title;
        }

        if (StringUtil.isNotEmpty(content)) {
            msg.description = content;
        }

        if (thumbBmp != null) {
            // The thumbnail is forced to 150x150 whatever its aspect ratio, and setThumbImage
            // encodes it into thumbData.
            Bitmap sThumbBmp = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
            msg.setThumbImage(sThumbBmp);
            // This uses integer kilobyte division: 33791 bytes gives 32 and passes silently, while
            // 33792 gives 33 and shows the warning. The message is sent in both cases.
            if (msg.thumbData.length / 1024 > 32) {
                ToastUtil.toastShow("你分享的图片过大");
            }
        }

        if (!StringUtil.isEmpty(webUrl)) {
            WXWebpageObject webPage = new WXWebpageObject(webUrl);
            msg.mediaObject = webPage;
            req.message = msg;
            msgApi.sendReq(req);
        }
    }

    /**
     * Copies coupon to the clipboard under a label made from the device IMEI plus a fixed suffix,
     * then asks WeChat to open. A false result from openWXApp is reported as WeChat not being
     * installed.
     */
    public static void shareText(Context context, IWXAPI msgApi, String coupon) {
        String mIMEI = PhoneInfoUtil.getIMEI(context);
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(mIMEI + "czh", coupon);
        cmb.setPrimaryClip(clip);

        boolean bl = msgApi.openWXApp();
        if (!bl) {
            ToastUtil.toastShow("您还未安装微信应用");
        }
    }

    /**
     * Downloads imgUrl on a background thread, then shares on the main thread in onPostExecute, so
     * shareWeb runs only after the download attempt has finished, whether it succeeded or not.
     */
    public static void shareBtnClick(final Context context, final IWXAPI msgApi, final String title, final String content, String imgUrl, final String shareUrl, final int scene) {

        AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bm = null;
                HttpURLConnection conn = null;
                InputStream is = null;
                try {
                    // Any failure here, such as a bad URL, a refused connection or data that is
                    // not an image, is printed and leaves bm null. Only the connect step is
                    // bounded at 5 seconds.
                    URL url = new URL(params[0]);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    bm = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed before the connection is disconnected, and a failure to
                    // close is only printed.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return bm;
            }

            @Override
            protected void onPostExecute(Bitmap thumbBmp) {
                // A null result falls back to the app's icon drawable; both paths are flattened
                // onto white before sharing.
                if (thumbBmp != null) {
                    Bitmap newBitmap = drawBgBitmap(Color.WHITE, thumbBmp);
                    shareWeb(context, msgApi, title, content, newBitmap, shareUrl, scene);
                } else {
                    Bitmap defaultImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
                    Bitmap newBitmap = drawBgBitmap(Color.WHITE, defaultImage);
                    shareWeb(context, msgApi, title, content, newBitmap, shareUrl, scene);
                }
                super.onPostExecute(thumbBmp);
            }
        };
        asyncTask.execute(imgUrl);
    }

    /**
     * Prefixes the current milliseconds with type, so "web" at time 123456 gives "web123456"; a
     * null type gives just the number.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns a new bitmap the size of srcBitmap, filled with bgColor and with srcBitmap drawn on
     * top at the origin. Transparent pixels therefore show bgColor, and srcBitmap itself is left
     * unchanged.
     */
    public static Bitmap drawBgBitmap(int bgColor, Bitmap srcBitmap) {
        Paint paint = new Paint();
        paint.setColor(bgColor);
        Bitmap backgroundBm = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), srcBitmap.getConfig());
        Canvas canvas = new Canvas(backgroundBm);
        canvas.drawRect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), paint);
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return backgroundBm;
    }

    /**
     * Lazily created singleton; the first getInstance call builds it, and later calls return that
     * same object.
     */
    public static class WeChatShare {
        private static WeChatShare instance;
        /**
         * Null until init runs, and each later init call replaces it.
         */
        private ApiShare mApiShare;

        private WeChatShare() {
        }

        public static WeChatShare getInstance() {
            return instance == null ? instance = new WeChatShare() : instance;
        }

        /**
         * Must run before any dialog button is tapped, because the click listener calls mApiShare.
         */
        public void init(Context context, ShareDialog shareDialog, String parameters) {
            mApiShare = YmApiRequest.getInstance().create(ApiShare.class);
            initShareDialog(context, shareDialog, parameters);
        }

        private void initShareDialog(Context context, ShareDialog shareDialog, String parameter) {
            shareDialog.setCancelable(true);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
                @Override
                public void onShareBtnClick(final int target) {
                    // Target 4 only closes the dialog and sends no request; every other target
                    // first fetches share content from the server.
                    if (target == 4) {
                        shareDialog.dismiss();
                        return;
                    }
                    YmRequestParameters parameters = new YmRequestParameters(context, ApiShare.PARAMETER, parameter);
                    mApiShare.share(parameters.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(Call call, Response response) {
                            YmShareResponse mYmShareResponse = (YmShareResponse) response.body();
                            // A null body, such as from a non-2xx reply, is dropped silently, so
                            // the null checks in the do* methods are never reached from here.
                            if (mYmShareResponse == null) {
                                return;
                            }
                            // Target 0 goes to the timeline (scene 1), 1 goes to a chat session
                            // (scene 0) and 2 copies the link. Any other value, such as 3, just
                            // closes the dialog after the request.
                            switch (target) {
                                case 0:
                                    doShareToFriendCircle(context, mYmShareResponse);
                                    break;
                                case 1:
                                    doShareToWechat(context, mYmShareResponse);
                                    break;
                                case 2:
                                    doCopyLink(context, mYmShareResponse);
                                    break;
                                default:
                                    shareDialog.dismiss();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            // A network or conversion failure shows the generic network-error
                            // toast and leaves the dialog as it is.
                            ToastUtil.toastNetWorkError();
                        }
                    });
                }
            });
        }

        /**
         * Shows the server's message when isSuccess is false; otherwise it shares to a chat
         * session with scene 0.
         */
        private void doShareToWechat(Context context, YmShareResponse response) {
            if (response == null) {
                ToastUtil.toastNetWorkError();
                return;
            }
            if (!response.isSuccess()) {
                ToastUtil.toastShow(response.getMsg());
                return;
            }

            shareBtnClick(context, getWechatApi(context), response.title, response.content, response.imgUrl, response.shareUrl, 0);
        }

        /**
         * Performs the same checks as doShareToWechat but sends to the timeline with scene 1.
         */
        private void doShareToFriendCircle(Context context, YmShareResponse response) {
            if (response == null) {
                ToastUtil.toastNetWorkError();
                return;
            }
            if (!response.isSuccess()) {
                ToastUtil.toastShow(response.getMsg());
                return;
            }

            shareBtnClick(context, getWechatApi(context), response.title, response.content, response.imgUrl, response.shareUrl, 1);
        }

        /**
         * Copies shareUrl through AndroidUtils and confirms with a toast; no WeChat call is made.
         */
        private void doCopyLink(Context context, YmShareResponse response) {
            if (response == null) {
                ToastUtil.toastNetWorkError();
                return;
            }
            if (!response.isSuccess()) {
                ToastUtil.toastShow(response.getMsg());
                return;
            }

            AndroidUtils.copy(context, response.shareUrl);
            ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
        }

        /**
         * Creates a new handle on every share; registerApp is not called on it here.
         */
        private IWXAPI getWechatApi(Context context) {
            return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        }
    }
}
