/*
 * Binds a used or expired coupon to item_history_coupon and manages a per-row expand button that
 * shows or hides a rule detail panel. convert first fills the type, name, description, validity
 * and status text. It then collapses the panel and resets the expand state kept in the button's
 * view tag. Finally it installs a click listener that flips that tag and updates panel visibility
 * and arrow icon together. Tag, panel and icon must agree, which is why every bind returns them to
 * the collapsed state.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

/**
 * 历史优惠卷
 */

public class HistoryCouponProvider extends BaseItemProvider {

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_history_coupon;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The base class hands over untyped items, so this cast assumes every item routed to this
        // provider is a CouponResponse.Coupon.
        convert(helper, (CouponResponse.Coupon) data, position);
    }

    public void convert(BaseViewHolder helper, CouponResponse.Coupon data, int position) {
        // Status "1" reads as used and any other value as expired. The remaining count and the
        // explain button are shown only when their strings are non-empty, so a coupon with no rule
        // has no way to open the panel.
        helper.setText(R.id.tvItemHistoryCouponType, data.getTypeName())
                .setText(R.id.tvItemHistoryCouponName, data.getCouponName())
                .setText(R.id.tvItemHistoryCouponExplain, data.getCouponDesc())
                .setText(R.id.tvItemHistoryCouponTime, data.getValidity())
                .setText(R.id.tvItemHistoryCouponUseBtn, data.getStatus().equals("1") ? "已使用" : "已过期")
                .setText(R.id.tvItemHistoryCouponRemain, StringUtil.isNotEmpty(data.getCount()) ? data.getCount() : "")
                .setVisible(R.id.tvItemHistoryCouponRemain, StringUtil.isNotEmpty(data.getCount()))
                .setVisible(R.id.tvItemHistoryCouponExplainBtn, StringUtil.isNotEmpty(data.getRule()));

        // Collapsing on every bind keeps a recycled view from showing the previous coupon's
        // expanded detail.
        helper.setGone(R.id.llItemHistoryCouponExplainDetail, false);

        final TextView tvCouponExplainBtn = helper.getView(R.id.tvItemHistoryCouponExplainBtn);

        // The button's tag holds 0 or 1 for the expand state. It is null only on the view's first
        // bind. Tag 0 shows the "show" arrow; any other value is reset to 0 with the "show" arrow.
        if (tvCouponExplainBtn.getTag() == null) {
            tvCouponExplainBtn.setTag(0);
        } else if ((int) tvCouponExplainBtn.getTag() == 0) {
            helper.setGone(R.id.llItemHistoryCouponExplainDetail, false);

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_detail_show);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCouponExplainBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            tvCouponExplainBtn.setTag(0);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_detail_show);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCouponExplainBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        // A new listener replaces the old one on each bind, so it always refers to this row's
        // helper. Example: with tag 0, a click sets tag 1, shows the panel and uses the hide
        // arrow; a second click sets tag 0, hides the panel and uses the show arrow.
        tvCouponExplainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag((int) v.getTag() == 0 ? 1 : 0);
                helper.setGone(R.id.llItemHistoryCouponExplainDetail, (int) v.getTag() == 1);
                Drawable drawable = mContext.getResources().getDrawable((int) v.getTag() == 1 ? R.drawable.ic_detail_hide : R.drawable.ic_detail_show);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvCouponExplainBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });

    }
}
