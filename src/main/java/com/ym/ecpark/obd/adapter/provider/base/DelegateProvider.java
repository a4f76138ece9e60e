package com.ym.ecpark.obd.adapter.provider.base;

import android.util.SparseArray;

/**
 * 按 viewType 保存 CustomQuickAdapter 的各行类型提供者，同一 viewType 后注册的覆盖先注册的
 */
public class DelegateProvider {

    private final SparseArray<BaseItemProvider> mItemProviders = new SparseArray<>();

    public void registerProvider(BaseItemProvider provider) {
        if (provider == null) {
            return;
        }
        mItemProviders.put(provider.viewType(), provider);
    }

    public SparseArray<BaseItemProvider> getItemProviders() {
        return mItemProviders;
    }
}
