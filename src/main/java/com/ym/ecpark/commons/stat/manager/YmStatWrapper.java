package com.ym.ecpark.commons.stat.manager;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点：把模块（curModel）、元素、主题与入口等组成扩展字段，以 targetId 为目标交给 {@link YmStatHelper}。
 */
public abstract class YmStatWrapper {

    public static final String ACTION_CLICK = "Clicked";
    public static final String ACTION_PAGE_IN = "PageIn";
    public static final String ACTION_PAGE_OUT = "PageOut";
    public static final String ACTION_PUSH_CLICK = "PushClick";
    public static final String ACTION_PUSH_SHOW = "PushShow";

    @SuppressWarnings("unchecked")
    private static Map<String, String> toMap(YmStatExtendsValue value) {
        Map map = JsonUtil.objToMap(value, YmStatExtendsValue.class);
        return map == null ? new HashMap<String, String>() : map;
    }

    private static YmStatExtendsValue value(String curModel, String curElement) {
        YmStatExtendsValue value = new YmStatExtendsValue();
        value.setCurModel(curModel);
        value.setCurElement(curElement);
        return value;
    }

    public static void addClickEvent(String curModel, String targetId, String curElement) {
        addClickEvent(curModel, targetId, curElement, null, null, (String) null);
    }

    public static void addClickEvent(String curModel, String targetId, String curElement, String curSubjectBizId) {
        addClickEvent(curModel, targetId, curElement, curSubjectBizId, null, (String) null);
    }

    public static void addClickEvent(String curModel, String targetId, String curElement, String curSubjectBizId,
                                     String curEntryBizId) {
        addClickEvent(curModel, targetId, curElement, curSubjectBizId, curEntryBizId, (String) null);
    }

    public static void addClickEvent(String curModel, String targetId, String curElement, String curSubjectBizId,
                                     String curEntryBizId, String curUrl) {
        YmStatExtendsValue value = value(curModel, curElement);
        value.setCurSubjectBizId(curSubjectBizId);
        value.setCurEntryBizId(curEntryBizId);
        value.setCurUrl(curUrl);
        YmStatHelper.getInstance().addCommonEvent(targetId, curElement, ACTION_CLICK, toMap(value));
    }

    /** 额外的键值成对追加到扩展字段，keys[i] 对应 values[i]。 */
    public static void addClickEvent(String curModel, String targetId, String curElement, String curSubjectBizId,
                                     String curEntryBizId, String[] keys, String... values) {
        YmStatExtendsValue value = value(curModel, curElement);
        value.setCurSubjectBizId(curSubjectBizId);
        value.setCurEntryBizId(curEntryBizId);
        Map<String, String> map = toMap(value);
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                map.put(keys[i], values[i]);
            }
        }
        YmStatHelper.getInstance().addCommonEvent(targetId, curElement, ACTION_CLICK, map);
    }

    public static void addPageEvent(String curModel, String targetId) {
        addPageEvent(curModel, targetId, null);
    }

    public static void addPageEvent(String curModel, String targetId, String curEntryBizId) {
        YmStatExtendsValue value = value(curModel, null);
        value.setCurEntryBizId(curEntryBizId);
        YmStatHelper.getInstance().addCommonEvent(targetId, "page", ACTION_PAGE_IN, toMap(value));
    }

    /** duration 为停留毫秒数。 */
    public static void addPageOutEvent(String curModel, String targetId, long duration) {
        Map<String, String> map = toMap(value(curModel, null));
        map.put("duration", String.valueOf(duration));
        YmStatHelper.getInstance().addCommonEvent(targetId, "page", ACTION_PAGE_OUT, map);
    }

    public static void addPushClickEvent(String curModel, String targetId, String curElement) {
        YmStatHelper.getInstance().addCommonEvent(targetId, curElement, ACTION_PUSH_CLICK, toMap(value(curModel, curElement)));
    }

    public static void addPushShowEvent(String curModel, String targetId) {
        YmStatHelper.getInstance().addCommonEvent(targetId, "push", ACTION_PUSH_SHOW, toMap(value(curModel, null)));
    }
}
