package com.ym.ecpark.obd.adapter.delegate;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.adapter.member.VipBenefitItemAdapter;

/**
 * 会员权益的一格，按 VipBenefitItemAdapter 绑定：tabIndex 为等级页签（0 起），rank 为用户等级（1 起）。
 * 高于用户等级的页签上权益加锁、点击无效；权益标题按页签等级着色。
 */
public class VipBenefitDelegate extends ItemDelegate {

    private final Binder binder;

    public VipBenefitDelegate(int tabIndex, int rank) {
        binder = new Binder(tabIndex + 1 > rank ? 1 : 0, tabIndex + 1);
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_vip_benefit;
    }

    @Override
    public void convert(BaseViewHolder holder, Object data, int position) {
        binder.bind(mContext, holder, data);
    }

    private static class Binder extends VipBenefitItemAdapter {

        Binder(int mode, int colorLevel) {
            super(mode, colorLevel);
        }

        void bind(Context context, BaseViewHolder holder, Object data) {
            mContext = context;
            convert(holder, data);
        }
    }
}
