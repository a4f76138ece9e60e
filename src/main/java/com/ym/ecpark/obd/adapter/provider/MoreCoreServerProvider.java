/*
 * Shows one classification of core services as a titled row containing a four-column grid of its
 * modules. convert sets the title and, when the classification has modules, gives the nested
 * RecyclerView a GridLayoutManager and a SubModuleAdapter. The inner adapter then binds each
 * module's title, icon and corner badge into its own cell.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.MoreCoreServerResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

import java.util.List;

/**
 * 核心服务
 */
public class MoreCoreServerProvider extends BaseItemProvider {

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_more_core_server;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        convert(helper, (MoreCoreServerResponse.ModuleClassify) data, position);
    }

    public void convert(BaseViewHolder helper, MoreCoreServerResponse.ModuleClassify data, int position) {
        helper.setText(R.id.tvItemMoreCoreTitle, data.getClassifyName());

        // A null or empty module list leaves the nested RecyclerView's layout manager and adapter
        // as they were. Otherwise both are created anew on every bind, because the holder may have
        // been recycled from another classification.
        if (data.getModuleView() != null && data.getModuleView().size() > 0) {
            RecyclerView rvServerCore = helper.getView(R.id.rvItemMoreCoreList);
            rvServerCore.setLayoutManager(new GridLayoutManager(mContext, 4));
            rvServerCore.setAdapter(new SubModuleAdapter(R.layout.item_core_service_new, data.getModuleView()));
        }
    }

    /**
     * Binds one module cell of the nested grid; a null item leaves the cell untouched.
     */
    class SubModuleAdapter extends BaseQuickAdapter<MoreCoreServerResponse.ModuleClassify.ModuleView, BaseViewHolder> {

        public SubModuleAdapter(int layoutResId, List<MoreCoreServerResponse.ModuleClassify.ModuleView> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoreCoreServerResponse.ModuleClassify.ModuleView item) {
            if (item != null) {
                helper.setText(R.id.tvItemServiceTitle, item.getTitle());

                // The corner badge and the icon load only for non-empty URLs, so a recycled cell
                // whose new module lacks one keeps the image already in that ImageView.
                if (StringUtil.isNotEmpty(item.getSuperscriptContent())) {
                    GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemServiceCorner))
                            .loadImage(item.getSuperscriptContent());
                }
                if (StringUtil.isNotEmpty(item.getSyImgUrl())) {
                    GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemServiceIcon))
                            .loadImage(item.getSyImgUrl());
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

}
