package com.ym.ecpark.common.stat.utils;

import java.util.UUID;

public abstract class StatStringUtils {

    /** 32 位、不带横线的随机 id。 */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
