package com.ym.ecpark.commons;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks a pager adapter hands off to: binding and releasing a page's view, giving its title,
 * and matching a view to its page data.
 */
public interface IPagerBindViewListener<T> {
    /**
     * 绑定 view
     *
     * @param container
     * @param position
     * @param data
     */
    void onBindViewHolder(ViewGroup container, int position, T data);

    /**
     * 释放资源
     *
     * @param container
     * @param position
     * @param data
     */
    void onDestroy(ViewGroup container, int position, T data);

    /**
     * 获取标题
     *
     * @param position
     * @param data
     * @return
     */
    CharSequence getPageTitle(int position, T data);

    /**
     * 是否来自同一对象
     *
     * @param view
     * @param data
     * @return
     */
    boolean isFromObject(View view, T data);

}
