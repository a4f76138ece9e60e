/*
 * Binds each setting entry to a TextIconListItem, setting its title, right text and right-text
 * colour from the item. It also sets the row height and the divider below each row. Rows whose
 * flag is set get a tall 15dp divider in the background colour, which splits the list into groups;
 * the other rows get a thin line.
 */
package com.ym.ecpark.obd.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.ItemBean;
import com.ym.ecpark.obd.widget.TextIconListItem;

import java.util.List;

public class CarListAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public CarListAdapter(@Nullable List<ItemBean> data) {
        super(R.layout.adapter_car_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        TextIconListItem tliItemCarSet = helper.getView(R.id.tliItemCarSet);
        // The right text uses the comm_text colour only when it equals the "click setting" string;
        // any other value uses the dark home-text colour.
        tliItemCarSet.title(item.itemName).rightText(item.itemContent)
                .rightColor(ContextCompat.getColor(mContext, mContext.getString(R.string.comm_click_setting).equals(item.itemContent) ? R.color.comm_text : R.color.main_home_text_dark));

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) tliItemCarSet.getLayoutParams();

        // A flagged row is 65dp tall: 50dp of content plus a 15dp divider.
        if (item.flag) {
            int space15Dp = DisplayUtils.dip2px(mContext, 15f);
            lp.height = space15Dp + DisplayUtils.dip2px(mContext, 50f);
            tliItemCarSet.dividerHeight(space15Dp, 0);
            tliItemCarSet.dividerColor(ContextCompat.getColor(mContext, R.color.main_color_background));
        } else {
            // A plain row is 50.5dp, leaving room for its 0.5dp divider; the last row in the count
            // is 50dp.
            lp.height = DisplayUtils.dip2px(mContext, helper.getAdapterPosition() != getItemCount() - 1 ? 50.5f : 50f);
            tliItemCarSet.dividerHeight(DisplayUtils.dip2px(mContext, 0.5f), 0);
            tliItemCarSet.dividerColor(ContextCompat.getColor(mContext, R.color.comm_line));
        }

        // The changed height only takes effect once the params are set back on the view.
        tliItemCarSet.setLayoutParams(lp);
    }
}
