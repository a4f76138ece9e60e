/*
 * Turns home module JSON into beans and beans into widgets, both keyed by the integer
 * templateType. parseModuleBeanList splits a JSON array and calls parseModuleBean on each element,
 * which maps all six known codes to CommonHomeModuleBean. createWidgetListByBeanList then calls
 * createWidgetByBean on each bean, which picks one widget class per code. The class is abstract
 * and has only static methods.
 */
package com.ym.ecpark.obd.main.module.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.obd.main.module.bean.BaseHomeModuleBean;
import com.ym.ecpark.obd.main.module.bean.CommonHomeModuleBean;
import com.ym.ecpark.obd.main.module.widget.BaseHomeModuleWidget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleA1Widget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleA2Widget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleA3Widget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleB1Widget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleB2Widget;
import com.ym.ecpark.obd.main.module.widget.HomeModuleB3Widget;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理首页 模块的创建、解释工厂类
 */
public abstract class HomeModuleFactory {
    /**
     * 创建组件列表
     *
     * @return
     */
    public static List createWidgetListByBeanList(Context context, List<? extends BaseHomeModuleBean> commonHomeModuleBeanList) {
        // A null context or list gives null, while an empty list gives an empty list.
        if ((null == context) || (null == commonHomeModuleBeanList)) {
            return null;
        }

        // Copies into a list of the base type so the wildcard list can be iterated as
        // BaseHomeModuleBean; widgets are created from this copy.
        List<BaseHomeModuleBean> localList = new ArrayList<>();
        localList.addAll(commonHomeModuleBeanList);

        List<BaseHomeModuleWidget> homeModuleWidgetList = new ArrayList<>();
        for(BaseHomeModuleBean commonHomeModuleBean : localList) {
            BaseHomeModuleWidget baseWidget =  createWidgetByBean(context, commonHomeModuleBean);
            // Null beans and unknown template types yield no widget and are dropped, so the result
            // can be shorter than the input while keeping its order.
            if (null != baseWidget) homeModuleWidgetList.add(baseWidget);
        }

        return homeModuleWidgetList;
    }

    /**
     * 根据组件模板类型创建组件
     *
     * @param commonHomeModuleBean
     * @return
     */
    public static BaseHomeModuleWidget createWidgetByBean(Context context, BaseHomeModuleBean commonHomeModuleBean) {
        if ((commonHomeModuleBean == null) || (null == context)) return null;

        BaseHomeModuleWidget baseHomeModuleWidget = null;
        // A bean with one of the six codes must be a CommonHomeModuleBean, otherwise the cast
        // throws ClassCastException; any other code returns null.
        switch (commonHomeModuleBean.getTemplateType()) {
            case 68101:
                baseHomeModuleWidget = new HomeModuleA1Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            case 68102:
                baseHomeModuleWidget = new HomeModuleA2Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            case 68103:
                baseHomeModuleWidget = new HomeModuleA3Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            case 68201:
                baseHomeModuleWidget = new HomeModuleB1Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            case 68202:
                baseHomeModuleWidget = new HomeModuleB2Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            case 68203:
                baseHomeModuleWidget = new HomeModuleB3Widget(context, (CommonHomeModuleBean)commonHomeModuleBean);
                break;

            default:
                break;
        }

        return baseHomeModuleWidget;
    }


    /**
     * 根据接口响应创建 对象列表
     *
     * @param response
     * @return
     */
    public static List<BaseHomeModuleBean> parseModuleBeanList(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        List<BaseHomeModuleBean> moduleList = null;
        try {
            JSONArray moduleArray = new JSONArray(response);
            // An empty array is treated like an empty string and gives null, not an empty list.
            if (moduleArray.length() == 0) {
                return null;
            }

            moduleList = new ArrayList<>();
            BaseHomeModuleBean bean;
            for (int i = 0, l = moduleArray.length(); i < l; i++) {
                // optJSONObject gives null for a non-object element, and parseModuleBean returns
                // null for that and for unknown types; those nulls are kept, so list positions
                // match the array.
                bean = parseModuleBean(moduleArray.optJSONObject(i));
                moduleList.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return moduleList;
    }

    public static BaseHomeModuleBean parseModuleBean(JSONObject jsonObject) {
        if (null == jsonObject) return null;

        // A missing or non-numeric templateType reads as 0 and falls to the default, returning
        // null.
        int tid = jsonObject.optInt("templateType");

        switch (tid) {
            case 68101:
            case 68102:
            case 68103:
            case 68201:
            case 68202:
            case 68203:
                // 所有已知模板类型都解析为同一个Bean
                Type beanType = new TypeToken<CommonHomeModuleBean>(){}.getType();
                // The object is re-serialised to a string so JsonUtil can build the bean from the
                // Gson TypeToken type.
                return (BaseHomeModuleBean) JsonUtil.fromJson(jsonObject.toString(), beanType);

            default:
                break;
        }

        return null;
    }
}
