/*
 * Binds each core service entry to a tile with its title, an image loaded from a URL with a
 * placeholder color, and a corner tag image loaded from superscriptContent. Once setSpanCount has
 * been called, every tile is forced to an equal share of the screen width.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * 服务模块适配器
 */
public class ServiceModuleAdapter extends BaseQuickAdapter<CoreServiceResponse.CoreService, BaseViewHolder> {

    /**
     * Tile width in pixels. It stays 0 until setSpanCount runs, and while it is 0 convert keeps
     * the width from the layout.
     */
    private int itemWidth;

    public ServiceModuleAdapter() {
        super(R.layout.adapter_service_module);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreServiceResponse.CoreService item) {
        View rootView = helper.getView(R.id.llItemServiceParent);
        if (itemWidth > 0) {
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = itemWidth;
            rootView.setLayoutParams(lp);
        }
        ImageView ivIcon = helper.getView(R.id.ivItemServiceImage);
        helper.setText(R.id.tvItemServiceName, item.title);
        GlideImageLoader.create(ivIcon).loadImage(item.imgUrl, R.color.color_c3);
        ImageView ivCornerIcon = helper.getView(R.id.ivItemServiceTag);
        GlideImageLoader.create(ivCornerIcon).loadImage(item.superscriptContent, R.color.transparent);
    }

    public void setSpanCount(int spanCount) {
        // Uses integer division. For example, a 1080 px screen with 4 spans gives 270 px per tile.
        // A spanCount of 0 throws ArithmeticException.
        itemWidth = DisplayUtils.getScreenWidth(AppContext.getInstance()) / spanCount;
    }

}
