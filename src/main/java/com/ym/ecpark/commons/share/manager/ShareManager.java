package com.ym.ecpark.commons.share.manager;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.ShareGetResponse;
import com.ym.ecpark.model.ShareInfo;
import com.ym.ecpark.obd.R;

/**
 * 申请分享内容，以及用分享面板把 {@link ShareInfo} 分享到微信好友、朋友圈或复制链接。
 */
public class ShareManager {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final ShareManager sInstance = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return sInstance;
    }

    /** 按分享类型（及附加参数）向服务端申请分享内容。 */
    public void requestShare(String type, String extra, CallbackHandler<ShareGetResponse> callback) {
        String params = new YmRequestParameters(ApiShare.PARAMETER_REQUEST_SHARE, "", type,
                extra == null ? "" : extra).toString();
        YmApiRequest.getInstance().create(ApiShare.class)
                .requestShare(params, InterfaceParameters.TRANS_PARAM_V).enqueue(callback);
    }

    /**
     * 分享面板：0 朋友圈，1 微信好友，2 复制链接，4 关闭。
     */
    public void showShareDialog(final Context context, final ShareInfo info) {
        if (context == null || info == null) {
            return;
        }
        final ShareDialog dialog = new ShareDialog(context);
        dialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
            @Override
            public void onShareBtnClick(int type) {
                switch (type) {
                    case 0:
                        WeChatShareUtil.shareBtnClick(context, wechatApi(context), info.getTitle(), info.getContent(),
                                info.getImgUrl(), info.getShareUrl(), 1);
                        break;
                    case 1:
                        WeChatShareUtil.shareBtnClick(context, wechatApi(context), info.getTitle(), info.getContent(),
                                info.getImgUrl(), info.getShareUrl(), 0);
                        break;
                    case 2:
                        AndroidUtils.copy(context, info.getShareUrl());
                        ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static IWXAPI wechatApi(Context context) {
        return WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
    }
}
