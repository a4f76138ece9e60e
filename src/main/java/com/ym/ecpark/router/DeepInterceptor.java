/*
 * Performs the hand-off for a classified rule: native rules go to NativeJumperFactory, web rules
 * are copied into a WebRule for WebJumperFactory, and remote rules start another app or a view
 * intent. It also owns the ConvertCenter that DeepParser queries for validation and intercept
 * decisions, configured through setInterceptorAdapter.
 */
package com.ym.ecpark.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.router.data.BaseRule;
import com.ym.ecpark.router.local.NativeJumperFactory;
import com.ym.ecpark.router.service.BaseInterceptorAdapter;
import com.ym.ecpark.router.service.ConvertCenter;
import com.ym.ecpark.router.service.IConvertCenter;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

class DeepInterceptor {

    private IConvertCenter convertCenter;

    DeepInterceptor() {
        convertCenter = new ConvertCenter();
    }

    void setInterceptorAdapter(BaseInterceptorAdapter interceptorAdapter) {
        convertCenter.setInterceptorAdapter(interceptorAdapter);
    }

    IConvertCenter getConvertCenter() {
        return convertCenter;
    }

    void handleNative(Context context, BaseRule rule) {
        NativeJumperFactory.getInstance().onNativeNavigation(context, rule);
    }

    void handleWeb(Context context, BaseRule rule) {
        WebRule webRule = new WebRule();
        webRule.ruleOriginalUrl = rule.ruleOriginalUrl;
        webRule.webUrl = rule.ruleUrl;
        webRule.webType = rule.ruleWebType;
        webRule.lifecycleName = rule.lifecycleName;
        webRule.webTitle = rule.ruleTitle;
        webRule.ruleExtend = rule.ruleExtend;
        WebJumperFactory.getInstance().jumpWithFilter(context, webRule);
    }

    void handleRemote(Context context, BaseRule rule) {
        if (TextUtils.isEmpty(rule.ruleUrl)) {
            return;
        }
        try {
            if (rule.ruleUrl.contains("download_url") && rule.ruleUrl.contains("app_scheme")) {
                Uri tempUri = Uri.parse(rule.ruleUrl);
                rule.ruleUrl = tempUri.getQueryParameter("app_scheme");
                rule.ruleExtend = tempUri.getQueryParameter("download_url");
            }
            String packageArg = rule.ruleUrl;
            Uri packageArgUri = Uri.parse(packageArg);
            String scheme = packageArgUri.getScheme();
            // Map schemes open as a view intent on the URL; NEW_TASK is added only when the
            // context is not an Activity, because starting an activity from a non-Activity context
            // requires it.
            if (Utils.isMapUrl(scheme)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.setData(Uri.parse(packageArg));
                context.startActivity(intent);
                return;
            }
            // Otherwise ruleUrl is treated as a package name; when no launch intent exists the
            // null intent throws and control moves to the catch block.
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageArg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            // Any failure above falls back to viewing ruleExtend; if that also fails, the error is
            // only printed and nothing opens.
            try {
                Uri uri = Uri.parse(rule.ruleExtend);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
