/*
 * Binds violation payment orders to list rows. Each row shows the order time, a status label with
 * its colour, the order number passed through StringUtil.replace4, and the total paid formatted
 * with a yen prefix. The status number drives both the label text from getStatusStr and the
 * colour.
 */
package com.ym.ecpark.obd.adapter.violation;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.illegalRemind.IllegalOrderListResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.LeftRightItem;

public class IllegalOrderListAdapter extends BaseQuickAdapter<IllegalOrderListResponse.OrderInfo, BaseViewHolder> {

    public IllegalOrderListAdapter() {
        super(R.layout.adapter_illegal_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IllegalOrderListResponse.OrderInfo item) {
        helper.setText(R.id.tvItemIllegalOrderDate, item.orderTime)
                .setText(R.id.tvItemIllegalOrderPayStatus, getStatusStr(item.orderStatus));
        // Shows the status label only when orderStatus is not 0, so status 0 rows have no label.
        helper.setGone(R.id.tvItemIllegalOrderPayStatus, item.orderStatus != 0);

        TextView payStatusView = helper.getView(R.id.tvItemIllegalOrderPayStatus);
        // Uses the inherited mContext. Statuses 1, 4, 5 and 6 are drawn in blue and all others in
        // low_black; for example, status 7 gets a label in low_black.
        payStatusView.setTextColor(ContextCompat.getColor(mContext, (item.orderStatus == 1 || item.orderStatus == 4
                || item.orderStatus == 5 || item.orderStatus == 6) ? R.color.color_blue_0b58ee : R.color.low_black));

        LeftRightItem infoNoItem = helper.getView(R.id.lriItemIllegalOrderInfoNo);
        LeftRightItem payAmount = helper.getView(R.id.lriItemIllegalOrderPayAmount);

        infoNoItem.setContent(StringUtil.replace4(item.orderNo));
        payAmount.setContent("￥" + DoubleUtil.formatDouble(item.totalPay));
    }

    /**
     * Status 1 or 4 gives the handling resource string. 5, 6 and 7 give literal labels. 2 or 8
     * give the done-tab resource string. Any other value, such as 0 or 3, returns null.
     */
    private String getStatusStr(int status) {

        if (status == 1 || status == 4) {
            return AppContext.getInstance().getString(R.string.violation_main_item_handling);
        }

        if (status == 5) {
            return "需退款";
        }

        if (status == 6) {
            return "退款中";
        }

        if (status == 7) {
            return "已退款";
        }

        if (status == 2 || status == 8) {
            return AppContext.getInstance().getString(R.string.violation_main_vio_order_list_done_tab);
        }
        return null;
    }
}
