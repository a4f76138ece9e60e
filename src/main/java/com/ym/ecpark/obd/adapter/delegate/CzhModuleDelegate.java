package com.ym.ecpark.obd.adapter.delegate;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.main.CoreModule;
import com.ym.ecpark.httprequest.httpresponse.main.czh.CzhModuleResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.ServiceModuleAdapter2;
import com.ym.ecpark.obd.adapter.delegate.base.ItemDelegate;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主汇的一个模块：标题和其下的服务（每行 4 个，点击打开服务的链接）
 */
public class CzhModuleDelegate extends ItemDelegate {

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_czh_module;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        CzhModuleResponse.Module module = (CzhModuleResponse.Module) data;
        helper.setText(R.id.tvItemCzhModuleTitle, module.getTitle());
        List<CoreModule> submodules = module.getSubmoduleList() == null
                ? new ArrayList<CoreModule>() : module.getSubmoduleList();
        RecyclerView rv = helper.getView(R.id.rvItemCzhModuleList);
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        ServiceModuleAdapter2 adapter = new ServiceModuleAdapter2(submodules);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                DeepEngine.getInstance().navigate(mContext, ((CoreModule) adapter.getItem(position)).deeplinkUrl);
            }
        });
        rv.setAdapter(adapter);
    }
}
