/*
 * Lets the user pick optional maintenance items and keeps two things in step: the comma-separated
 * id list in the shared ReservationUpkeepInfo and a running total shown in tvTotal. The total
 * starts from the base price passed in; each check box adds or subtracts its item's reduced price,
 * and setSelectALL rebuilds both from scratch. Check boxes read their state from the id list
 * whenever they are bound.
 */
package com.ym.ecpark.obd.adapter.eventhall;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;

import java.util.List;

public class ExtraProjectAdapter extends BaseQuickAdapter<MaintainInfoResponse.ExtraItems, BaseViewHolder> {
    private TextView tvTotal;
    private ReservationUpkeepInfo info;
    /**
     * lastTotal keeps the parsed base price so setSelectALL can restart from it; total is the
     * running sum shown to the user.
     */
    private int lastTotal = 0;
    private int total = 0;

    public ExtraProjectAdapter(ReservationUpkeepInfo info1, TextView textView, String originalPrice, int layoutResId, List data) {
        super(layoutResId, data);
        tvTotal = textView;
        info = info1;
        try {
            // The unit character is stripped before parsing, e.g. "300元" gives 300; a null or
            // non-integer string leaves both fields at 0.
            total = Integer.parseInt(originalPrice.replace("元", ""));
            lastTotal = total;
        } catch (Exception e) {
            total = 0;
        }
    }

    /**
     * Replaces any earlier selection with every loaded item, e.g. base 300 with items 12 and 34
     * reduced to 50 and 20 gives itemIds "12,34" and total 370. Check boxes only show this once
     * rows are bound again, since nothing here notifies the adapter.
     */
    public void setSelectALL() {
        List<MaintainInfoResponse.ExtraItems> items = getData();
        info.setItemIds("");
        total = lastTotal;
        for (MaintainInfoResponse.ExtraItems item : items) {
            String itemIds = info.getItemIds();
            if (TextUtils.isEmpty(itemIds)) {
                info.setItemIds(String.valueOf(item.getItemId()));
            } else {
                info.setItemIds(itemIds + "," + item.getItemId());
            }
            total += item.getReducedPrice();
        }

        tvTotal.setText("\u00A5 " + String.valueOf(total));
    }

    @Override
    protected void convert(BaseViewHolder holder, MaintainInfoResponse.ExtraItems item) {
        holder.setText(R.id.tv_project_name, item.getItemName());
        holder.setText(R.id.tv_original_price, "\u00A5 " + String.valueOf(item.getPrice()));
        TextView tvSalePrice = (TextView) holder.getView(R.id.tv_original_price);
        // Adds the strike-through flag to the paint's existing flags.
        tvSalePrice.getPaint().setFlags(tvSalePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//改变字体中间显示一条直线
        holder.setText(R.id.tv_package_price, "\u00A5 " + String.valueOf(item.getReducedPrice()));
        CheckBox cb = (CheckBox) holder.getView(R.id.cb_project_select);
        // A recycled holder keeps the previous item's check and listener, so the listener is
        // dropped before the box is set from whether this item's id is in itemIds.
        cb.setOnCheckedChangeListener(null);
        // Wrapping both sides in commas makes the match exact, so id 3 is not found inside
        // "34,13".
        cb.setChecked(("," + info.getItemIds() + ",").contains("," + item.getItemId() + ","));
        cb.setTag(item);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MaintainInfoResponse.ExtraItems tag = (MaintainInfoResponse.ExtraItems) buttonView.getTag();
                // The total moves by the reduced price, not the struck-through original price.
                total = isChecked ? total + tag.getReducedPrice() : total - tag.getReducedPrice();
                tvTotal.setText("\u00A5 " + String.valueOf(total));
                String itemIds = info.getItemIds();
                if (isChecked) {
                    // A comma is added only when ids already exist, so checking 34 with itemIds
                    // "12" gives "12,34" and with an empty list gives "34".
                    if (!TextUtils.isEmpty(itemIds)) {
                        info.setItemIds(info.getItemIds() + ",");
                    }
                    info.setItemIds((info.getItemIds() != null ? info.getItemIds() : "") + String.valueOf(tag.getItemId()));
                } else {
                    if (itemIds != null) {
                        // Only the whole entry is removed, with one comma, e.g. removing 12 from
                        // "12,34" leaves "34" and removing 3 from "34,3" leaves "34".
                        String ids = ("," + itemIds + ",").replaceFirst("," + tag.getItemId() + ",", ",");
                        info.setItemIds(ids.length() > 1 ? ids.substring(1, ids.length() - 1) : "");
                    }
                }
            }
        });
    }
}
