/*
 * Hosts the maintenance home page inside a web container and chooses between a native
 * maintenance-interval editor, the web content and an error view. onCreate builds the hidden
 * interval panel. initData then restores any cached home response and requests a fresh one: a
 * response with a cycle shows the panel, one without goes straight to its URL, and a failure shows
 * the error view. Saving posts the seekbar value and, on success, switches to the web URL from the
 * latest response. mResponse is the state these steps share, and showWebPage adds a bottom contact
 * bar once and places the web view above it.
 */
package com.ym.ecpark.obd.web;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintainHomeResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.MaintainMy4SActivity;
import com.ym.ecpark.obd.widget.MySeekbar;
import com.ym.ecpark.router.web.factory.BaseWebLifePage;

/**
 * 保养首页里的设置保养周期
 */
public class WebMaintainHomePage extends BaseWebLifePage implements View.OnClickListener {

    private View mVgIntervalSet;
    private Button mBtnMaintainIntervalSave;
    private MySeekbar mSbMaintainIntervalSet;
    private TextView mTvMaintainAutoName;
    private ImageView mIvMaintainAutoAvatar;
    private View mVBottomView;
    private View mEmptyView;
    private SpLocalCache mCache;
    /**
     * Latest home response, from cache or network; onClickedSave reads its url after a successful
     * save.
     */
    private MaintainHomeResponse mResponse;

