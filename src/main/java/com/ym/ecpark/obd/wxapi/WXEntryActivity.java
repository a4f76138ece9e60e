/*
 * Handles WeChat SDK callbacks for login and sharing. Each incoming intent is handed to the SDK,
 * which calls back onReq or onResp, and both first forward to WXApiHelper. A successful login code
 * goes to the server either to fetch WeChat user info or, by default, to bind the account, and the
 * outcome is posted on EventBus, reported to bind listeners or toasted. Any other response type is
 * treated as a share result. Each response path ends by finishing the activity, and the network
 * paths do so only once their callback runs.
 */
package com.ym.ecpark.obd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiWeixin;
import com.ym.ecpark.httprequest.httpresponse.WXInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.event.HomeEvent;
import com.ym.ecpark.obd.event.WXResultEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Response type handled as a login, and such responses are cast to SendAuth.Resp to read the
     * code.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one, then lets the SDK
        // dispatch it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        WXApiHelper.getInstance().handlerOnReq(baseReq);
        int type = baseReq.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Helper response listeners run for every response type, before the login or share
        // handling below.
        WXApiHelper.getInstance().handlerOnResp(baseResp);
        switch (baseResp.getType()) {
            case RETURN_MSG_TYPE_LOGIN: // 登录
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    final ApiWeixin apiWeixin = YmApiRequest.getInstance().create(ApiWeixin.class);
                    // A one-shot flag selects the info-fetch path, and it is cleared first so that
                    // the next login falls back to binding.
                    if (UserSharePreferenceUtil.getInstance().getBoolean("flag_bind_wx_not_refresh")) {
                        UserSharePreferenceUtil.getInstance().putBoolean("flag_bind_wx_not_refresh", false);
                        apiWeixin.getWxInfo(new YmRequestParameters(ApiWeixin.WEIXIN_CODE, code).toString(),
                                InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<WXInfoResponse>() {
                            @Override
                            protected void onSuccess(WXInfoResponse response) {
                                // The info response goes out on EventBus and is not passed to
                                // WXApiHelper bind listeners.
                                EventBus.getDefault().post(response);
                                WXEntryActivity.this.finish();
                            }

                            @Override
                            protected void onFailure(String code, String msg) {
                                super.onFailure(code, msg);
                                WXEntryActivity.this.finish();
                            }
                        });
                    } else {
                        apiWeixin.setWeixinCode(new YmRequestParameters(this, ApiWeixin.WEIXIN_CODE, code).toString(),
                                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {

                            @Override
                            public void onResponse(Call call, Response response) {
                                // A null body counts as a bind failure and shows a generic network
                                // toast.
                                if (response.body() != null) {
                                    WXBindResponse wxBindResponse = ((WXBindResponse) response.body());
                                    if (wxBindResponse.isSuccess()) {
                                        if (StringUtil.isNotEmpty(wxBindResponse.getMsg())) {
                                            ToastUtil.toastShow(wxBindResponse.getMsg());
                                        }
                                        // A HomeEvent is posted before the bind listeners are
                                        // notified and the activity closes.
                                        EventBus.getDefault().post(new HomeEvent("BIND_WX_EVENT"));
                                        WXApiHelper.getInstance().handlerOnBindSuccess(wxBindResponse);
                                        WXEntryActivity.this.finish();
                                    } else {
                                        // Every failure path reports the same code 402 and message
                                        // whatever the cause, and any server message is only
                                        // toasted.
                                        WXApiHelper.getInstance().handlerOnBindFailed(402, "绑定失败");
                                        if (StringUtil.isNotEmpty(wxBindResponse.getMsg())) {
                                            ToastUtil.toastShow(wxBindResponse.getMsg());
                                        }
                                        WXEntryActivity.this.finish();
                                    }
                                } else {
                                    WXApiHelper.getInstance().handlerOnBindFailed(402, "绑定失败");
                                    ToastUtil.toastShow(R.string.comm_network_get_date_error);
                                    WXEntryActivity.this.finish();
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                WXApiHelper.getInstance().handlerOnBindFailed(402, "绑定失败");
                                ToastUtil.toastNetWorkError();
                                WXEntryActivity.this.finish();
                            }
                        });
                    }
                } else {
                    // A non-OK login response, such as a user cancel, also reaches bind listeners
                    // as a failure.
                    WXApiHelper.getInstance().handlerOnBindFailed(402, "绑定失败");
                    WXEntryActivity.this.finish();
                }
                break;
            // Every other response type is treated as a share result and mapped to a toast string.
            default: // 分享
                int strId;
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        strId = R.string.toast_share_success;
                        // Only a successful share is counted and announced with a WXResultEvent.
                        countShare();
                        EventBus.getDefault().post(new WXResultEvent(1111));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        strId = R.string.toast_share_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        strId = R.string.toast_share_fail;
                        break;
                    default:
                        strId = R.string.toast_share_exception;
                        break;
                }
                ToastUtil.toastShow(strId);
                // Share results finish at once, since no network call follows.
                WXEntryActivity.this.finish();
                break;
        }
    }

    /**
     * 统计分享
     */
    private void countShare() {
        String shareId = UserSharePreferenceUtil.getInstance().getShareId();
        // Only share id "1111" maps to a stat event, and other ids are not counted.
        switch (shareId) {
            case "1111":
                StatManager.getInstance().addCommonEvent("share_zebra_dailies");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the SDK API object created in onCreate before the activity is torn down.
        api.unregisterApp();
        super.onDestroy();
    }
}
