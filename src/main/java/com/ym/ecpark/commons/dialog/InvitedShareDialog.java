/*
 * Lets an inviter send a team invitation as WeChat text, or cancel. A show overload records what
 * to send: either a ready-made group message, or a token and nickname from which a
 * friend-invitation sentence is built. The paste button shares that text through WeChatShareUtil
 * and then closes the dialog. Touching outside the dialog does not dismiss it.
 */
package com.ym.ecpark.commons.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.obd.R;

/**
 * 邀请队员的时候，分享的界面
 */
public class InvitedShareDialog extends Dialog {

    private View mView;
    private Button pasteBtn;
    private Button cancelBtn;

    /**
     * Filled by show(token, nickname) and read only when shareContent is empty.
     */
    private String code;// 授权号
    private String nickname;// 邀请人的昵称
    private String shareContent;// 群组分享

    public InvitedShareDialog(Context context) {
        super(context, R.style.dialog_alert_corner);
        mView = View.inflate(getContext(), R.layout.invited_share_dialog, null);
        pasteBtn = (Button) mView.findViewById(R.id.invited_share_dialog_paste);
        cancelBtn = (Button) mView.findViewById(R.id.invited_share_dialog_cancel);

        init();
    }

    private void init() {
        setContentView(mView);
        setCanceledOnTouchOutside(false);
        initListener();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.invited_share_dialog_paste:// 粘贴
                    // shareContent takes precedence: once a non-empty value has been set, later
                    // show(token, nickname) calls still share that group text.
                    if (StringUtil.isNotEmpty(shareContent)) {// 群组分享
                        WeChatShareUtil.shareText(getContext(), getWechatApi(getContext()), shareContent);
                    } else {//好友分享
                        WeChatShareUtil.shareText(getContext(), getWechatApi(getContext()),
                                "#驾途通约驾#长按复制这条信息后，打开驾途通APP，即可加入队伍。" + "【" + code + "】" + "。" +
                                        "【" +
                                        nickname +
                                        "】在等你哦，记得升级到驾途通6.1及以上版本。");
                    }
                    dismiss();
                    break;
                case R.id.invited_share_dialog_cancel:// 取消
                    dismiss();
                    break;
            }
        }
    };

    private void initListener() {
        pasteBtn.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);
    }

    public void show(String token, String nickname) {
        // The fields are stored after super.show(), which is enough because they are read only
        // when a button is clicked.
        super.show();
        this.code = token;
        this.nickname = nickname;
    }

    public void show(String shareContent){
        super.show();
        this.shareContent = shareContent;
    }

    /**
     * 获得一个微信api
     */
    private IWXAPI getWechatApi(Context context) {
        // A new API instance is created for each share click.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }
}
