/*
 * Supplies a fixed open-key string through a static getter.
 */
package com.ym.ecpark.router.ext;

public abstract class XJBridge {

    public static String getXjOpenKey() {
        return "chezhihui";
    }

}
