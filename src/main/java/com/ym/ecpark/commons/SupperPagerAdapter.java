package com.ym.ecpark.commons;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据驱动的 PagerAdapter：每页的数据由 setData 给出，页面的绑定、释放、标题和匹配交给 {@link IPagerBindViewListener}。
 */
public abstract class SupperPagerAdapter<T> extends PagerAdapter {

    private final List<T> mData = new ArrayList<>();
    private IPagerBindViewListener<T> mBindViewListener;

    public void setOnBindViewListener(IPagerBindViewListener<T> listener) {
        mBindViewListener = listener;
    }

    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mData.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = getItem(position);
        if (mBindViewListener != null) {
            mBindViewListener.onBindViewHolder(container, position, item);
        }
        return item;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mBindViewListener != null) {
            mBindViewListener.onDestroy(container, position, (T) object);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isViewFromObject(View view, Object object) {
        return mBindViewListener != null && mBindViewListener.isFromObject(view, (T) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBindViewListener == null ? null : mBindViewListener.getPageTitle(position, getItem(position));
    }
}
