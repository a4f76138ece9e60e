/*
 * Builds a multi-type list whose rows are bound by pluggable providers. The constructor stores the
 * provider list, and setOnItemTypeListener completes setup by registering each provider under its
 * key and mapping that key to the provider's layout. The OnItemType callback maps each item to a
 * key. convert hands each row to the provider of its view type, together with the header-adjusted
 * position, and wires row clicks and child clicks to that provider. setOnItemTypeListener must be
 * called before rows are bound, because the provider map is created there.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.adapter.provider.base.DelegateProvider;

import java.util.List;

public class CustomQuickAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /**
     * Maps a data item to the view-type key under which its provider is registered.
     */
    public interface OnItemType<T> {
        int itemType(T obj);
    }

    private List mProviders;
    private OnItemType mOnItemType;
    private SparseArray mItemProviders;
    private DelegateProvider mDelegateProvider;

    public CustomQuickAdapter(Context mContext, List<T> data, List providers) {
        super(data);
        this.mProviders = providers;
        this.mContext = mContext;
    }

    /**
     * Calling this again builds a new delegate and re-registers every provider.
     */
    public void setOnItemTypeListener(OnItemType onItemType) {
        this.mOnItemType = onItemType;
        finishInitialize();
    }

    protected void finishInitialize() {
        mDelegateProvider = new DelegateProvider();
        // The listener alone decides each item's type, so the key it returns must be one that a
        // provider is registered under.
        setMultiTypeDelegate(new MultiTypeDelegate() {
            @Override
            protected int getItemType(Object entity) {
                return mOnItemType.itemType(entity);
            }
        });
        registerItemProvider();
        mItemProviders = mDelegateProvider.getItemProviders();
        // Each provider gets this adapter and its context before use, and its layout is registered
        // under its key.
        for (int i = 0; i < mItemProviders.size(); i++) {
            int key = mItemProviders.keyAt(i);
            BaseItemProvider provider = (BaseItemProvider) mItemProviders.get(key);
            provider.mAdapter = this;
            provider.mContext = this.mContext;
            getMultiTypeDelegate().registerItemType(key, provider.layout());
        }
    }

    protected void registerItemProvider() {
        // A null or empty provider list registers nothing, so no layouts are mapped.
        if (mProviders != null && mProviders.size() > 0) {
            for (int i = 0; i < mProviders.size(); i++) {
                mDelegateProvider.registerProvider((BaseItemProvider) mProviders.get(i));
            }
        }
    }

    @Override
    protected void convert(V v, T entity) {
        int viewType = v.getItemViewType();
        BaseItemProvider provider = (BaseItemProvider) mItemProviders.get(viewType);
        // Header rows are subtracted so the position indexes the data list: layout position 3 with
        // one header gives 2.
        int position = v.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(v, entity, position);
        bindClick(v, entity, position, provider);
        bindChildClick(entity, position, provider);
    }

    private void bindChildClick(T item, int position, BaseItemProvider provider) {
        // There is one adapter-wide child listener, so each bind replaces it. Child clicks go to
        // the clicked row's item and the provider of its type, with the clicked row's position.
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ((BaseItemProvider) mItemProviders.get(getDefItemViewType(position))).onChildClick(view, getItem(position), position);
            }
        });
    }

    private void bindClick(V helper, T item, int position, BaseItemProvider provider) {
        // The listener captures this bind's item and position; the next bind of the same view
        // replaces it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onClick(helper, item, position);
            }
        });
    }
}
