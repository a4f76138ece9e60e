package com.ym.ecpark.obd.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.VipBenefitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.obd.event.MessageEvent;
import com.ym.ecpark.router.DeepEngine;

import org.greenrobot.eventbus.EventBus;

/**
 * 会员权益的一格（绑定同 VipBenefitItemAdapter）：tabIndex 为等级页签（0 起），rank 为用户等级（1 起）。
 * 高于用户等级的页签上权益加锁、点击无效；权益标题按页签等级着色。
 */
public class VipBenefitDelegate extends ItemDelegate {

    private int tabIndex;
    private int rank;

    public VipBenefitDelegate(int tabIndex, int rank) {
        this.tabIndex = tabIndex;
        this.rank = rank;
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
    public void convert(final BaseViewHolder holder, Object data, int position) {
        final VipBenefitResponse.VipBenefitListModel model = (VipBenefitResponse.VipBenefitListModel) data;
        final boolean locked = tabIndex + 1 > rank;
        TextView tvName = (TextView) holder.getView(R.id.tvItemBenefitName);
        tvName.setText(model.getName());
        ((TextView) holder.getView(R.id.tvItemBenefitDesc)).setText(model.getDesc());
        setTextColorByLevel(tvName, tabIndex + 1);
        ImageLoader.with((ImageView) holder.getView(R.id.ivItemBenefitIcon)).load(model.getImg());
        holder.setVisible(R.id.ivItemBenefitClickLock, locked);
        if (model.getFlag() == 1) {
            holder.setVisible(R.id.ivItemBenefitClickIcon, model.getStatus() == 0);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    return;
                }
                // 可领取的权益交给会员页领取，其他打开权益链接
                if (model.getFlag() == 1 && model.getStatus() == 0) {
                    MessageEvent event = new MessageEvent("benefit_event");
                    event.setData(model);
                    event.setPosition(holder.getAdapterPosition());
                    EventBus.getDefault().post(event);
                } else {
                    DeepEngine.getInstance().navigate(mContext, model.getLink());
                }
            }
        });
    }

    private static void setTextColorByLevel(TextView tv, int level) {
        switch (level) {
            case 1:
                tv.setTextColor(0xFFDDE3EB);
                break;
            case 2:
                tv.setTextColor(0xFFDDDDDD);
                break;
            case 3:
                tv.setTextColor(0xFFFFF6E3);
                break;
            case 4:
                tv.setTextColor(0xFFFBEDE5);
                break;
            case 5:
                tv.setTextColor(0xFFF6FCFF);
                break;
        }
    }
}
