/*
 * Binds core service entries to rows showing a title, a main icon loaded with a loading
 * placeholder, and an optional corner badge image. A null item is skipped, so its row keeps
 * whatever the reused view last showed.
 */
package com.ym.ecpark.obd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.main.CoreServiceResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

public class CoreServiceAdapter extends BaseQuickAdapter<CoreServiceResponse.CoreService, BaseViewHolder> {

    public CoreServiceAdapter(List<CoreServiceResponse.CoreService> data) {
        super(R.layout.item_core_service_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreServiceResponse.CoreService item) {
        if (item != null) {
            helper.setText(R.id.tvItemServiceTitle, item.title);
            GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemServiceIcon)).loadImage(item.imgUrl, R.drawable.nav_loading);
            // superscriptContent is loaded as an image for the corner badge. When it is empty, no
            // load is made for that view and it is hidden.
            ImageView ivCorner = (ImageView) helper.getView(R.id.ivItemServiceCorner);
            if (StringUtil.isNotEmpty(item.superscriptContent)) {
                ivCorner.setVisibility(View.VISIBLE);
                GlideImageLoader.create(ivCorner).loadImage(item.superscriptContent);
            } else {
                // INVISIBLE, unlike GONE, keeps the badge's space in the layout, so rows with and
                // without a badge lay out the same way.
                ivCorner.setVisibility(View.INVISIBLE);
            }
        }
    }
}
