/*
 * Builds the header of the conversion screen: it inflates its layout, binds the views, then starts
 * three asynchronous requests (banner ads, the user's oil coin and oil point balances, and a
 * recommended goods list) and builds a three-tab bar whose selection is passed to the owning
 * activity. The balances are cached in mOilCoin and mOilPoint, from the network or from
 * setOilValue, and are later read when a recommended item or a balance row opens a detail screen.
 * Binding must finish before initData and initTab run, because both of them and every network
 * callback write to bound views. The ApiMember client is created lazily and shared by the banner
 * and recommend requests.
 */
package com.ym.ecpark.obd.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.transformer.LinearGradientFontSpan;
import com.ym.ecpark.commons.utils.BannerImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.TabLayoutUtils;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.api.ApiMember;
import com.ym.ecpark.httprequest.httpresponse.main.UserPropertyResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionAdResponse;
import com.ym.ecpark.httprequest.httpresponse.member.ConversionRecommendResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionCenterActivity;
import com.ym.ecpark.obd.activity.conversionCenter.ConversionGoodsDetailActivity;
import com.ym.ecpark.obd.activity.conversionCenter.OilDetailActivity;
import com.ym.ecpark.obd.adapter.member.ConversionRecommendAdapter;
import com.ym.ecpark.router.DeepEngine;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConversionCenterHeaderView extends LinearLayout {

    /**
     * Filled by the generated binding during ButterKnife.bind; null until then and after unbind.
     */
    @BindView(R.id.tvActConversionOilCoin)
    DinTextView mOilCoinTv;
    @BindView(R.id.tvActConversionOilPoint)
    DinTextView mOilPointTv;
    @BindView(R.id.rvViewConversionRecommendList)
    RecyclerView recommendList;
    @BindView(R.id.tlActConversionTab)
    TabLayout mTabLayout;
    @BindView(R.id.bannerActConversionAd)
    Banner conversionBanner;

    private View mView;
    private ApiMain mApiMain;
    private ApiMember mApiMember;
    /**
     * The activity serves as the request context, receives tab changes and launches the detail
     * screens.
     */
    private ConversionCenterActivity mConversionCenterActivity;
    private ConversionRecommendAdapter recommendAdapter;
    /**
     * Both balances stay 0 until a successful property response or a setOilValue call.
     */
    private int mOilCoin;
    private int mOilPoint;

    public ConversionCenterHeaderView(ConversionCenterActivity context) {
        super(context);
        mConversionCenterActivity = context;
        init();
    }

    private void init() {
        // With this view passed as the root, the layout is attached to this view, so mView is this
        // header itself.
        mView = inflate(getContext(), R.layout.view_conversion_center_header, this);
        // Must run before initData and initTab, which read the bound fields.
        ButterKnife.bind(mView);

        initData();
        initTab();
    }

    public int getOilPoint() {
        return mOilPoint;
    }

    public int getOilCoin() {
        return mOilCoin;
    }

    /**
     * The banner, balance and recommend requests run at the same time, so their responses may
     * arrive in any order.
     */
    public void initData() {
        initBanner();
        refreshOilData();
        // requestBanner, called through initBanner just above, normally has already created the
        // client by this point.
        if (mApiMember == null) {
            mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        YmRequestParameters parameters = new YmRequestParameters(mConversionCenterActivity, ApiMember.GET_RECOMMEND_PARAMS, "999", "1", "1000");
        Call<ConversionRecommendResponse> call = mApiMember.getRecommendList(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<ConversionRecommendResponse>() {
            @Override
            public void onResponse(Call<ConversionRecommendResponse> call, Response<ConversionRecommendResponse> response) {
                // Only a successful response with a body builds the list; a failed call or an
                // unsuccessful response leaves it unset without notice.
                if (response.body() != null && response.body().isSuccess()) {
                    initRecommendList(response.body().getConversionGoodsList());
                }
            }

            @Override
            public void onFailure(Call<ConversionRecommendResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads both balances from one property response; each one is updated on its own, and only
     * when its field is not null.
     */
    public void refreshOilData() {
        if (mApiMain == null) {
            mApiMain = YmApiRequest.getInstance().create(ApiMain.class);
        }
        Call<UserPropertyResponse> call = mApiMain.getUserProperty(new YmRequestParameters(mConversionCenterActivity, null, "").toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<UserPropertyResponse>() {
            @Override
            public void onResponse(Call<UserPropertyResponse> call, Response<UserPropertyResponse> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    if (response.body().getOilCoin() != null) {
                        mOilCoin = NumberUtils.parseInt(response.body().getOilCoin());
                        mOilCoinTv.setText(getRadiusGradientSpan(mOilCoin + "", 0xFFFFE9B0, 0xFFDAB56E));
                    }
                    if (response.body().getCredit1() != null) {
                        mOilPoint = NumberUtils.parseInt(response.body().getCredit1());
                        mOilPointTv.setText(getRadiusGradientSpan(mOilPoint + "", 0xFFFFE9B0, 0xFFDAB56E));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserPropertyResponse> call, Throwable t) {

            }
        });
    }

    /**
     * A type of 1 updates only the oil point; any other type updates only the oil coin. For
     * example, setOilValue(1, 50, 7) shows 50 points and leaves the coin value untouched.
     */
    public void setOilValue(int mnetworkType, int oilPoint, int oilCoin) {
        if (mnetworkType == 1) {
            mOilPoint = oilPoint;
            mOilPointTv.setText(getRadiusGradientSpan(mOilPoint + "", 0xFFFFE9B0, 0xFFDAB56E));
        } else {
            mOilCoin = oilCoin;
            mOilCoinTv.setText(getRadiusGradientSpan(mOilCoin + "", 0xFFFFE9B0, 0xFFDAB56E));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Positions 0, 1 and 2 are the all, oil point and oil coin tabs; the click handler and the
     * stat events depend on this order.
     */
    private void initTab() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        String[] ts = {"全部", "油点兑换", "油币兑换"};
        for (String t : ts) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(t);
            mTabLayout.addTab(tab);
        }

        // The listener is added after the tabs, so the automatic selection of the first added tab
        // does not call the activity.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The activity is told about every selection; a stat event is recorded only for
                // positions 0 to 2.
                mConversionCenterActivity.tabChangeClick(tab.getPosition());
                if (tab.getPosition() == 0) {
                    YmStatWrapper.addClickEvent("czh://exchange_center", "300030006", "全部");
                } else if (tab.getPosition() == 1) {
                    YmStatWrapper.addClickEvent("czh://exchange_center", "300030007", "油点兑换");
                } else if (tab.getPosition() == 2) {
                    YmStatWrapper.addClickEvent("czh://exchange_center", "300030008", "油币兑换");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TabLayoutUtils.setTabLayoutIndicator(mTabLayout);
    }

    /**
     * Each call makes a new horizontal layout manager and adapter, which replace any list shown
     * before.
     */
    private void initRecommendList(List<ConversionRecommendResponse.Recommend> responseData) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendList.setLayoutManager(linearLayoutManager);

        recommendAdapter = new ConversionRecommendAdapter(responseData);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            ConversionRecommendResponse.Recommend conversionBean = recommendAdapter.getItem(position);
            // Guards against a null item for the clicked position.
            if (conversionBean != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_data", conversionBean);
                // Sends the cached balances, which are still 0 if the property response has not
                // arrived yet.
                bundle.putInt("oil_point", getOilPoint());
                bundle.putInt("oil_coin", getOilCoin());
                bundle.putInt("convert_list_tab_type", -1);
                mConversionCenterActivity.launch(ConversionGoodsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * The style, indicator position and image loader are set before the request so they are in
     * place when start runs.
     */
    private void initBanner() {
        // 圆形指示器
        conversionBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        conversionBanner.setIndicatorGravity(BannerConfig.CENTER);
        conversionBanner.setImageLoader(new BannerImageLoader());
        requestBanner();
    }

    private void requestBanner() {
        if (mApiMember == null) {
            mApiMember = YmApiRequest.getInstance().create(ApiMember.class);
        }
        YmRequestParameters parameters = new YmRequestParameters(mConversionCenterActivity, null, "");
        Call<ConversionAdResponse> call = mApiMember.getConversionAd(parameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<ConversionAdResponse>() {
            @Override
            public void onResponse(Call<ConversionAdResponse> call, Response<ConversionAdResponse> response) {
                // The banner is shown only for a non-empty ad list; an unsuccessful or empty
                // response hides it, while a failed call leaves it as it was.
                if (response.body() != null && response.body().isSuccess() && response.body().getAdvertisementList() != null
                        && response.body().getAdvertisementList().size() > 0) {
                    conversionBanner.setVisibility(VISIBLE);
                    // Image urls are added in ad order, so a banner position is also an index into
                    // the ad list.
                    List<String> imgs = new ArrayList<>();
                    for (ConversionAdResponse.ConversionAd ad : response.body().getAdvertisementList()) {
                        imgs.add(ad.getImg());
                    }
                    conversionBanner.setImages(imgs);
                    conversionBanner.start();
                    conversionBanner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Reads from the same response the images came from, so position
                            // matches the clicked ad.
                            ConversionAdResponse.ConversionAd ad = response.body().getAdvertisementList().get(position);
                            DeepEngine.getInstance().navigate(getContext(), ad.getLink());
                            YmStatWrapper.addClickEvent("czh://exchange_center", "300030005", "", "ads广告栏目", ad.getId());
                        }
                    });
                } else {
                    conversionBanner.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(Call<ConversionAdResponse> call, Throwable t) {

            }
        });
    }

    /**
     * The span covers the whole string; EXCLUSIVE_EXCLUSIVE keeps text later inserted at either
     * edge outside it.
     */
    private SpannableStringBuilder getRadiusGradientSpan(String s, int color1, int color2) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(s);
        spanBuilder.setSpan(new ConversionFontSpan(color1, color2), 0, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Draws the text with a vertical two-color gradient built from the startColor and endColor
     * fields of the parent span.
     */
    public static class ConversionFontSpan extends LinearGradientFontSpan {
        public ConversionFontSpan(int s, int e) {
            super(s, e);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            // The gradient runs from y 0 to the paint's descent in canvas coordinates and repeats
            // past it, so the colors each glyph shows depend on where the text sits on the canvas;
            // the shader is set on the paint passed in.
            paint.setShader(new LinearGradient(0, 0, 0, paint.descent(), new int[]{startColor, endColor}, new float[]{0f, 1f}, Shader.TileMode.REPEAT));
            canvas.drawText(text, start, end, x, y, paint);
        }
    }

    /**
     * Both balance rows open the same detail screen: type 2 with the coin value and type 1 with
     * the point value, the same 1 that setOilValue uses for points, both sent as strings.
     */
    @OnClick({R.id.llActConversionCoin, R.id.llActConversionPoint})
    void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.llActConversionCoin:
                bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("value", mOilCoin + "");
                mConversionCenterActivity.launch(OilDetailActivity.class, bundle);
                YmStatWrapper.addClickEvent("czh://exchange_center", "300030003", "我的油币");
                break;
            case R.id.llActConversionPoint:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("value", getOilPoint() + "");
                mConversionCenterActivity.launch(OilDetailActivity.class, bundle);
                YmStatWrapper.addClickEvent("czh://exchange_center", "300030002", "我的油点");
                break;
            default:
                break;
        }
    }
}
