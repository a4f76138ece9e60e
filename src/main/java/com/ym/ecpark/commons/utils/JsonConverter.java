package com.ym.ecpark.commons.utils;

import java.lang.reflect.Type;

/**
 * JSON 转换，由 {@link JsonUtil} 完成。
 */
public abstract class JsonConverter {

    public static String toJson(Object object, Type type) {
        return JsonUtil.toJson(object, type);
    }
}
