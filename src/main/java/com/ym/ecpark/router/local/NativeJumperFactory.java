/*
 * Process-wide singleton that owns one NativeRegister and the NativeFilter built on it, and hands
 * navigation and filter registration to that filter. init must run before any navigation: it fills
 * the host rule table and gives the parser to the filter, which then registers the built-in normal
 * filter. Filters added through registerFilter receive the parser the filter holds at that moment,
 * so add them after init.
 */
package com.ym.ecpark.router.local;

import android.content.Context;

import com.ym.ecpark.router.data.BaseRule;
import com.ym.ecpark.router.local.filter.BaseDispatchFilter;
import com.ym.ecpark.router.local.filter.INativeParser;
import com.ym.ecpark.router.local.filter.NativeFilter;

public class NativeJumperFactory {

    private static NativeJumperFactory sInstance = new NativeJumperFactory();

    private final NativeRegister mNativeRegister;
    private final NativeFilter mNativeFilter;

    private NativeJumperFactory() {
        mNativeRegister = new NativeRegister();
        mNativeFilter = new NativeFilter(mNativeRegister);
    }

    public static NativeJumperFactory getInstance() {
        return sInstance;
    }

    /**
     * 初始化规则表和过滤器
     */
    public void init(INativeParser parser) {
        mNativeRegister.initialize();
        mNativeFilter.initialize(parser);
    }

    public void registerFilter(BaseDispatchFilter filter) {
        mNativeFilter.registerFilter(filter);
    }

    public void navigateToRegister(Context context) {
        mNativeFilter.navigateToRegister(context);
    }

    /**
     * 根据 BaseRule，进行原生页面跳转
     *
     * @return 是否跳转了原生页面
     */
    public boolean onNativeNavigation(Context context, BaseRule rule) {
        // False means no native page was started; a host with no bound rule is still tried by the
        // normal filter with the rule's own URL.
        return mNativeFilter.filter(context, rule);
    }
}
