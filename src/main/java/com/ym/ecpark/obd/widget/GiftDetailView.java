/*
 * Inflates one gift row into itself and fills in the image, title, description, validity and
 * exchange count from a GiftDetail. It then styles the row as active or expired depending on
 * status. Everything is set once in the constructor. A tap opens the gift's deep link through
 * DeepEngine only when the row is not expired.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.member.GiftDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

/**
 * 礼券礼品
 */

public class GiftDetailView extends RelativeLayout {

    private int status;//状态，9：已结束
    private GiftDetailResponse.GiftDetail giftDetail;
    private View view;

    public GiftDetailView(Context context, int status, GiftDetailResponse.GiftDetail giftDetail) {
        super(context);
        this.status = status;
        this.giftDetail = giftDetail;
        initView();
    }

    private void initView() {
        final boolean isExpired = (status == 9);
        // With this view as the root, inflate attaches the layout here and returns this view, so
        // the click listener below covers the whole row.
        view = View.inflate(getContext(), R.layout.view_gift_detail, this);
        View rlIcon = view.findViewById(R.id.rlViewGiftDetailIcon);
        ImageView giftIcon = view.findViewById(R.id.ivViewGiftDetailIconChild);
        ImageView ivArrow = view.findViewById(R.id.ivViewGiftDetailNext);
        GlideImageLoader.create(giftIcon).loadImage(giftDetail.getImgUrl());
        TextView tvTitle = view.findViewById(R.id.tvViewGiftDetailTitle);
        tvTitle.setText(giftDetail.getTitle());
        TextView tvDesc = view.findViewById(R.id.tvViewGiftDetailDesc);
        tvDesc.setText(giftDetail.getDesc());
        TextView tvTime = view.findViewById(R.id.tvViewGiftDetailTime);
        tvTime.setText(giftDetail.getValidity());
        TextView tvCount = view.findViewById(R.id.tvViewGiftDetailCount);
        // The count text is formatted even when hidden; the count stays hidden when totalCount is
        // zero or less.
        tvCount.setText(getContext().getResources().getString(R.string.gift_exchange_count, giftDetail.getTotalCount()));
        tvCount.setVisibility( giftDetail.getTotalCount() > 0 ? VISIBLE : GONE);

        // With no description, the description is hidden and the title gets copied params plus a
        // CENTER_VERTICAL rule, so it sits in the vertical middle of the row.
        if (StringUtil.isEmpty(giftDetail.getDesc())) {
            tvDesc.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tvTitle.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, R.id.tvViewGiftDetailTitle);
            tvTitle.setLayoutParams(layoutParams);
        }
        // The URL is captured once. Taps on expired rows do nothing; active rows navigate.
        final String url = giftDetail.getDeepLinkUrl();
        //点击跳转
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExpired) {
                    DeepEngine.getInstance().navigate(getContext(), url);
                }
            }
        });
        if (isExpired) {
            // Expired rows get a white70 colour filter on the icon, a grey arrow and the comm_text
            // title colour.
            giftIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.white70));
        }
        ivArrow.setImageResource(isExpired ? R.drawable.ic_arrow_right_grey : R.drawable.ic_arrow_right);
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), isExpired ? R.color.comm_text : R.color.main_home_text_dark));
        // The grey rounded background is always built but is used only when the row is expired;
        // active rows use shape_git_red.
        Drawable gradient = new DrawableBuilder(getContext())
                .radius(2)
                .solid(R.color.gray_text)
                .build();
        rlIcon.setBackground(!isExpired ? ContextCompat.getDrawable(getContext(), R.drawable.shape_git_red) : gradient);

    }


}
