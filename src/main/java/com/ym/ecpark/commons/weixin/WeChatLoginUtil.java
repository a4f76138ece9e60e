package com.ym.ecpark.commons.weixin;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;

/**
 * 微信授权登录：调起微信授权，结果由 WXEntryActivity 收到。
 */
public abstract class WeChatLoginUtil {

    /** 请求用户信息授权；未安装微信时提示。 */
    public static void login(Context context, IWXAPI api) {
        if (api == null) {
            return;
        }
        if (!api.isWXAppInstalled()) {
            ToastUtil.toastShow("请先安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /** 授权进行中的提示框。 */
    public static class AuthorizingDialog extends Dialog {

        public AuthorizingDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = DisplayUtils.dip2px(context, 16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("授权中...");
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            setContentView(layout);
            setCanceledOnTouchOutside(false);
        }
    }
}