    /**
     * Kept so onPause can unregister it if the first layout has not happened yet.
     */
    private OnSeekBarReadyListener mSeekBarReadyListener;

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        super.onCreate(context, savedInstanceState);
        // initView must run before initData, because the response handler shows views that
        // initView creates.
        initView();
        initData();
    }

    private void initView() {
        // Without a root container no views are built, and the view fields stay null.
        if (mRoot == null) return;
        mVgIntervalSet = View.inflate(mContext, R.layout.include_maintenance_interval_set, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Placed below the title widget and sized to fill the remaining space.
        params.addRule(RelativeLayout.BELOW, R.id.web_title_widget);
        mRoot.addView(mVgIntervalSet, params);
        mVgIntervalSet.setVisibility(View.GONE);

        mSbMaintainIntervalSet = mVgIntervalSet.findViewById(R.id.sb_maintain_interval_set);
        mTvMaintainAutoName = mVgIntervalSet.findViewById(R.id.tv_maintain_interval_autoname);
        mIvMaintainAutoAvatar = mVgIntervalSet.findViewById(R.id.iv_maintain_interval_autoavatar);
        mBtnMaintainIntervalSave = mVgIntervalSet.findViewById(R.id.btn_maintain_interval_save);
    }

    private void showIntervalSetView(String autoName, String autoAvatar, String cycle) {
        // cycle must be a decimal integer string: "6" becomes 6, while "6.5" makes
        // Integer.parseInt throw NumberFormatException.
        mSeekBarReadyListener = new OnSeekBarReadyListener(Integer.parseInt(cycle));
        // 显示“保养周期设置”内容
        mVgIntervalSet.setVisibility(View.VISIBLE);
        // 绑定“保存”按钮的点击事件
        mBtnMaintainIntervalSave.setOnClickListener(this);
        // 保证seekbar初始化时scale是正确的
        mSbMaintainIntervalSet.getViewTreeObserver().addOnGlobalLayoutListener(mSeekBarReadyListener);
        // 车的数据
        mTvMaintainAutoName.setText(autoName);
        GlideImageLoader.create(mIvMaintainAutoAvatar).loadImage(autoAvatar);
    }

    private void showWebPage(String url) {
        loadUrl(url);
        // Each view is hidden only if it exists, because this path runs both after the first
        // response and after a save.
        if (mVgIntervalSet != null) {
            mVgIntervalSet.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // The bottom bar is created once; later calls only load the URL and hide the other views.
        if (mVBottomView == null) {
            // 显示底部浮动区域
            mVBottomView = View.inflate(mContext, R.layout.wubottom_maintain_home, null);
            // 绑定“联系4S店”按钮的点击事件
            mVBottomView.findViewById(R.id.btn_maintain_home_contact4s).setOnClickListener(this);
            // The id lets the web view be laid out ABOVE this bar by reference.
            mVBottomView.setId(R.id.web_custom_bottom_view);
            if (mRoot != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mRoot.addView(mVBottomView, params);
                View webView = mRoot.findViewById(R.id.web_custom_web_view);
                RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                // Mutates the web view's existing layout params, so it ends above the bar instead
                // of underneath it.
                webParams.addRule(RelativeLayout.ABOVE, R.id.web_custom_bottom_view);
            }
        }
    }

    private void showErrorPage() {
        if (mVgIntervalSet != null) {
            mVgIntervalSet.setVisibility(View.GONE);
        }
        if (mRoot != null) {
            // The error view is remembered so that a later showWebPage can hide it again.
            mEmptyView = mRoot.findViewById(R.id.web_err_view);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_maintain_home_contact4s: {
                if (mContext != null) {
                    MaintainMy4SActivity.start(mContext, 67, null, null, null);
                }
                break;
            }
            case R.id.btn_maintain_interval_save: {
                onClickedSave();
                break;
            }
        }
    }

    private void onClickedSave() {
        // The seekbar value is sent as a string under ApiMaintain's interval key.
        int interval = mSbMaintainIntervalSet.getCurrentValue();
        YmApiRequest.getInstance().create(ApiMaintain.class).setInterval(
                new YmRequestParameters(ApiMaintain.PARAM_SET_INTERVAL, interval + "").toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // Without any response there is no URL to move to, so the panel stays and
                        // only the toast appears.
                        if (mResponse != null) {
                            showWebPage(mResponse.url);
                        }
                        ToastUtil.toastShow(response.getMsg());
                    }

                    @Override
                    protected boolean isDestroy() {
                        // Passes the page's destroyed flag to the handler.
                        return WebMaintainHomePage.this.isDestroy;
                    }
                });
    }

    private void initData() {
        mCache = new SpLocalCache<>(MaintainHomeResponse.class);
        // A cached response only fills mResponse; nothing is shown from it, so the screen waits
        // for the network reply.
        mCache.read(cachedInfo -> {
            if (cachedInfo != null) {
                mResponse = (MaintainHomeResponse) cachedInfo;
            }
        });

        YmApiRequest.getInstance().create(ApiMaintain.class).getMaintainHome(
                new YmRequestParameters(null).toString(), InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<MaintainHomeResponse>() {
                    @Override
                    protected void onSuccess(MaintainHomeResponse response) {
                        mResponse = response;
                        // Every fresh reply replaces the cache, so the next visit starts from it.
                        mCache.save(response);
                        String cycle = mResponse.cycle;
                        // Without a cycle, the interval panel is skipped and the web content loads
                        // directly.
                        if (cycle != null) {
                            showIntervalSetView(mResponse.autoName, mResponse.autoAvatar, cycle);
                        } else {
                            showWebPage(response.url);
                        }
                    }

                    @Override
                    protected void onFailure(String errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // After the default failure handling, the error view replaces the interval
                        // panel.
                        showErrorPage();
                    }

                    @Override
                    protected boolean isDestroy() {
                        return WebMaintainHomePage.this.isDestroy;
                    }
                });
    }

    /**
     * Applies the initial value on the first layout pass and then unregisters, so the seekbar scale
     * is correct once it is measured.
     */
    private class OnSeekBarReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int mDefaultValue;

        OnSeekBarReadyListener(int defaultValue) {
            mDefaultValue = defaultValue;
        }

        @Override
        public void onGlobalLayout() {
            mSbMaintainIntervalSet.setToValue(mDefaultValue);
            // Removing itself means later layouts cannot reset a value the user has already moved.
            mSbMaintainIntervalSet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onPause() {
        if (mSbMaintainIntervalSet != null) {
            // Unregisters a listener still waiting for layout, so it cannot fire after the page
            // pauses.
            mSbMaintainIntervalSet.getViewTreeObserver().removeOnGlobalLayoutListener(mSeekBarReadyListener);
        }
    }
}
