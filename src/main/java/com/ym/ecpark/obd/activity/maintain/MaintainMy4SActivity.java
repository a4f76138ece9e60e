/*
 * Shows one 4S shop's name, address and phone number, with actions to navigate there, dial it, or
 * open a list of nearby shops for the car's brand. init picks the source from the launch extras.
 * Type 0x43 fetches the user's own shop from ApiMaintain, caches it and fills the views, or shows
 * a dialog when no shop comes back. Type 0x44 fills mResponse from the name, address and phone
 * extras that start packs. updateUI, the click handlers and goNearbyActivity all read the shared
 * mResponse, so whatever assigned it last decides what is displayed, dialled or used as the brand.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.dialog.GoNavigationDialog;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintain;
import com.ym.ecpark.httprequest.httpresponse.MaintainMy4SResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaintainMy4SActivity extends CommonActivity implements BDLocationListener {
    @BindView(R.id.iv_maintain_my4s_head)
    ImageView mIvHead;
    @BindView(R.id.tv_maintain_my4s_head)
    TextView mTvHead;
    @BindView(R.id.tv_maintain_my4s_address)
    TextView mTvAddress;
    @BindView(R.id.rl_maintain_my4s_tel)
    View mRlTel;
    @BindView(R.id.iv_maintain_my4s_tel_arrow)
    ImageView mIvTelArrow;
    @BindView(R.id.tv_maintain_my4s_tel)
    TextView mTvTel;
    @BindView(R.id.btn_maintain_my4s_navigation)
    Button mBtnNavigation;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mBtnOther4s;
    @BindView(R.id.tvNavigationTitle)
    TextView mTvTile;

    /**
     * Shared state for display and actions; it may come from the cache, the network reply or the
     * launch extras.
     */
    private MaintainMy4SResponse mResponse;
    private ApiMaintain mApiMaintain;
    private SpLocalCache mCache;
    /**
     * Set in onDestroy; both request callbacks return early when it is true, so no views or
     * dialogs are touched after teardown.
     */
    private boolean isDestroy = false;
    /**
     * Becomes true only when the network reply has an agent; while it is false, goNearbyActivity
     * closes this screen before launching the nearby list.
     */
    private boolean isHavingMy4S = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_maintain_my4s;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The right navigation button is resized to wrap its text, labelled and shown; the 0x44
        // branch hides it again.
        ViewGroup.LayoutParams layoutParams = mBtnOther4s.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mBtnOther4s.setLayoutParams(layoutParams);
        mBtnOther4s.setText(getResources().getString(R.string.maintain_my4s_menu));
        mBtnOther4s.setVisibility(View.VISIBLE);

        GlideImageLoader.create(mIvHead).loadImage("assets://img/bg_4s_shop.jpg");
        mCache = new SpLocalCache(MaintainMy4SResponse.class);
        // A non-null cached MaintainMy4SResponse becomes mResponse; a null cache leaves mResponse
        // unchanged.
        mCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object cache) {
                if (cache != null) {
                    mResponse = (MaintainMy4SResponse) cache;
                    if (mResponse == null) {
                        mResponse = new MaintainMy4SResponse();
                    }
                }
            }
        });
        mApiMaintain = YmApiRequest.getInstance().create(ApiMaintain.class);
        // Without an intent or extras, init stops here and never calls updateUI, so the views keep
        // their layout defaults.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        if (bundle.getInt("type") == 0x43) {
            // The request carries no extra parameters, only a null String array.
            mApiMaintain.getMy4S(new YmRequestParameters(this, (String[]) null)
                    .toString(), InterfaceParameters.TRANS_PARAM_V)
                    .enqueue(new Callback<MaintainMy4SResponse>() {
                        @Override
                        public void onResponse(Call<MaintainMy4SResponse> call, Response<MaintainMy4SResponse> response) {
                            if (isDestroy) {
                                return;
                            }
                            MaintainMy4SResponse result = response.body();
                            // A missing body or an unsuccessful reply changes nothing on screen.
                            if (result == null) {
                                return;
                            }
                            if (result.isSuccess()) {
                                mResponse = result;
                                // A reply with an agent is cached, shown and marks the user as
                                // having a shop; without an agent the no-shop dialog appears
                                // instead, and touching outside it does not close it.
                                if (mResponse.agent != null) {
                                    mCache.save(result);
                                    updateUI(result);
                                    isHavingMy4S = true;
                                } else {
                                    Dialog dialog = new NoMy4SDialog(MaintainMy4SActivity.this);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MaintainMy4SResponse> call, Throwable t) {
                            if (isDestroy) {
                                return;
                            }
                            ToastUtil.toastNetWorkError();
                            Dialog dialog = new NoMy4SDialog(MaintainMy4SActivity.this);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    });
            mBtnOther4s.setVisibility(View.VISIBLE);
        } else if (bundle.getInt("type") == 0x44) {
            // The extras overwrite the agent fields, creating the response and agent when they are
            // absent; brand is not set here, so the nearby-list action relies on a brand already
            // held in mResponse.
            if (mResponse == null) {
                mResponse = new MaintainMy4SResponse();
            }
            if (mResponse.agent == null) {
                mResponse.agent = new MaintainMy4SResponse.Agent();
            }
            mResponse.agent.agentName = bundle.getString("name");
            mResponse.agent.address = bundle.getString("addr");
            mResponse.agent.telephone = bundle.getString("tel");
            mBtnOther4s.setVisibility(View.GONE);
        }
        // Runs for every type value: for 0x43 it shows what mResponse holds before the reply
        // arrives, and for other values it shows whatever mResponse already holds.
        updateUI(mResponse);
    }

    @OnClick({R.id.btn_maintain_my4s_navigation, R.id.rl_maintain_my4s_tel, R.id.tvNavigationRightBtn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_maintain_my4s_navigation:
                onBtnNavigationClicked();
                break;
            case R.id.rl_maintain_my4s_tel:
                onBtnTelClicked();
                break;
            case R.id.tvNavigationRightBtn:
                onBtnOther4sClicked();
                break;
        }
    }

    /**
     * 导航去指定地点
     */
    private void onBtnNavigationClicked() {
        // Needs only an agent, so an empty address would still reach the dialog; updateUI only
        // ever enables the button, and only for a non-empty address.
        if (mResponse == null || mResponse.agent == null) {
            ToastUtil.toastShow("未知地址");
            return;
        }
        GoNavigationDialog dialog = new GoNavigationDialog(this, mResponse.agent.address);
        dialog.show();
    }

    private void onBtnOther4sClicked() {
        goNearbyActivity();
    }

    /**
     * 拨打指定电话
     */
    private void onBtnTelClicked() {
        if (mResponse == null) {
            ToastUtil.toastShow("电话号码空");
            return;
        }
        // With a response but no agent, or with an empty number, the tap is ignored without a
        // message.
        if (mResponse.agent != null && StringUtil.isNotEmpty(mResponse.agent.telephone)) {
            SystemUtil.goToDial(this, mResponse.agent.telephone);
        }
    }

    private void updateUI(MaintainMy4SResponse response) {
        if (response == null) {
            return;
        }
        if (response.agent == null) {
            return;
        }
        // Empty fields are shown as "-".
        String head = StringUtil.isEmpty(response.agent.agentName) ? "-" : response.agent.agentName;
        String address = StringUtil.isEmpty(response.agent.address) ? "-" : response.agent.address;
        String tel = StringUtil.isEmpty(response.agent.telephone) ? "-" : response.agent.telephone;
        mTvHead.setText(head);
        mTvAddress.setText(address);
        mTvTel.setText(tel);
        // These only switch the arrow and the navigation button on; nothing here turns them off
        // when a later response lacks those values.
        if (StringUtil.isNotEmpty(response.agent.telephone)) {
            mIvTelArrow.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(response.agent.address)) {
            mBtnNavigation.setEnabled(true);
            mBtnNavigation.setClickable(true);
        }
    }

    /**
     * 跳转到4S店附近
     * 需要{@link #mResponse}中的{@link MaintainMy4SResponse#brand}
     *
     * @return false-失败
     */
    private boolean goNearbyActivity() {
        // Fails with a toast when no brand is known; the dialog's go-other button cancels only on
        // true, so the dialog stays open in that case.
        if (mResponse == null || mResponse.brand == null) {
            ToastUtil.toastShow("获取汽车品牌失败");
            return false;
        }
        // finish() does not end this method, so when no own shop was loaded this screen closes and
        // the nearby list is still launched.
        if (!isHavingMy4S) {
            finish();
        }
        Bundle bundle = new Bundle();
        bundle.putString("brand", mResponse.brand);
        launch(Maintain4SNearbyActivity.class, bundle);
        return true;
    }

    /**
     * Packs the type and shop fields under the keys init reads; the brand argument is stored as
     * the shop name, not as mResponse.brand.
     */
    public static void start(Context context, int type, String brand, String addr, String tel) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("name", brand);
        bundle.putString("addr", addr);
        bundle.putString("tel", tel);
        Intent intent = new Intent(context, MaintainMy4SActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    /**
     * Title-less dialog for when no own shop is available: back closes it together with the
     * activity, and go-other opens the nearby list and closes only if that launch went ahead.
     */
    private class NoMy4SDialog extends Dialog implements View.OnClickListener {
        private Button mBtnGoOther;
        private Button mBtnBack;

        public NoMy4SDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_maintain_my4s_nomy4s);
            mBtnBack = (Button) findViewById(R.id.btn_maintain_my4s_nomy4s_back);
            mBtnGoOther = (Button) findViewById(R.id.btn_maintain_my4s_momy4s_goother);
            mBtnBack.setOnClickListener(this);
            mBtnGoOther.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_maintain_my4s_nomy4s_back:
                    cancel();
                    MaintainMy4SActivity.this.finish();
                    break;
                case R.id.btn_maintain_my4s_momy4s_goother:
                    if (goNearbyActivity()) {
                        cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
