/*
 * Shows the user's account bindings (phone number, OBD box and WeChat) and opens the screens that
 * change them. OBD status comes from local terminal ids and WeChat status from a server query, and
 * both are refreshed on every onResume. When the server gives no name, the stored WeChat nickname
 * and then a cached MainCheckResponse serve as fallbacks. Tapping the box row opens
 * HadBindObdActivity or BindObdActivity depending on current status. Tapping WeChat starts a
 * WeChat login when no nickname is known.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.NetworkUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.commons.weixin.WeChatLoginUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiWeixin;
import com.ym.ecpark.httprequest.httpresponse.MainCheckResponse;
import com.ym.ecpark.httprequest.httpresponse.WeiXinBindResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBindActivity extends CommonActivity {

    @BindView(R.id.sets_mybind_box_tv)
    TextView mboxStatusTv;
    @BindView(R.id.sets_mybind_phone_tv)
    TextView mPhoneNoTv;
    @BindView(R.id.sets_mybind_weixin_tv)
    TextView mWxStatusTv;
    @BindView(R.id.comm_setting_item_arrows)
    ImageView mWxArrowsIv;

    /**
     * Created on the first WeChat tap when the WeChat app is installed, reused after that, and
     * dismissed whenever this screen resumes.
     */
    private WeChatLoginUtil.AuthorizingDialog mAuthorizingDialog;
    private final int BOX_ID            = R.id.sets_mybind_box_ly;
    private final int WEIXIN_ID         = R.id.sets_mybind_weixin_ly;
    /**
     * Cached check result; stays null if the cache gives no data. It is used only as the last
     * fallback in setWxStatus.
     */
    private MainCheckResponse mMainCheck;
    /**
     * Refreshed on each resume; decides which OBD screen the box row opens.
     */
    private boolean isObdBind;
    /**
     * Set only when the server reports success. While it is null or empty, a WeChat tap starts the
     * login flow.
     */
    private String wxNickname;

    @Override
    protected void init() {
        findViewById(BOX_ID).setOnClickListener(clickListener);
        findViewById(WEIXIN_ID).setOnClickListener(clickListener);

        String userName = UserSharePreferenceUtil.getInstance().getUserName();
        mPhoneNoTv.setText(userName);

        // If no cached data has arrived by the time the WeChat status is decided, mMainCheck is
        // null and that fallback is skipped.
        new SpLocalCache(MainCheckResponse.class).read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object data) {
                if (data != null) {
                    mMainCheck = (MainCheckResponse) data;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Dismisses any authorizing dialog left from a WeChat login before both statuses are
        // refreshed.
        if (mAuthorizingDialog != null) {
            mAuthorizingDialog.dismiss();
        }
        getObdBindStatus();
        getWxBindStatus();
        super.onResume();
    }

    private void getObdBindStatus() {
        // Bound means terminal ids are stored locally; no request is made.
        isObdBind = UserUtil.hasTerminalIds(this);
        if (isObdBind) {
            mboxStatusTv.setText(getResources().getString(R.string.sets_mybind_bind));
        } else {
            mboxStatusTv.setText(getResources().getString(R.string.sets_mybind_unbind));
        }
    }

    private void getWxBindStatus() {
        // Sends a request with a null action and an empty parameter string; the reply decides the
        // WeChat row.
        YmApiRequest.getInstance().create(ApiWeixin.class).getWeixinBind(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<WeiXinBindResponse>() {
            @Override
            public void onResponse(Call<WeiXinBindResponse> call, Response<WeiXinBindResponse> response) {
                WeiXinBindResponse resp = response.body();
                if (resp != null) {
                    if (resp.isSuccess()) {
                        // Also kept in the field so the click handler does not start another
                        // login. An empty name still goes through setWxStatus's fallbacks.
                        wxNickname = resp.weChatName;
                        setWxStatus(wxNickname);
                    } else {
                        // On a rejection, the row is reset through the fallbacks only when the
                        // server also sent a message; without one, the row keeps its previous
                        // state.
                        if (StringUtil.isNotEmpty(resp.getMsg())) {
                            ToastUtil.toastShow(resp.getMsg());
                            setWxStatus("");
                        }
                    }
                } else {
                    // A null body shows a network error but leaves the row as it was.
                    ToastUtil.toastNetWorkError();
                }
            }

            @Override
            public void onFailure(Call<WeiXinBindResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                // A transport failure falls back to the locally known status.
                setWxStatus("");
            }
        });
    }

    /**
     * Picks the row state in priority order: the given name (also saved to preferences), then the
     * saved nickname, then the cached check's wxStatus flag, else unbound. Every bound case hides
     * the arrow and disables the row. Only the unbound case clears the saved nickname and enables
     * the row for taps.
     */
    private void setWxStatus(String wxName) {
        if (StringUtil.isNotEmpty(wxName)) {
            UserSharePreferenceUtil.getInstance().setWxNickname(wxName);
            mWxStatusTv.setText(wxName);
            mWxArrowsIv.setVisibility(View.GONE);
            findViewById(WEIXIN_ID).setEnabled(false);
        } else {
            String wxNickname = UserSharePreferenceUtil.getInstance().getWxNickname();
            if (StringUtil.isNotEmpty(wxNickname)) {
                mWxStatusTv.setText(wxNickname);
                mWxArrowsIv.setVisibility(View.GONE);
                findViewById(WEIXIN_ID).setEnabled(false);
            } else {
                if (mMainCheck != null && mMainCheck.isWxStatus()) {
                    mWxStatusTv.setText(getResources().getString(R.string.sets_mybind_bind));
                    mWxArrowsIv.setVisibility(View.GONE);
                    findViewById(WEIXIN_ID).setEnabled(false);
                } else {
                    UserSharePreferenceUtil.getInstance().setWxNickname("");
                    String unBindStr = getResources().getString(R.string.sets_mybind_unbind);
                    mWxStatusTv.setText(unBindStr);
                    mWxArrowsIv.setVisibility(View.VISIBLE);
                    findViewById(WEIXIN_ID).setEnabled(true);
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case BOX_ID:
                    //OBD绑定/解绑入口
                    if (isObdBind) {
                        launch(HadBindObdActivity.class, null);
                    } else {
                        launch(BindObdActivity.class, null);
                    }
                    break;
                case WEIXIN_ID:
                    // Connectivity is checked first, so no login starts offline.
                    if (!NetworkUtil.isNetworkAvailable(MyBindActivity.this)) {
                        ToastUtil.toastNetWorkError();
                        return;
                    }
                    // Login starts only when no nickname is known from the server.
                    if (StringUtil.isEmpty(wxNickname)) {
                        IWXAPI api = WXAPIFactory.createWXAPI(MyBindActivity.this, "YOUR_WECHAT_APP_ID", false);
                        WeChatLoginUtil.login(MyBindActivity.this, api);
                        // The authorizing dialog appears only when the WeChat app package is
                        // installed.
                        if(SystemUtil.isAppInstalled(MyBindActivity.this,"com.tencent.mm")){
                            if (mAuthorizingDialog == null) {
                                mAuthorizingDialog = new WeChatLoginUtil.AuthorizingDialog(MyBindActivity.this);
                            }
                            mAuthorizingDialog.show();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_mybind;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
