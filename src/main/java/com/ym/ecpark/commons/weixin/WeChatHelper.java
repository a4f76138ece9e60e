/*
 * Wraps one WeChat SDK handle so a bitmap can be shared as an image message, either to a chat
 * session or to the timeline. The constructor builds the handle from the application context and
 * registers the app id once, keeping the result. Both public share methods funnel into
 * sendImageReq. That method builds the image object, a thumbnail byte array and a request whose
 * transaction id is a timestamp. bmpToByteArray shrinks a bitmap by repeated halving until its PNG
 * encoding fits under 32 KB, and it can also be called on its own.
 */
package com.ym.ecpark.commons.weixin;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.obd.AppContext;

import java.io.ByteArrayOutputStream;

public class WeChatHelper {

    /**
     * Holds the boolean returned by registerApp in the constructor.
     */
    private boolean isRegisterSuccess = false;
    private IWXAPI iwxapi;

    public WeChatHelper() {
        iwxapi = WXAPIFactory.createWXAPI(AppContext.getInstance(), "YOUR_WECHAT_APP_ID", false);
        isRegisterSuccess = iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean isWXAppInstalled() {
        return iwxapi.isWXAppInstalled();
    }

    // 分享图片给好友
    public boolean sendImageReqToFriend(String title, String description, final Bitmap b) {
        return sendImageReq(title, description, b, true);
    }

    // 分享图片到朋友圈
    public boolean sendImageReqToMoments(String title, String description, final Bitmap b) {
        return sendImageReq(title, description, b, false);
    }

    /**
     * Returns false when no bitmap is given; otherwise it returns whatever sendReq reports.
     * isShareToUser selects the chat-session scene when true and the timeline scene when false.
     */
    private boolean sendImageReq(String title, String description, final Bitmap b, boolean isShareToUser) {
        if (b == null) {
            return false;
        }
        int wid = b.getWidth();
        int height = b.getHeight();

        WXImageObject imgObj = new WXImageObject(b);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = imgObj;

        // The thumbnail is scaled to the source's own size, and bmpToByteArray does the real
        // shrinking; passing false stops it from recycling this bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);
        byte[] bytes = bmpToByteArray(thumbBmp, false);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current milliseconds plus a suffix chosen by scene, so a time
        // of 123456 yields 123456_USER for a chat and 123456_FRIEND for the timeline.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (isShareToUser) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
            req.transaction = req.transaction + "_USER";
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            req.transaction = req.transaction + "_FRIEND";
        }
        return iwxapi.sendReq(req);
    }

    /**
     * bitmap 转成byte[]
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);

        byte[] bytes = output.toByteArray();
        Bitmap thumbBitmap = bmp;
        // Sizes are compared in float kilobytes, so 32769 bytes gives 32.0009 and still triggers
        // another halving.
        while (bytes.length / 1024f > 32) {
            // Resetting the stream means each pass holds only the newest encoding, not all of them
            // appended together.
            output.reset();
            thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbBitmap.getWidth() / 2, thumbBitmap.getHeight() / 2, true);
            thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            bytes = output.toByteArray();
        }

        if (needRecycle) {
            bmp.recycle();
        }

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

}
