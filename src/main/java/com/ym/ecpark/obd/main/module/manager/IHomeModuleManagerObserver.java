/*
 * Callback for objects that want the widget list each time HomeModuleManager builds one.
 */
package com.ym.ecpark.obd.main.module.manager;

import com.ym.ecpark.obd.main.module.widget.BaseHomeModuleWidget;

import java.util.List;

/**
 * 首页模块管理类的观察者接口
 */
public interface IHomeModuleManagerObserver {

    void onLoadHomeModuleWidgetFinish(List<BaseHomeModuleWidget> widgetList);

}
