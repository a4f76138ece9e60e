/*
 * Singleton facade over the IJumper that WebFactory supplies, with a name-keyed registry of
 * ILifeCycle objects added on top. Each jump method delegates to
 * WebFactory.getInstance().getJumper(), which builds a WebJumper on first use. registerAndGo
 * stores a lifecycle under a name and then jumps through jumpWithFilter. The opened screen can
 * then fetch that lifecycle with getLifeCycle. An entry stays in the map until unregister removes
 * it.
 */
package com.ym.ecpark.router.web.factory;

import android.content.Context;
import android.text.TextUtils;

import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.interf.IJumper;
import com.ym.ecpark.router.web.interf.ILifeCycle;

import java.util.HashMap;
import java.util.Map;

public class WebJumperFactory implements IJumper {
    /**
     * Maps names to ILifeCycle objects. Registering the same name again replaces the earlier
     * entry, and getLifeCycle casts the stored value back.
     */
    private Map lifecycle;
    private static WebJumperFactory sInstance;

    private WebJumperFactory() {
        lifecycle = new HashMap();
    }

    public static WebJumperFactory getInstance() {
        if (sInstance == null) {
            sInstance = new WebJumperFactory();
        }
        return sInstance;
    }

    @Override
    public boolean jumpToExternal(Context context, String url) {
        if (WebFactory.getInstance().getJumper() != null) {
            return WebFactory.getInstance().getJumper().jumpToExternal(context, url);
        }
        return false;
    }

    @Override
    public boolean jumpWithUrl(Context context, String url, Integer webType, String title) {
        if (WebFactory.getInstance().getJumper() != null) {
            return WebFactory.getInstance().getJumper().jumpWithUrl(context, url, webType, title);
        }
        return false;
    }

    @Override
    public void jumpWithData(Context context, WebRule rule) {
        if (WebFactory.getInstance().getJumper() != null) {
            WebFactory.getInstance().getJumper().jumpWithData(context, rule);
        }
    }

    @Override
    public void jumpWithFilter(Context context, WebRule rule) {
        if (WebFactory.getInstance().getJumper() != null) {
            WebFactory.getInstance().getJumper().jumpWithFilter(context, rule);
        }
    }

    @Override
    public void jumpWithDeep(int contract, Context context, String url) {
        if (WebFactory.getInstance().getJumper() != null) {
            WebFactory.getInstance().getJumper().jumpWithDeep(contract, context, url);
        }
    }

    public void registerAndGo(Context context, String url, String name, ILifeCycle iLifeCycle) {
        if (TextUtils.isEmpty(url) || !Utils.isUrlValid(url)) {
            url = "customlc://open_custom_web?" + url;
        }
        lifecycle.put(name, iLifeCycle);
        WebRule rule = new WebRule();
        rule.webUrl = url;
        rule.ruleType = 1;
        // The rule carries the same name the lifecycle is stored under, so the opened screen can
        // look it up.
        rule.lifecycleName = name;
        jumpWithFilter(context, rule);
    }

    /**
     * Unlike the url overload, this one registers under name but leaves rule.lifecycleName as the
     * caller set it.
     */
    public void registerAndGo(Context context, WebRule rule, String name, ILifeCycle iLifeCycle) {
        lifecycle.put(name, iLifeCycle);
        jumpWithFilter(context, rule);
    }

    public void unregister(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        lifecycle.remove(name);
    }

    /**
     * Returns null for an empty name or a name that was never registered.
     */
    public ILifeCycle getLifeCycle(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Object object = lifecycle.get(name);
        if (object == null) {
            return null;
        }
        return (ILifeCycle) object;
    }
}
