/*
 * Binds violation-handling orders as expandable cards. Each bind fills the summary fields, strikes
 * through the original price, and shows or hides the detail area from the order's expand flag. It
 * then rebuilds one OrderDetailView per detail entry, with styled fine, point-deduction and
 * service-fee text. Tapping the expand row flips the flag of the order found through a position
 * tag and rebinds all rows. Status codes 0, 1 and 2 map to a label and a color through the two
 * helpers at the end.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.ViolatinOrderResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class ViolationOrderAdapter extends BaseQuickAdapter<ViolatinOrderResponse.ProcessOrder, BaseViewHolder> {

    public ViolationOrderAdapter(int layoutResId, List<ViolatinOrderResponse.ProcessOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ViolatinOrderResponse.ProcessOrder item) {
        // The same status code drives both the label text and its color.
        helper.setText(R.id.item_commission_order_processNum, item.getProcessNum())
                .setText(R.id.item_commission_order_time, item.getCreateTime())
                .setText(R.id.item_commission_order_pay, item.getOrderPay())
                .setText(R.id.item_commission_order_real_pay, item.getRealPay())
                .setText(R.id.item_commission_order_status, getOrderStatus(item.getOrderStatus()))
                .setTextColor(R.id.item_commission_order_status, getOrderStatusColor(item.getOrderStatus()));
        TextView orderPayTv = helper.getView(R.id.item_commission_order_pay);
        // The existing paint flags are OR-ed with strike-through so other flags are kept. Every
        // row sets this, so recycled views stay consistent.
        orderPayTv.getPaint().setFlags(orderPayTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        LinearLayout description = helper.getView(R.id.item_commission_order_expand);
        LinearLayout lineContainer = helper.getView(R.id.item_commission_order_detail_container);
        // The position is stored on the expand row for the click handler. indexOf returns -1 if
        // the item is not in mData, which the handler rejects.
        description.setTag(mData.indexOf(item));

        // Collapsed: the details are hidden, the arrow sits at 0 degrees, the top line shows, the
        // label reads "expand" and the dividing container is hidden.
        if (!item.isExpand()) {
            lineContainer.setVisibility(View.GONE);
            helper.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.ic_violation_order_list_item_arrow);
            helper.getView(R.id.item_commission_order_expand_iv).setRotation(0);
            helper.setVisible(R.id.vioOrderTopLine, true);
            helper.setText(R.id.tvVioOrderExpend, mContext.getResources().getString(R.string.violation_main_vio_order_list_item_expend));
            helper.setGone(R.id.rtlVioOrderDividingContainer, false);
        } else {
            lineContainer.setVisibility(View.VISIBLE);
            helper.setImageResource(R.id.item_commission_order_expand_iv, R.drawable.ic_violation_order_list_item_arrow);
            helper.getView(R.id.item_commission_order_expand_iv).setRotation(0);
            // The last setRotation wins, so the arrow ends at 180 degrees here.
            helper.getView(R.id.item_commission_order_expand_iv).setRotation(180);
            helper.setText(R.id.tvVioOrderExpend, mContext.getResources().getString(R.string.violation_main_vio_order_list_item_revoke));
            helper.setGone(R.id.rtlVioOrderDividingContainer, true);
            helper.setVisible(R.id.vioOrderTopLine, false);
        }

        // Detail rows are rebuilt on every bind. removeAllViews comes first so a rebind does not
        // stack duplicates. With a null or empty list the container is left empty.
        lineContainer.removeAllViews();
        if(item.getOrderDetailViews() != null && !item.getOrderDetailViews().isEmpty()){
            // One inflated detail view is added per entry, in list order.
            for(int i = 0 ; i < item.getOrderDetailViews().size();i++){
                OrderDetailView view = new OrderDetailView(mContext);
                view.orderDetailTime.setText(item.getOrderDetailViews().get(i).getViolationTime());
                view.orderDetailStatus.setText(getOrderStatus(item.getOrderDetailViews().get(i).getStatus()));
                view.orderDetailStatus.setTextColor(getOrderStatusColor(item.getOrderDetailViews().get(i).getStatus()));
                view.orderDetailAddress.setText(item.getOrderDetailViews().get(i).getAddress());
                view.orderDetailDes.setText(item.getOrderDetailViews().get(i).getBehaviorDes());
                // A null or empty refund reason hides the refund block; otherwise the reason is
                // shown.
                if (TextUtils.isEmpty(item.getOrderDetailViews().get(i).getRefundReason())) {
                    view.mOrderRefundContainer.setVisibility(View.GONE);
                } else {
                    view.mOrderRefundContainer.setVisibility(View.VISIBLE);
                    view.mOrderRefundText.setText(item.getOrderDetailViews().get(i).getRefundReason());
                }
                // The fine text is the label in #333333, two spaces, a "¥" at size 10, then the
                // amount at size 16, with the sign and amount in #F74640.
                view.orderDetailFine.setText(new SpannableUtils()
                        .append(mContext.getResources().getString(R.string.violation_main_amercement))
                        .setForegroundColor(Color.parseColor("#333333"))
                        .append("  ")
                        .append("¥")
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#F74640"))
                        .append(item.getOrderDetailViews().get(i).getFineAmount())
                        .setFontSize(16, true)
                        .setForegroundColor(Color.parseColor("#F74640"))
                        .create());
                // The deduction text is the label, two spaces, the point count in #F74640, then
                // the unit "分" back in #333333.
                view.orderDetailDeduction.setText(new SpannableUtils()
                        .append(mContext.getResources().getString(R.string.violation_main_deduction))
                        .setForegroundColor(Color.parseColor("#333333"))
                        .append("  ")
                        .append(item.getOrderDetailViews().get(i).getPenaltyPoint())
                        .setForegroundColor(Color.parseColor("#F74640"))
                        .append("分")
                        .setForegroundColor(Color.parseColor("#333333"))
                        .create());
                // The service fee uses the same label, sign and amount layout and colors as the
                // fine.
                view.orderDetailService.setText(new SpannableUtils()
                        .append(mContext.getResources().getString(R.string.violation_main_vio_order_list_server_fee))
                        .setForegroundColor(Color.parseColor("#333333"))
                        .append("  ")
                        .append("¥")
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#F74640"))
                        .append(item.getOrderDetailViews().get(i).getServicePay())
                        .setFontSize(16, true)
                        .setForegroundColor(Color.parseColor("#F74640"))
                        .create());
                lineContainer.addView(view);
            }
        }


        // One handler per bind reads the position from the tag instead of capturing the item.
        helper.setOnClickListener(R.id.item_commission_order_expand, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer set during bind, and the cast unboxes it.
                int pos = (int) v.getTag();
                // The pos >= 0 check covers the -1 that indexOf gives for an item not found.
                if (pos >= 0 && mData.get(pos) != null) {
                    ViolatinOrderResponse.ProcessOrder processOrder = mData.get(pos);
                    processOrder.setExpand(!processOrder.isExpand());
                    // A full rebind redraws this card in its new expanded or collapsed state.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A detail row that inflates its layout into itself and keeps references to the fields the
     * bind loop fills. A new instance is made for each detail entry on each bind.
     */
    private class OrderDetailView extends LinearLayout {

        public TextView orderDetailTime;
        public TextView orderDetailStatus;

        public TextView orderDetailAddress;

        public TextView orderDetailDes;

        public TextView orderDetailDeduction;

        public TextView orderDetailFine;

        public TextView orderDetailService;

        private LinearLayout mOrderRefundContainer;
        public TextView mOrderRefundText;

        public OrderDetailView(Context context) {
            super(context);
            View view = View.inflate(getContext(), R.layout.item_commission_order_detail, this);
            orderDetailTime = view.findViewById(R.id.item_commission_order_detail_time);
            orderDetailAddress = view.findViewById(R.id.tvLocation);
            orderDetailDes = view.findViewById(R.id.tvAction);
            orderDetailDeduction = view.findViewById(R.id.tvVioOrderItemDeduction);
            orderDetailFine = view.findViewById(R.id.tvVioOrderItemAmercement);
            orderDetailService = view.findViewById(R.id.tvVioOrderItemServiceFee);
            orderDetailStatus = view.findViewById(R.id.item_commission_order_detail_status);
            mOrderRefundContainer=  view.findViewById(R.id.llVioOrderRefundReason);
            mOrderRefundText = view.findViewById(R.id.tvRefundReason);
        }
    }

    /**
     * Codes 0, 1 and 2 give the in-progress, done and refund labels; any other code gives an empty
     * string.
     */
    private String getOrderStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 0:
                statusStr = mContext.getResources().getString(R.string.violation_main_vio_order_list_doing_status);
                break;
            case 1:
                statusStr = mContext.getResources().getString(R.string.violation_main_vio_order_list_done_tab);
                break;
            case 2:
                statusStr = mContext.getResources().getString(R.string.violation_main_vio_order_list_refund_status);
                break;
            default:
                break;
        }
        return statusStr;
    }

    /**
     * Codes 0, 1 and 2 each have a color, and any other code falls back to the same color as 0.
     */
    private int getOrderStatusColor(int orderStatus) {
        switch (orderStatus) {
            case 0:
                return Color.parseColor("#FFA012");
            case 1:
                return Color.parseColor("#0E8FE8");
            case 2:
                return Color.parseColor("#F74640");
            default:
                return Color.parseColor("#FFA012");
        }
    }
}
