/*
 * Shows one gift package's details: its name, description, content rows, status images and a time.
 * The package id comes from the launching bundle's giftId or, failing that, from a giftId query
 * parameter on the Intent's data URI. Every onResume re-requests the details and rebuilds the
 * content rows. A nonzero status in the bundle adds a toast on the first resume only.
 */
package com.ym.ecpark.obd.activity.member;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiGift;
import com.ym.ecpark.httprequest.httpresponse.member.GiftDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.GiftDetailView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GiftDetailActivity extends CommonActivity {
    @BindView(R.id.ivActGiftDetailStatus)
    ImageView ivActGiftDetailStatus;
    @BindView(R.id.ivActGiftDetailBg)
    ImageView ivActGiftDetailBg;
    @BindView(R.id.tvActGiftDetailTitle)
    TextView giftDetailTitle;
    @BindView(R.id.tvActGiftDetailDesc)
    TextView giftDetailDesc;
    @BindView(R.id.tvActGiftDetailTime)
    TextView giftDetailTime;
    @BindView(R.id.llActGiftDetailContent)
    LinearLayout giftDetailContent;
    /**
     * Read only from the bundle and defaults to 0. It decides the toast only; the displayed state
     * comes from the response.
     */
    private int status;
    private ApiGift mApi;
    private String giftId;
    /**
     * Keeps the toast to one showing per activity instance, even though onResume runs many times.
     */
    private boolean isFirst = true;

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_gift_detail;
    }

    @Override
    protected void init() {
        BaseBundle baseBundle = getBundle();
        if (baseBundle != null) {
            giftId = baseBundle.getString("giftId");
            status = baseBundle.getInt("status", 0);
        }
        // The URI fallback runs only when the bundle gave no id, so an id from the bundle takes
        // precedence.
        if (TextUtils.isEmpty(giftId)) {
            parseGiftId();
        }
    }

    private void parseGiftId() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // Stays null if the URI has no giftId parameter.
        giftId = data.getQueryParameter("giftId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (status != 0 && isFirst) {
            isFirst = false;
            ToastUtil.toastShow("领取成功");
        }
        // Requested on every resume, so returning from another screen shows the current state.
        initData();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("mine");
        statPageInfo.setTargetId("200020003");
        statPageInfo.setCurrEntryBizId(getString(R.string.member_system_mine_gift_title));
        return statPageInfo;
    }

    private void initData() {
        mApi = YmApiRequest.getInstance().create(ApiGift.class);
        // giftId is signed under the keys in ApiGift.GIFT_DETAIL_PARAMS.
        String signParams = new YmRequestParameters(this, ApiGift.GIFT_DETAIL_PARAMS, giftId).toString();
        mApi.getGiftDetail(signParams, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<GiftDetailResponse>() {
            @Override
            public void onResponse(Call<GiftDetailResponse> call, Response<GiftDetailResponse> response) {
                // Unsuccessful responses and failures leave the views as they were and show no
                // message.
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        GiftDetailResponse data = response.body();
                        giftDetailTitle.setText(data.getGiftName());
                        giftDetailDesc.setText(data.getGiftDesc());
                        initGiftList(data.getDetailsList(), data.getStatus());
                        // Status 9 shows the timeout time instead of the receive time. Only status
                        // 1 selects the received icon and the normal banner; every other status
                        // gets the deprecated icon and the expired banner.
                        giftDetailTime.setText(data.getStatus() == 9 ? data.getTimeOut() : data.getReceiveTime());
                        ivActGiftDetailStatus.setImageResource(data.getStatus() == 1 ? R.drawable.ic_gift_received : R.drawable.ic_gift_deprecated);
                        ivActGiftDetailBg.setImageResource(data.getStatus() == 1 ? R.drawable.img_gift_title_banner : R.drawable.img_gift_title_banner_expired);
                    }
                }
            }

            @Override
            public void onFailure(Call<GiftDetailResponse> call, Throwable t) {

            }
        });
    }

    private void initGiftList(List detailList, int status) {
        if (detailList == null) {
            return;
        }
        // Clearing first stops repeated resumes from stacking duplicate rows. A null list returns
        // before this point and keeps the previous rows.
        giftDetailContent.removeAllViews();
        for (int i = 0; i < detailList.size(); i++) {
            // Each element is cast to GiftDetailResponse.GiftDetail and rendered with the package
            // status.
            GiftDetailView giftDetailView = new GiftDetailView(this, status, (GiftDetailResponse.GiftDetail) detailList.get(i));
            giftDetailContent.addView(giftDetailView);
        }
    }

}
