/*
 * Binds process orders into list rows: header texts, a status icon, the order pay struck through
 * beside the real pay, and a collapsible block of per-violation detail rows. Detail rows are built
 * once per bound order and kept inside the recycled row. The detail container's tag records which
 * order the rows belong to, and the expand view's tag records whether the block is open.
 * convertOrder resets both tags when the row gets a different order, then either restores the
 * saved open state or builds the rows collapsed, and finally wires the expand click that flips the
 * state.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolatinOrderResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class CommissionAdapter extends BaseQuickAdapter {

    public CommissionAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Each item is cast, so a list entry of any other type fails here with ClassCastException.
        convertOrder(helper, (ViolatinOrderResponse.ProcessOrder) item);
    }

    protected void convertOrder(final BaseViewHolder holder, final ViolatinOrderResponse.ProcessOrder processOrder) {
        holder.setText(R.id.item_commission_order_processNum, processOrder.getProcessNum())
                .setText(R.id.item_commission_order_time, processOrder.getCreateTime())
                .setText(R.id.item_commission_order_pay, processOrder.getOrderPay())
                .setText(R.id.item_commission_order_real_pay, processOrder.getRealPay())
                // the status view is the TextView ViolationOrderAdapter writes into: the icon goes in as its background
                .setBackgroundRes(R.id.item_commission_order_status, getStatusIcon(processOrder.getOrderStatus()));

        TextView tvOrderPay = holder.getView(R.id.item_commission_order_pay);
        // Adds strike-through to the paint's existing flags, marking the original price against
        // the real pay.
        tvOrderPay.getPaint().setFlags(tvOrderPay.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        final LinearLayout container = holder.getView(R.id.item_commission_order_expand);
        final LinearLayout detailContainer = holder.getView(R.id.item_commission_order_detail_container);

        // A recycled holder may still carry the rows and state of another order
        if (detailContainer.getTag() != processOrder) {
            detailContainer.setTag(processOrder);
            // Walks the children from the end so that removing index i does not shift the ones not
            // yet visited. Only OrderDetailItem rows are removed, and other children of the layout
            // stay.
            for (int i = detailContainer.getChildCount() - 1; i >= 0; i--) {
                if (detailContainer.getChildAt(i) instanceof OrderDetailItem) {
                    detailContainer.removeViewAt(i);
                }
            }
            // Clearing the tag sends this bind down the build branch below. Clearing the listener
            // leaves the row without a click handler if the new order has no details.
            container.setTag(null);
            container.setOnClickListener(null);
        }

        // The tag holds the expanded state; null means the detail rows have not been built yet
        if (container.getTag() != null) {
            // A saved state comes from an earlier bind of the same order, so the detail rows
            // already exist and only their visibility and the arrow are restored.
            if (!(Boolean) container.getTag()) {
                detailContainer.setVisibility(View.GONE);
                holder.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.icon_my_oil_point_down_arrow);
            } else {
                detailContainer.setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.icon_my_oil_point_up_arrow);
            }
        } else {
            detailContainer.setVisibility(View.GONE);
            holder.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.icon_my_oil_point_down_arrow);
            // With no detail rows the method returns before the click listener is set and the tag
            // stays null. The expand area then does nothing, and the next bind checks the details
            // again.
            if(processOrder.getOrderDetailViews() == null || processOrder.getOrderDetailViews().size() == 0) {
                return;
            }
            for (int i = 0; i < processOrder.getOrderDetailViews().size(); i++) {
                // One inflated row per detail, filled field by field and added in list order.
                OrderDetailItem item = new OrderDetailItem(mContext);
                item.violationTimeTv.setText(processOrder.getOrderDetailViews().get(i).getViolationTime());
                item.statusIv.setImageResource(getStatusIcon(processOrder.getOrderDetailViews().get(i).getStatus()));
                item.addressTv.setText(processOrder.getOrderDetailViews().get(i).getAddress());
                item.behaviorDesTv.setText(processOrder.getOrderDetailViews().get(i).getBehaviorDes());
                item.penaltyPointTv.setText(processOrder.getOrderDetailViews().get(i).getPenaltyPoint());
                item.fineAmountTv.setText(processOrder.getOrderDetailViews().get(i).getFineAmount());
                item.servicePayTv.setText(processOrder.getOrderDetailViews().get(i).getServicePay());

                // status 2: refunded
                if (processOrder.getOrderDetailViews().get(i).getStatus() == 2 && StringUtils.isNotEmpty(processOrder.getOrderDetailViews().get(i).getRefundReason())) {
                    // The refund reason row is shown only for a refunded detail that also has a
                    // non-empty reason.
                    item.refundReasonTv.setVisibility(View.VISIBLE);
                    item.refundReasonTv.setText(processOrder.getOrderDetailViews().get(i).getRefundReason());
                } else {
                    item.refundReasonTv.setVisibility(View.GONE);
                }
                detailContainer.addView(item);
            }
            // false marks the rows as built and collapsed, which is the state the click handler
            // reads.
            container.setTag(Boolean.valueOf(false));
        }

        // Set on every bind so the handler captures this bind's holder and detail container. The
        // view it receives is the expand view, whose tag was set to a Boolean in both branches
        // above, so the cast always finds a value.
        holder.setOnClickListener(R.id.item_commission_order_expand, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (!(Boolean) view.getTag()) {
                    view.setTag(Boolean.valueOf(true));
                    detailContainer.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.icon_my_oil_point_up_arrow);
                } else {
                    view.setTag(Boolean.valueOf(false));
                    detailContainer.setVisibility(View.GONE);
                    holder.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.icon_my_oil_point_down_arrow);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * A detail row that inflates item_commission_order_detail into itself and keeps references to
     * the fields that convertOrder fills.
     */
    private class OrderDetailItem extends LinearLayout {

        public TextView violationTimeTv;
        public ImageView statusIv;
        public TextView addressTv;
        public TextView behaviorDesTv;
        public TextView penaltyPointTv;
        public TextView fineAmountTv;
        public TextView servicePayTv;
        public TextView refundReasonTv;

        public OrderDetailItem(Context context) {
            super(context);
            View view = View.inflate(getContext(), R.layout.item_commission_order_detail, this);
            violationTimeTv = view.findViewById(R.id.item_commission_order_detail_time);
            addressTv = view.findViewById(R.id.item_commission_order_detail_address);
            behaviorDesTv = view.findViewById(R.id.item_commission_order_detail_des);
            penaltyPointTv = view.findViewById(R.id.item_commission_order_detail_processNum);
            fineAmountTv = view.findViewById(R.id.item_commission_order_detail_fine);
            servicePayTv = view.findViewById(R.id.item_commission_order_detail_service);
            refundReasonTv = view.findViewById(R.id.item_commission_order_detail_tv_refund_reason);
            statusIv = view.findViewById(R.id.item_commission_order_detail_status);
        }
    }

    // 0: processing, 1: finished, 2: refunded
    private int getStatusIcon(int status) {
        // Any status other than 0, 1 or 2 yields 0, which leaves the status views with no image or
        // background.
        int iconId = 0;
        switch (status) {
            case 0:
                iconId = R.drawable.icon_illegal_inquiries_processing; break;
            case 1:
                iconId = R.drawable.icon_illegal_inquiries_details_finish; break;
            case 2:
                iconId = R.drawable.icon_illegal_inquiries_details_refunds; break;
        }
        return iconId;
    }
}
