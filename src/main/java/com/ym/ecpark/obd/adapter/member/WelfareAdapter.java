/*
 * Binds welfare coupons to rows with title, description, icon, a rank badge and a claim button
 * styled by status. Tapping the button on a claimable coupon posts a WelfareEvent on the default
 * EventBus and records a click statistic; the adapter itself does not change the item.
 */
package com.ym.ecpark.obd.adapter.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.member.WelfareResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.event.WelfareEvent;

import org.greenrobot.eventbus.EventBus;

public class WelfareAdapter extends BaseQuickAdapter<WelfareResponse.Welfare, BaseViewHolder> {

    public WelfareAdapter() {
        super(R.layout.item_welfare);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WelfareResponse.Welfare data) {
        helper.setText(R.id.tvItemWelfareTitle, data.getCouponName());
        helper.setText(R.id.tvItemWelfareDesc, data.getCouponDesc());

        ImageView ivItemWelfareLabel = helper.getView(R.id.ivItemWelfareLabel);

        ImageView iconIv = helper.getView(R.id.ivItemWelfareIcon);
        GlideImageLoader.create(iconIv).loadImage(data.getImgUrl());

        TextView label = helper.getView(R.id.tvItemWelfareBtn);

        // Ranks 1 to 5 pick matching badge images; any other rank clears the image with resource
        // 0, so a recycled row shows no stale badge.
        switch (data.getRank()){
            case 1:
                ivItemWelfareLabel.setImageResource(R.drawable.ic_vip_level_tag_01);
                break;
            case 2:
                ivItemWelfareLabel.setImageResource(R.drawable.ic_vip_level_tag_02);
                break;
            case 3:
                ivItemWelfareLabel.setImageResource(R.drawable.ic_vip_level_tag_03);
                break;
            case 4:
                ivItemWelfareLabel.setImageResource(R.drawable.ic_vip_level_tag_04);
                break;
            case 5:
                ivItemWelfareLabel.setImageResource(R.drawable.ic_vip_level_tag_05);
                break;
            default:
                ivItemWelfareLabel.setImageResource(0);
        }
        //（0：未领取 1：已领取 2：不可领取）
        switch (data.getStatus()){
            case 0:
                label.setBackgroundResource(R.drawable.get_iwelfare_tem_bg);
                label.setTextColor(mContext.getResources().getColor(R.color.color_blue_0b58ee));
                label.setText("免费领取");
                break;
            case 1:
                label.setBackgroundResource(R.color.transparent);
                label.setTextColor(mContext.getResources().getColor(R.color.comm_edit_board));
                label.setText("已领取");
                break;
            case 2:
                label.setBackgroundResource(R.drawable.un_get_iwelfare_tem_bg);
                label.setTextColor(mContext.getResources().getColor(R.color.comm_edit_board));
                label.setText("不可领取");
                break;
        }

        // A new listener is attached on every bind, so the one-second throttle below starts afresh
        // whenever the row is rebound.
        label.setOnClickListener(new View.OnClickListener() {

            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted tap are dropped; e.g. taps at 0 ms and
                // 600 ms count once, and a third at 1200 ms counts again.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Status is read at tap time from the bound item, so only a coupon that is still
                // unclaimed sends the event.
                if(data.getStatus() == 0){

                    WelfareEvent welfareEvent =new WelfareEvent("welfare_event");
                    // The event carries the adapter position minus one, together with the item
                    // itself.
                    welfareEvent.setPosition(helper.getAdapterPosition()-1);
                    welfareEvent.setData(data);
                    EventBus.getDefault().post(welfareEvent);

                    YmStatWrapper.addClickEvent("czh://vip_center",
                            "300020007", data.getCouponName(),
                            "免费福利",data.getId());

                }
            }
        });
    }
}
