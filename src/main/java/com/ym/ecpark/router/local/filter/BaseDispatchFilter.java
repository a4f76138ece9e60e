/*
 * Base for filters that NativeFilter looks up by getFilterName and calls to start a native page;
 * each returns true when it has handled the navigation. Subclasses supply jump, while the login
 * check, the parameter hook (false by default) and the intent builder are shared. The parser is
 * set by NativeFilter.registerFilter, not by the constructor.
 */
package com.ym.ecpark.router.local.filter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.router.local.data.NativeRule;

public abstract class BaseDispatchFilter {

    protected INativeParser mNativeParser;

    protected BaseDispatchFilter() {
    }

    void setNativeParser(INativeParser nativeParser) {
        mNativeParser = nativeParser;
    }

    public abstract String getFilterName();

    /**
     * Empty hook, reached through NativeFilter.navigateToRegister on the filter named
     * native_custom_filter.
     */
    protected void register(Context context) {
    }

    protected abstract boolean jump(Context context, NativeRule nativeRule);

    /**
     * When the user is not logged in, login starts the login flow and true is returned without a
     * jump, so the navigation counts as handled.
     */
    protected boolean jumpWithLoginCheck(Context context, NativeRule nativeRule) {
        // 如果没有登录，等待登录
        if (!login(context)) {
            return true;
        }

        return jump(context, nativeRule);
    }

    protected boolean handleByNormalWithParams(Context context, NativeRule nativeRule) {
        return false;
    }

    protected boolean login(Context context) {
        // 判断是否登录
        boolean isLogin = CommSharePreferenceUtil.getInstance().getIsLogin();
        // 如果没有登录，等待登录
        if (!isLogin) {
            OneKeyLoginController.getInstance().gotoLogin(null);
        }
        return isLogin;
    }

    protected Intent normalIntent(NativeRule nativeRule) {
        Intent intent;

        // ruleUrl must not be null, since Uri.parse rejects null; the URL becomes the intent data,
        // and NEW_TASK lets a non-activity context start the page.
        Uri uri = Uri.parse(nativeRule.ruleUrl);
        intent = new Intent();
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(nativeRule.ruleCategory)) {
            intent.addCategory(nativeRule.ruleCategory);
        }

        intent.setAction(nativeRule.ruleAction);

        // 把 param 参数放入到 extra 中
        if (!TextUtils.isEmpty(nativeRule.ruleParam)) {
            intent.putExtra("deeplink_param", nativeRule.ruleParam);
        }

        return intent;
    }
}
