/*
 * Shows a list of core service entries as a four-column grid of title and icon cells inside a
 * LinearLayout holding one RecyclerView. setData builds a new adapter for each list it gets, and
 * taps pass the tapped entry to the listener set by setOnclickListener.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ImageLoader;
import com.ym.ecpark.commons.utils.StringUtils;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.manager.UserManager;

import java.util.List;

/**
 * 核心服务列表
 */
public class CoreServiceView extends LinearLayout {
    /**
     * Read when a cell is tapped, so it may be set before or after setData.
     */
    private CoreServiceClickListener clickListener;
    RecyclerView recyclerView;

    public CoreServiceView(Context context) {
        super(context, null);
        if (null == context) {
            context = UserManager.getInstance().getContext();
        }
        // The grid fills this layout in both directions and has no scroll bars.
        recyclerView = new RecyclerView(context);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setBackgroundColor(context.getResources().getColor(R.color.white90));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);
    }

    public void setOnclickListener(CoreServiceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The click handler indexes this same list by adapter position, so the list must not change
     * size without another setData call.
     */
    public void setData(final List<CoreServiceResponse.CoreService> list) {
        CoreServiceAdapter adapter = new CoreServiceAdapter(R.layout.item_core_service, list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (CoreServiceView.this.clickListener != null) {
                    CoreServiceView.this.clickListener.onCoreServiceClick(list.get(position));
                }
            }
        });
        // Four columns, so six services lay out as a row of four and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // With nested scrolling off, an outer scrolling parent handles the scroll instead of the
        // grid.
        recyclerView.setNestedScrollingEnabled(false);//解决嵌套滑动问题
        recyclerView.setAdapter(adapter);
    }

    public interface CoreServiceClickListener {
        void onCoreServiceClick(CoreServiceResponse.CoreService coreService);
    }

    private class CoreServiceAdapter extends BaseQuickAdapter<CoreServiceResponse.CoreService, BaseViewHolder> {
        public CoreServiceAdapter(@LayoutRes int layoutResId, @Nullable List<CoreServiceResponse.CoreService> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CoreServiceResponse.CoreService item) {
            bindCoreService(helper, item);
        }

        /**
         * Null items are left unbound; an entry without an image URL shows the nav_loading
         * drawable, which is also the placeholder while a URL loads.
         */
        protected void bindCoreService(BaseViewHolder helper, CoreServiceResponse.CoreService item) {
            if (null != item) {
                helper.setText(R.id.item_core_service_title, item.title);
                ImageView img = helper.getView(R.id.item_core_service_icon);
                if (StringUtils.isNotEmpty(item.imgUrl)) {
                    ImageLoader.with(img).load(item.imgUrl, R.drawable.nav_loading);
                } else {
                    img.setImageResource(R.drawable.nav_loading);
                }
            }
        }
    }
}
