/*
 * Shows pop-up ads in a paging view and closes them one at a time. initView builds the pager and
 * an AdsAdapter that holds a reference back to this dialog, so initView must run before setData or
 * nextAd. nextAd asks the adapter to animate away its first page, or dismisses the dialog when
 * only one ad remains. It then reports the close to the server and logs a delete event.
 */
package com.ym.ecpark.obd.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garnotro.DialogManager;
import com.garnotro.component.core.DialogBaseComponent;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.common.stat.bean.YmStatMessageExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiAd;
import com.ym.ecpark.httprequest.httpresponse.AdsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.NoScrollViewPager;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdDialog extends DialogBaseComponent {

    private ApiAd apiAd;
    private AdsAdapter adsAdapter;
    private NoScrollViewPager adsViewPager;
    private ImageView btnNextAD;
    /**
     * This is the last ad handled by nextAd. A repeat call while the same ad is still current
     * returns early, so a double tap neither removes two pages nor sends the close twice.
     */
    private AdsResponse.PopAdsBean closingAd;

    public AdDialog(@NonNull Context context) {
        super(context);
        apiAd = YmApiRequest.getInstance().create(ApiAd.class);
    }

    @Override
    public View initView(Context context) {
        View view = View.inflate(context, R.layout.dialog_ad, null);
        adsViewPager = view.findViewById(R.id.vp_ads);
        btnNextAD = view.findViewById(R.id.btnNextAD);

        // The adapter keeps this dialog so that tapping the first ad can call nextAd.
        adsAdapter = new AdsAdapter();
        adsAdapter.setAdDialog(this);
        adsViewPager.setAdapter(adsAdapter);
        btnNextAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextAd();
            }
        });
        return view;
    }

    public void nextAd() {
        int currentItem = adsViewPager.getCurrentItem();
        List<AdsResponse.PopAdsBean> datas = adsAdapter.getAdapterData();
        AdsResponse.PopAdsBean datasBean = datas.get(currentItem);
        if (datasBean == closingAd) {
            return;
        }
        closingAd = datasBean;

        // With several ads, the adapter drops its first entry when the shrink animation ends. With
        // one ad left, the dialog is dismissed instead and the list is never emptied.
        if (datas.size() > 1) {
            adsAdapter.removeView();
        } else {
            DialogManager.getInstance().disMiss(getAttachComponentDialog());
        }

        // The close request carries only the ad id. The reply is just logged and a failure is
        // ignored, so the page goes away locally whatever the server answers.
        YmRequestParameters ymRequestParameters = new YmRequestParameters(null, ApiAd.PARAMETER_CLOSE_POP_ADS, String.valueOf(datasBean.getAdId()));
        Call closePopAds = apiAd.closePopAds(ymRequestParameters.toString(), InterfaceParameters.TRANS_PARAM_V);
        closePopAds.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Logger.d("initAD", "==> getPopAds " + response);
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });

        // The stats event carries the closed ad's URL and id, flattened into a string map.
        YmStatMessageExtendsValue messageExtendsValue = new YmStatMessageExtendsValue();
        messageExtendsValue.setCurUrl(datasBean.getAdUrl());
        messageExtendsValue.setSource("activity");
        messageExtendsValue.setBusinessId(datasBean.getAdId());

        Map<String, String> map = JsonUtil.objToMap(messageExtendsValue, YmStatMessageExtendsValue.class);
        YmStatHelper.getInstance().addCommonEvent("400120004", "message", "PushDelete", map);
    }

    public void setData(List<AdsResponse.PopAdsBean> datas) {
        // With two or more ads, each page takes 90% of the pager width so the next ad peeks in at
        // the edge. A single ad fills the pager.
        if (datas.size() > 1) {
            adsAdapter.setPageWidth(0.9f);
        } else {
            adsAdapter.setPageWidth(1f);
        }
        adsAdapter.setData(datas);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Full width and screen-height tall, so the dialog content spans the whole screen.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight(getContext()));
    }
}
