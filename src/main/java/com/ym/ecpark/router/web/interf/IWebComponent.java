/*
 * A refresh listener that also exposes its WebWidgetFactory; EmptyWidget calls onRefresh on a
 * parent of this type.
 */
package com.ym.ecpark.router.web.interf;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ym.ecpark.router.web.factory.WebWidgetFactory;

/**
 * WebComponent base
 */
public interface IWebComponent extends SwipeRefreshLayout.OnRefreshListener {

    WebWidgetFactory getWebWidgetFactory();
}
