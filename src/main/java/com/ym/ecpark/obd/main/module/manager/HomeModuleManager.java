/*
 * Keeps one list of home-screen module widgets for the whole process and tells registered
 * observers whenever a new list is built. The module JSON comes from one of two places.
 * loadModuleFromCache reads the local cache key "customModuleList". requestModuleData fetches it
 * from the server and also writes the fresh string back under that key. Both paths run through
 * parseHomeWidget, which turns the string into beans and then widgets, and replaces mWidgetList.
 * Observers hear about the new list through a Runnable posted to ThreadManager, and onDestroy
 * passes the stop call on to each widget of the latest list.
 */
package com.ym.ecpark.obd.main.module.manager;

import android.text.TextUtils;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.main.api.ApiHome;
import com.ym.ecpark.obd.main.module.bean.BaseHomeModuleBean;
import com.ym.ecpark.obd.main.module.widget.BaseHomeModuleWidget;
import com.ym.ecpark.obd.manager.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页模块管理类
 */
public class HomeModuleManager {
    /**
     * 观察者集合
     */
    private List                  mObserverList = new ArrayList<>();
    /**
     * 当前小部件
     */
    private List<BaseHomeModuleWidget> mWidgetList;

    /**
     * 内部类，获取单例使用
     */
    private abstract static class Holder {
        /**
         * Holder is loaded only on the first getInstance call, so the single instance is built
         * lazily, and JVM class initialization ensures it is created once even with concurrent
         * callers.
         */
        private static final HomeModuleManager INSTANCE = new HomeModuleManager();
    }

    /**
     * Private so that the holder's instance is the only one; callers go through getInstance.
     */
    private HomeModuleManager() {

    }

    public static HomeModuleManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads the string that cacheHomeModuleBeanList last saved under the same key, so it has the
     * format the server sends. A missing or empty entry leaves the current widgets and observers
     * untouched.
     */
    public void loadModuleFromCache() {
        String cacheStr = (String) new LocalCache("customModuleList").get();
        if (TextUtils.isEmpty(cacheStr)) {
            return;
        }
        parseHomeWidget(cacheStr);
    }

    /**
     * 解析首页模块Widget
     */
    private void parseHomeWidget(String customModuleList) {
        if (TextUtils.isEmpty(customModuleList)) {
            return;
        }

        List<BaseHomeModuleBean> beanList = HomeModuleFactory.parseModuleBeanList(customModuleList);

        // A string that parses to no beans counts as no data: mWidgetList keeps its previous
        // widgets and no observer is called.
        if (beanList == null || beanList.isEmpty()) {
            return;
        }

        //解析出来的 widget
        mWidgetList = HomeModuleFactory.createWidgetListByBeanList(AppContext.getInstance(), beanList);

        //通知观察者，用于更新UI
        notifyLoadWidgetFinish(mWidgetList);
    }

    /**
     * Observers are kept in insertion order and are not deduplicated, so an observer added twice
     * is notified twice per list.
     */
    public void addHomeModuleObserver(IHomeModuleManagerObserver observer) {
        if (observer == null) {
            return;
        }
        mObserverList.add(observer);
    }

    public void removeHomeModuleObserver(IHomeModuleManagerObserver observer) {
        if (observer == null) {
            return;
        }
        // ArrayList.remove drops only the first matching entry, so an observer added twice needs
        // two removals.
        mObserverList.remove(observer);
    }

    public void requestModuleData() {
        // Asks the server for the module list for the city code held in shared preferences. The
        // call is queued and this method returns at once.
        ApiHome api = YmApiRequest.getInstance().create(ApiHome.class);

        String params = new YmRequestParameters(ApiHome.CUSTOM_MODULE_LIST_PARAMS, CommSharePreferenceUtil.getInstance().getCityCode()).toString();
        Call<BaseResponse> call = api.getCustomModuleList(params, InterfaceParameters.TRANS_PARAM_V);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse resp = response.body();
                //如果没有拿到数据，应该保持页面原有状态
                if (resp == null) {
                    return;
                }

                // A response that arrives but reports failure is dropped the same way, leaving the
                // current widgets on screen.
                if (!resp.isSuccess()) {
                    return;
                }

                // The module list is a JSON string nested under data.customModuleList, and that
                // exact string is both cached and parsed.
                String customModuleList = JsonUtil.getString(resp.getData(), "customModuleList");

                if (TextUtils.isEmpty(customModuleList)) {
                    // Only a non-empty list reaches the cache, so an empty server answer never
                    // overwrites the cached copy that loadModuleFromCache relies on.
                    return;
                }

                //缓存接口返回的数据
                cacheHomeModuleBeanList(customModuleList);
                //解析接口返回的数据
                parseHomeWidget(customModuleList);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                //请求失败时保持页面原有状态
            }
        });
    }

    /**
     * 异步保存本地
     */
    private void cacheHomeModuleBeanList(String customModuleList) {
        // The save is handed to ThreadManager as a Runnable, so the cache write can finish after
        // parseHomeWidget has already handled the same string.
        ThreadManager.post(1, new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(customModuleList)) {
                    return;
                }
                new LocalCache("customModuleList").save(customModuleList);
            }
        });
    }

    /**
     * 通知观察者
     * @param widgetList 当前所有的Widget
     */
    private void notifyLoadWidgetFinish(final List<BaseHomeModuleWidget> widgetList) {
        // Each observer gets the same list object stored in mWidgetList, so observers hold the
        // very widgets that onDestroy later stops.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if (mObserverList != null && !mObserverList.isEmpty()) {
                    //这里复制一份全局的观察者数组，防止在方法执行时更改mObserverList中的内容，从而导致异常
                    List<IHomeModuleManagerObserver> temp = new ArrayList<>();
                    temp.addAll(mObserverList);
                    for (IHomeModuleManagerObserver observer : temp) {
                        observer.onLoadHomeModuleWidgetFinish(widgetList);
                    }
                }
            }
        });
    }

    /**
     * Stops only the widgets from the most recent successful parse. mWidgetList is not cleared, so
     * a second call runs each widget's onDestroy again.
     */
    public void onDestroy() {
        //停止所有模块的数据刷新
        if (mWidgetList != null && !mWidgetList.isEmpty()) {
            //复制一份数据，防止出现异常
            List<BaseHomeModuleWidget> temp = new ArrayList<>();
            temp.addAll(mWidgetList);
            for (BaseHomeModuleWidget widget : temp) {
                widget.onDestroy();
            }
        }
    }
}
