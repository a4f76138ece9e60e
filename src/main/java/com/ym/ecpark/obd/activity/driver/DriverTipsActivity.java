/*
 * Shows one driver tip built from the launching Intent. The "type" extra picks the image, the
 * detail button's label and whether the share and detail buttons appear, and "content" is the text
 * shown. The detail button opens the medal page for type 1 or the record page for type 2, then
 * closes this page. Sharing opens a dialog; the chosen target sends a share request keyed by type,
 * and the response goes to one of three handlers that post to WeChat chat, post to WeChat Moments
 * or copy the link.
 */
package com.ym.ecpark.obd.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.dialog.ShareDialog;
import com.ym.ecpark.commons.utils.AndroidUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.weixin.WeChatShareUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiShare;
import com.ym.ecpark.httprequest.httpresponse.YmShareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 驾驶者中心-小贴士详情页面
 * 
 */
public class DriverTipsActivity extends BaseActivity {
    /**
     * Tip kind from the "type" extra, 0 when the extra is absent. 1 and 2 enable sharing and a
     * detail page, 3 hides both buttons, and any other value keeps the layout's button text with
     * no type-specific action.
     */
    private int type;

    private String remindStr;

    private boolean isTourist = false;

    /**
     * Created anew on each share-button click; the request callbacks dismiss whichever dialog is
     * current at that moment.
     */
    private ShareDialog mShareDialog;

    /**
     * Set once in onCreate through initWeChatShare; the share handlers build their own instance
     * through getWechatApi.
     */
    private IWXAPI api;// SDK实例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the content is already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_driver_drivertips);

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        remindStr = intent.getStringExtra("content");

        isTourist = UserUtil.isTourist(this);

        // Runs after type and remindStr are read, because view binding uses both to fill the
        // image, the text and the button states.
        findViewById();
        initWeChatShare();
    }

    /**
     * findViewById
     */
    private void findViewById() {

        ImageView imageView = (ImageView) findViewById(R.id.driver_drivertips_detail_img);
        // getImageId returns 0 for types outside 1 to 3, and a 0 resource clears the background
        // instead of setting an image.
        imageView.setBackgroundResource(getImageId(type));

        TextView textView = (TextView) findViewById(R.id.driver_drivertips_detail_content_tv);
        textView.setText(remindStr);

        ((ImageButton) findViewById(R.id.driver_drivertips_close_imgbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button shareBtn = (Button) findViewById(R.id.driver_drivertips_share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog = new ShareDialog(mContext);
                mShareDialog.setCancelable(true);
                mShareDialog.setCanceledOnTouchOutside(true);
                mShareDialog.setOnShareBtnClickListener(new ShareDialog.OnShareBtnClick() {
                    @Override
                    public void onShareBtnClick(int target) {
                        // Only types 1 and 2 map to a media source code; for any other type the
                        // chosen target sends no request.
                        if (type == 1) {
                            shareGet(target, "211");
                        } else if  (type == 2) {
                            shareGet(target, "212");
                        }
                    }
                });
                mShareDialog.show();
            }
        });
        Button detailBtn = (Button) findViewById(R.id.driver_drivertips_detail_btn);
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (type == 1) {
                    intent.setClass(DriverTipsActivity.this, DriverMedalActivity.class);
                    startActivity(intent);
                } else if (type == 2) {
                    intent.setClass(DriverTipsActivity.this, DriverRecordActivity.class);
                    startActivity(intent);
                }
                // Runs for every type, so the detail button always closes this page, after first
                // opening the medal or record page for type 1 or 2.
                finish();
            }
        });

        // Applied once at bind time; for types other than 1 to 3 both buttons keep their layout
        // text and stay visible.
        switch (type) {
            case 1:
                detailBtn.setText("我的勋章");
                break;
            case 2:
                detailBtn.setText("我的纪录");
                break;
            case 3:
                detailBtn.setVisibility(View.GONE);
                shareBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 分享 0 微信朋友圈 1 微信好友 2 复制链接
     */
    private void shareGet(final int target, String mediaSource) {
        // The request carries the media source under ApiShare.PARAMETER together with
        // InterfaceParameters.TRANS_PARAM_V, and the callback dispatches on the target captured
        // from the dialog click.
        YmApiRequest.getInstance().create(ApiShare.class)
                .share(new YmRequestParameters(ApiShare.PARAMETER, mediaSource).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new Callback<YmShareResponse>() {
            @Override
            public void onResponse(Call<YmShareResponse> call, Response<YmShareResponse> response) {
                YmShareResponse body = response.body();
                // A missing body (empty or unsuccessful HTTP response) shows a network error and
                // closes the dialog.
                if (null == body) {
                    ToastUtil.toastNetWorkError();
                    mShareDialog.dismiss();
                    return;
                }
                // Unknown targets only close the dialog; the three known targets pass the body on
                // to a handler.
                switch (target) {
                    case 0: // 微信朋友圈
                        doShareToFriendCircle(mContext, body);
                        break;
                    case 1: // 微信好友
                        doShareToWechat(mContext, body);
                        break;
                    case 2: // 复制链接
                        doCopyLink(mContext, body);
                        break;
                    default:
                        mShareDialog.dismiss();
                        break;
                }
            }

            @Override
            public void onFailure(Call<YmShareResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                mShareDialog.dismiss();
            }
        });
    }

    /**
     * 分享微信
     */
    private void doShareToWechat(Context context, YmShareResponse response) {
        // A null response shows the network error, and an unsuccessful one shows the server's
        // message instead of sharing.
        if (response == null) {
            ToastUtil.toastNetWorkError();
            return;
        }
        if (!response.isSuccess()) {
            ToastUtil.toastShow(response.getMsg());
            return;
        }

        String title = response.title;
        String desc = response.content;
        String thumbImage = response.imgUrl;
        String shareUrl = response.shareUrl;

        // The last argument, 0, is what separates this from doShareToFriendCircle, which passes 1;
        // a new WeChat API instance is built for each share.
        WeChatShareUtil.shareBtnClick(context, getWechatApi(context), title, desc, thumbImage, shareUrl, 0);
    }

    /**
     * 复制链接
     */
    private void doCopyLink(Context context, YmShareResponse response) {
        // Same guards as the WeChat handlers: a null response gives the network error, and an
        // unsuccessful one gives the server message.
        if (response == null) {
            ToastUtil.toastNetWorkError();
            return;
        }
        if (!response.isSuccess()) {
            ToastUtil.toastShow(response.getMsg());
            return;
        }
        // Only shareUrl is copied; title, description and image are not used on this path.
        AndroidUtils.copy(context, response.shareUrl);

        ToastUtil.toastShow(context.getResources().getString(R.string.toast_copy_success));
    }

    /**
     * 分享朋友圈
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

        String title = response.title;
        String desc = response.content;
        String thumbImage = response.imgUrl;
        String shareUrl = response.shareUrl;

        // Same fields as doShareToWechat, but the last argument 1 selects the other share path.
        WeChatShareUtil.shareBtnClick(context, getWechatApi(context), title, desc, thumbImage, shareUrl, 1);
    }

    private IWXAPI getWechatApi(Context context) {
        // The third argument, false, turns off the SDK's signature check; each call returns a
        // fresh instance.
        return WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * 初始化微信分享信息
     */
    private void initWeChatShare() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    /**
     * Maps the tip type to its image resource and returns 0 for any other value.
     */
    private int getImageId(int type) {
        switch (type) {
            case 1:
                return R.drawable.driver_medal_ic;
            case 2:
                return R.drawable.driver_record_ic;
            case 3:
                return R.drawable.driver_tips_ic;
        }
        return 0;
    }
}
