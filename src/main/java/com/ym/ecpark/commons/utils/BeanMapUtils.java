package com.ym.ecpark.commons.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean 转 Map。
 */
public abstract class BeanMapUtils {

    /** 按 clazz 序列化为 JSON 再转成字符串键值；对象为 null 或转换失败时得到空 Map。 */
    @SuppressWarnings("unchecked")
    public static Map<String, String> toStringMap(Object bean, Class<?> clazz) {
        Map<String, String> result = new HashMap<>();
        Map map = JsonUtil.objToMap(bean, clazz);
        if (map != null) {
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                result.put(String.valueOf(key), value == null ? null : String.valueOf(value));
            }
        }
        return result;
    }
}
