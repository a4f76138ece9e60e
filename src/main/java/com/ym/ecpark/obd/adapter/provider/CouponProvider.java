/*
 * Binds one coupon row with its type, name, description, remaining count and validity, plus an
 * explain button that expands or collapses the rule text. The expand state is kept in two places:
 * in the button's tag for the current view, and in mExpanded for the coupon object, so it survives
 * view recycling. The use button posts a CouponEvent carrying this provider's type id, then
 * follows the coupon's deep link.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.member.CouponResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.event.CouponEvent;
import com.ym.ecpark.router.DeepEngine;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class CouponProvider extends BaseItemProvider {
    /**
     * Type id copied into every event that the use button posts.
     */
    private String mTypeId;
    /**
     * Coupons are compared by identity, not by equals. A reloaded list made of new coupon objects
     * therefore starts out fully collapsed.
     */
    private final Set<CouponResponse.Coupon> mExpanded =
            Collections.newSetFromMap(new IdentityHashMap<CouponResponse.Coupon, Boolean>());

    public CouponProvider(String typeId) {
        mTypeId = typeId;
    }

    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (CouponResponse.Coupon) _data, position);
    }

    public void convert(BaseViewHolder helper, CouponResponse.Coupon data, int position) {
        // The remaining-count text and the explain button are made invisible when their strings
        // are empty, and a missing rule shows as empty detail text.
        helper.setText(R.id.tvItemCouponType, data.getTypeName())
                .setText(R.id.tvItemCouponName, data.getCouponName())
                .setText(R.id.tvItemCouponExplain, data.getCouponDesc())
                .setText(R.id.tvItemCouponRemain, data.getCount())
                .setVisible(R.id.tvItemCouponRemain, StringUtil.isNotEmpty(data.getCount()))
                .setVisible(R.id.tvItemCouponExplainBtn, StringUtil.isNotEmpty(data.getRule()))
                .setText(R.id.tvItemCouponExplainDetail, StringUtil.isNotEmpty(data.getRule())? data.getRule() : "")
                .setText(R.id.tvItemCouponTime, data.getValidity());
        // The button's tag holds the expand state: 0 is collapsed, 1 is expanded. A fresh view
        // of a collapsed coupon gets 0 and keeps the layout's initial state. Otherwise the state
        // kept per coupon in mExpanded is written to the tag and applied.
        final TextView tv = (TextView) helper.getView(R.id.tvItemCouponExplainBtn);
        boolean expanded = mExpanded.contains(data);
        if (tv.getTag() == null && !expanded) {
            tv.setTag(0);
        } else {
            tv.setTag(expanded ? 1 : 0);
            // change runs here both for expanded coupons and for recycled views that already carry
            // a tag, so a view left expanded by an earlier coupon is collapsed again.
            change(helper, tv, expanded);
        }
        helper.setOnClickListener(R.id.tvItemCouponUseBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CouponEvent event = new CouponEvent("coupon_sort", null);
                        event.setTypeId(mTypeId);
                        EventBus.getDefault().post(event);
                        DeepEngine.getInstance().navigate(mContext, data.getDeepLinkUrl());
                    }
                });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tag between 0 and 1 and records the new state against the coupon
                // object, so a later rebind of this same coupon restores it.
                tv.setTag((int) tv.getTag() == 0 ? 1 : 0);
                if ((int) tv.getTag() == 1) {
                    mExpanded.add(data);
                } else {
                    mExpanded.remove(data);
                }
                helper.setGone(R.id.llItemCouponExplainDetail, (int) tv.getTag() != 1);
                change(helper, tv, (int) tv.getTag() == 1);
            }
        });
    }

    /**
     * Applies one state to the row. True shows the detail block with the hide icon; false removes
     * the block from layout and uses the show icon. Each icon is sized to its minimum width and
     * height.
     */
    private void change(BaseViewHolder helper, TextView tv, boolean flag) {
        if (flag) {
            helper.setVisible(R.id.llItemCouponExplainDetail, true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_detail_hide);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            helper.setGone(R.id.llItemCouponExplainDetail, false);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_detail_show);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_coupon;
    }

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener l) {
        onItemChildClickListener = l;
    }
}
