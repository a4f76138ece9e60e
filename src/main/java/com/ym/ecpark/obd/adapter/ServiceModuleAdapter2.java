/*
 * Renders a staggered grid of modules with two view types. Type 1 rows are section headers with a
 * more/collapse toggle, and type 0 rows are module tiles that log analytics and open a deep link
 * when tapped. convert dispatches on the holder's view type, and onViewAttachedToWindow stretches
 * header rows across every column. Clicks on the toggle are only registered for the adapter's
 * child-click callback, so reacting to them is left to whoever sets that listener.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.CoreModule;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.DeepEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceModuleAdapter2 extends BaseMultiItemQuickAdapter<CoreModule, BaseViewHolder> {

    public ServiceModuleAdapter2(List<CoreModule> data) {
        super(data);
        // The view type comes from each CoreModule's item type: 1 maps to the header layout and 0
        // to the tile layout.
        addItemType(1, R.layout.adapter_service_module_item1);
        addItemType(0, R.layout.adapter_service_module_item2);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreModule item) {
        if (helper.getItemViewType() == 0) {
            setupCustomItem(helper, item);
        } else if (helper.getItemViewType() == 1) {
            setupTitleItem(helper, item);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Full span is applied at attach time, not in convert. It is set only when the row's
        // params are StaggeredGridLayoutManager params, so under any other layout manager headers
        // stay ordinary cells.
        int type = getItemViewType(holder.getLayoutPosition());
        if (type == 1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
        }
    }

    private void setupTitleItem(BaseViewHolder helper, CoreModule item) {
        helper.setText(R.id.tvItemTitle, item.moduleTitle);
        TextView tvMore = helper.getView(R.id.tvItemShowMore);
        // The toggle is shown only when showMoreItem is set. moreItemClickable then decides
        // whether it shows the collapse text and icon or the "more" text and icon.
        tvMore.setVisibility(item.showMoreItem ? View.VISIBLE : View.GONE);
        // Makes the toggle report through the adapter's child-click callback instead of handling
        // the click here.
        helper.addOnClickListener(R.id.tvItemShowMore);
        if (item.moreItemClickable) {
            tvMore.setText("收起");
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_nav_show_location4, 0);
        } else {
            tvMore.setText("更多");
            tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_zmx_activity_item_arrow, 0);
        }
    }

    private void setupCustomItem(BaseViewHolder helper, CoreModule item) {
        ImageView ivIcon = helper.getView(R.id.ivItemModuleIcon);
        GlideImageLoader.create(ivIcon).loadImage(item.imgUrl);
        ImageView ivTag = helper.getView(R.id.ivItemModuleTag);
        // INVISIBLE rather than GONE keeps the tag's space, so tiles with and without a
        // superscript image keep the same layout.
        if (StringUtil.isNotEmpty(item.superscriptContent)) {
            ivTag.setVisibility(View.VISIBLE);
            GlideImageLoader.create(ivTag).loadImage(item.superscriptContent);
        } else {
            ivTag.setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tvItemModuleName, item.moduleTitle);

        // The listener is replaced on every bind, so a recycled view always captures the item it
        // currently shows.
        helper.itemView.setOnClickListener(v -> {
            Map<String, String> properties = new HashMap<>();
            properties.put("moduleId", item.moduleId);
            properties.put("target", item.moduleTitle);
            properties.put("city", CommSharePreferenceUtil.getInstance().getCityName());
            // Sends two analytics events carrying the module id, title and, for the first event,
            // the stored city name. Only after that does it navigate to deeplinkUrl.
            StatManager.getInstance().addCommonEvent("czh_module_area", properties);

            YmStatWrapper.addClickEvent("czh://function", "300070008", item.moduleTitle, "功能模块区", item.moduleId, item.deeplinkUrl);
            DeepEngine.getInstance().navigate(mContext, item.deeplinkUrl);
        });
    }
}
