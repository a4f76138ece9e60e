/*
 * Per-host settings that NativeFilter.convert copies onto a NativeRule: jump type, replacement
 * URL, extra value and login requirement.
 */
package com.ym.ecpark.router.local.data;

public class BindRule {
    public int nativeType;
    public String nativeUrl;
    public String nativeExtend;

    public boolean isNeedLogin;
    public boolean isHandleBySelf;

    /**
     * NativeFilter uses this to pick the filter for type 200 rules; neither constructor sets it.
     */
    public String customFilterName;

    public BindRule(int type, String url, String extend) {
        this.nativeType = type;
        this.nativeUrl = url;
        this.nativeExtend = extend;
    }

    public BindRule(int type, String url, String extend, boolean needLogin) {
        this.nativeType = type;
        this.nativeUrl = url;
        this.nativeExtend = extend;

        this.isNeedLogin = needLogin;
    }
}
