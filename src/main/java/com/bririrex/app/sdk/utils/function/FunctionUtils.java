package com.bririrex.app.sdk.utils.function;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 各型号(或"app")是否支持某功能. 没有登记的功能视为既非支持也非不支持.
 */
public class FunctionUtils {

    private static final Map<String, Set<String>> supported = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> unsupported = new HashMap<String, Set<String>>();

    static {
        add(supported, "app", "function_statistic");
    }

    private static void add(Map<String, Set<String>> map, String model, String function) {
        Set<String> set = map.get(model);
        if (set == null) {
            set = new HashSet<String>();
            map.put(model, set);
        }
        set.add(function);
    }

    private static boolean has(Map<String, Set<String>> map, String model, String function) {
        Set<String> set = model == null ? null : map.get(model);
        return set != null && set.contains(function);
    }

    /** 明确支持 */
    public static boolean isSupprotFunction(String model, String function) {
        return has(supported, model, function);
    }

    /** 明确不支持 */
    public static boolean isNotSupprotFunction(String model, String function) {
        return has(unsupported, model, function);
    }
}
