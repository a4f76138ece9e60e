/*
 * Shares server-provided content to a WeChat chat, the WeChat timeline, the clipboard as a link,
 * or a poster screen. The string-data overload first fetches a YmShareResponse asynchronously
 * through Retrofit, while the other overload starts from a response it already has. Both hand the
 * response to doShare. doShare either shares at once when shareStyle selects a target, or shows a
 * ShareDialog whose button handler runs the action and reports the chosen position to the JS
 * callback. The singleton's two flags stop a second request while one is in flight and stop a
 * second click while one is being handled.
 */
package com.ym.ecpark.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.poster.PosterActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.ext.ResponseData;
import com.ym.ecpark.router.web.interf.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareUtils {

    /**
     * The holder class is initialised only on the first call, and JVM class initialisation runs it
     * once, so exactly one instance is created without explicit locking.
     */
    public static ShareUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static abstract class LazyHolder {
        private static final ShareUtils INSTANCE = new ShareUtils();
    }


    private ShareUtils() {

    }

    /**
     * There is no in-flight guard and no request here; the given response goes straight to
     * doShare.
     */
    public void showShareDialog(final Context context, final YmShareResponse ymShareResponse, final String shareStyle, final String method, final String type, final ICallback callback) {
        doShare(ymShareResponse, shareStyle, context, type, method, callback);
    }

    /**
     * isShowDialog is set before the request and cleared when the request fails, the activity is
     * gone, a direct share runs, or the dialog has been shown. isClick is set only while a dialog
     * button is being handled.
     */
    private boolean isShowDialog = false;
    private boolean isClick = false;

    public void showShareDialog(final Context context, final String data, final String shareStyle, final String method, final String type, final ICallback jsCallBack) {
        // A call made while a previous request is still pending is dropped silently, with no
        // callback.
        if (isShowDialog) {
            return;
        }
        isShowDialog = true;

        Call<YmShareResponse> responseCall = YmApiRequest.getInstance().create(ApiShare.class).share(new YmRequestParameters(ApiShare.PARAMETER, type, data).toString(), InterfaceParameters.TRANS_PARAM_V);
        responseCall.enqueue(new Callback<YmShareResponse>() {
            @Override
            public void onResponse(Call<YmShareResponse> call, Response<YmShareResponse> response) {
                YmShareResponse ymShareResponse = response.body();
                // A response that arrives after its activity was destroyed is discarded. The flag
                // is still reset so later shares are not blocked.
                if (context != null && context instanceof Activity && ((Activity) context).isDestroyed()) {
                    isShowDialog = false;
                    return;
                }
                if (ymShareResponse != null && ymShareResponse.isSuccess()) {
                    // A true result means a direct share already cleared the flag. A false result
                    // means the dialog is up, and control falls through to the reset below.
                    if (doShare(ymShareResponse, shareStyle, context, type, method, jsCallBack)) {
                        return;
                    }
                } else {
                    if (ymShareResponse != null) {
                        ToastUtil.toastShow(ymShareResponse.getMsg());
                    } else {
                        ToastUtil.toastShow("分享失败");
                    }
                }
                isShowDialog = false;
            }

            @Override
            public void onFailure(Call<YmShareResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                isShowDialog = false;
            }
        });
    }

    /**
     * 执行分享
     * @return true 不显示dialog分享，false 显示dialog
     */
    private boolean doShare(final YmShareResponse ymShareResponse, final String shareStyle, final Context context, final String type, final String method, final ICallback jsCallBack) {
        // Only non-empty, all-digit styles other than "0" are checked. "1", "2" and "3" share
        // immediately and return true. Any other digits (for example "7"), along with "0", "" or
        // non-digits, fall through to the dialog.
        if (!TextUtils.isEmpty(shareStyle) && TextUtils.isDigitsOnly(shareStyle) && (!"0".equals(shareStyle))) {
            switch (shareStyle) {
                case "1"://微信好友
                    doShareToWechat(context, ymShareResponse);
                    isShowDialog = false;
                    return true;
                case "2"://微信朋友圈
                    doShareToFriendCircle(context, ymShareResponse);
                    isShowDialog = false;
                    return true;
                case "3"://生成长图
                    doPosterShare(context, type, ymShareResponse);
                    isShowDialog = false;
                    return true;
            }
        }

        final ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.setCancelable(true);
        // The copy-link option depends on a non-empty shareUrl, and the poster option on a
        // non-empty posterUrl.
        shareDialog.setNeedCopyLink(!TextUtils.isEmpty(ymShareResponse.shareUrl));
        shareDialog.setIsPosterShare(!TextUtils.isEmpty(ymShareResponse.posterUrl));
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
            @Override
            public void onShareBtnClick(final int pos) {
                // Further taps are ignored until this handler resets isClick at its end.
                if (isClick) {
                    return;
                }
                isClick = true;
                // 4 为取消，不分享也不回调js
                if (pos != 4) {
                    // Dialog positions are numbered differently from shareStyle: position 0 is the
                    // timeline and position 1 the chat, while style "1" is chat and "2" the
                    // timeline.
                    switch (pos) {
                        case 0:
                            doShareToFriendCircle(context, ymShareResponse);
                            break;
                        case 1:
                            doShareToWechat(context, ymShareResponse);
                            break;
                        case 2:
                            doCopyLink(context, ymShareResponse);
                            break;
                        case 3:
                            doPosterShare(context, type, ymShareResponse);
                            break;
                    }
                    callJsBack(pos, shareStyle, method, type, jsCallBack);
                }
                // The dialog is dismissed and both flags are reset for every position, cancel
                // included.
                shareDialog.dismiss();
                isShowDialog = false;
                isClick = false;
            }
        });
        shareDialog.show();
        return  false;
    }

    private void callJsBack(int pos, String shareStyle, String method, String type, ICallback jsCallBack){
        // The share id is saved for every non-cancel choice, even when there is no JS callback to
        // notify.
        UserSharePreferenceUtil.getInstance().saveShareId(type); // 保存shareId
        // The JS side is called only when both a callback and a method name exist. It receives
        // {"select_type": pos} wrapped by ResponseData with status 200.
        if (null != jsCallBack && !TextUtils.isEmpty(method)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("select_type", pos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String params = ResponseData.getResponse(200, jsonObject.toString());
            jsCallBack.callback(true, method, params);
            LogHelper.getInstance().d("==>", "回调js method = " + method + " params = " + params);
        }
    }

    /**
     * A null response shows the network-error toast and an unsuccessful one shows the server
     * message. Only then is the chat share sent.
     */
    private void doShareToWechat(Context context, YmShareResponse ymShareResponse) {
        if (null == ymShareResponse) {
            ToastUtil.toastNetWorkError();
        } else if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
        } else {
            WeChatShareUtil.shareBtnClick(context, getWechatApi(context), ymShareResponse.title,
                    ymShareResponse.content, ymShareResponse.imgUrl, ymShareResponse.shareUrl, SendMessageToWX.Req.WXSceneSession);
        }
    }

    /**
     * Same checks as the chat share; only the timeline scene differs.
     */
    private void doShareToFriendCircle(Context context, YmShareResponse ymShareResponse) {
        if (null == ymShareResponse) {
            ToastUtil.toastNetWorkError();
        } else if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
        } else {
            WeChatShareUtil.shareBtnClick(context, getWechatApi(context), ymShareResponse.title,
                    ymShareResponse.content, ymShareResponse.imgUrl, ymShareResponse.shareUrl, SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    private void doCopyLink(Context context, YmShareResponse ymShareResponse) {
        if (null == ymShareResponse) {
            ToastUtil.toastNetWorkError();
        } else if (!ymShareResponse.isSuccess()) {
            ToastUtil.toastShow(ymShareResponse.getMsg());
        } else {
            AndroidUtils.copy(context, ymShareResponse.shareUrl);
            ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
        }
    }

    /**
     * ymShareResponse must be non-null here, because imgScale is read from it with no check. The
     * response and type travel to PosterActivity in the bundle.
     */
    private void doPosterShare(Context context, String type, YmShareResponse ymShareResponse) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("share_data", ymShareResponse);
        bundle.putSerializable("share_type", type);
        bundle.putFloat("share_img_scale", ymShareResponse.imgScale);
        AppManager.getInstance().launchActivity(context, PosterActivity.class, bundle);
    }

    private IWXAPI getWechatApi(Context context) {
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

}
