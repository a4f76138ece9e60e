/*
 * Maps numeric intercept types to guards that run before a jump. getConvertInterceptor builds one
 * lambda on first call, caches it in a field, and dispatches types 1 to 11 to their handlers; any
 * other type returns false. A handler returns true when it has taken over the navigation, by
 * showing a login or binding dialog or by opening another page. Most of them read login state from
 * CommSharePreferenceUtil and terminal binding from UserUtil. Types 6 and 11 perform an action but
 * still return false.
 */
package com.ym.ecpark.router.ext;

import android.content.Context;
import android.content.Intent;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.AlertDialogs;
import com.ym.ecpark.commons.utils.UserUtil;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.activity.main.MainActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.lite.IntentWrapper;
import com.ym.ecpark.router.local.GlobalIntent;
import com.ym.ecpark.router.local.NativeJumperFactory;
import com.ym.ecpark.router.service.BaseInterceptorAdapter;
import com.ym.ecpark.router.service.IConvertInterceptor;

/**
 * description: 拦截器适配器
 */
public class InterceptorAdapter extends BaseInterceptorAdapter {
    /**
     * Lazily created and then reused; the lambda holds no state of its own.
     */
    IConvertInterceptor interceptor;

    @Override
    public IConvertInterceptor getConvertInterceptor() {
        if(interceptor == null){
            interceptor = (context, ruleUrl, type) -> {
                switch (type){
                    case 1:
                        return interceptWith1(context);
                    case 2:
                        return interceptWith2(context);
                    case 3:
                        return interceptWith3(context,ruleUrl);
                    case 4:
                        return interceptWith4(context);
                    case 5:
                        return interceptWith5(context);
                    case 6:
                        return interceptWith6(context);
                    case 7:
                        return interceptWith7(context);
                    case 8:
                        return interceptWith8(context);
                    case 9:
                        return interceptWith9(context);
                    case 10:
                        return interceptWith10(context);
                    case 11:
                        return interceptWith11(context);
                    default:
                        return false;
                }
            };
        }

        return interceptor;
    }

    /**
     * 将会拦截跳转行为的行为模式
     * */
    private boolean interceptWith1(Context context) {
        // When the user is not logged in, a login dialog appears and true is returned at once. The
        // dialog result arrives later: position 1 opens registration and position 0 opens one-key
        // login.
        if ( !CommSharePreferenceUtil.getInstance().getIsLogin()) {
            AlertDialogs.alertNeedLogin(context,clickPosition -> {
                if (clickPosition == 1) {
                    NativeJumperFactory.getInstance().navigateToRegister(context);
                } else if (clickPosition == 0) {
                    //登录
                    OneKeyLoginController.getInstance().gotoLogin(null);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 将会拦截跳转行为的行为模式
     * */
    private boolean interceptWith2(Context context) {
        // Login is checked first, so an unbound user who is also logged out sees only the login
        // dialog.
        if(interceptWith1(context)){
            return true;
        }
        if (!UserUtil.hasTerminalIds(context)) {

            // Position 1 starts OBD binding through GlobalIntent; any other choice just closes the
            // dialog.
            AlertDialogs.alertNeedBindObd(context, clickPosition -> {

                if (clickPosition == 1) {
                    DeepEngine.getInstance()
                            .getIntentService(GlobalIntent.class, context)
                            .bindObd()
                            .start();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 关闭首页以外的页面并打开链接
     * */
    private boolean interceptWith3(Context context,String url) {
        // Always intercepts. Every activity except MainActivity is finished, so the URL opens on
        // top of the home page.
        AppManager.getInstance().finishAllActivityExceptOne(MainActivity.class);
        AppManager.getInstance().launchActivity(url);
        return true;
    }

    /**
     * Same login check as type 1, but it opens login directly without a dialog.
     */
    private boolean interceptWith4(Context context) {
        if ( !CommSharePreferenceUtil.getInstance().getIsLogin()) {
            OneKeyLoginController.getInstance().gotoLogin(null);
            return true;
        }
        return false;
    }

    /**
     * Same checks as type 2 without dialogs: a logged-out user goes straight to login, and a
     * logged-in user without terminal IDs goes straight to OBD binding.
     */
    private boolean interceptWith5(Context context) {
        if ( !CommSharePreferenceUtil.getInstance().getIsLogin()) {
            OneKeyLoginController.getInstance().gotoLogin(null);
            return true;
        }

        if ( !UserUtil.hasTerminalIds(context)) {
            DeepEngine.getInstance()
                    .getIntentService(GlobalIntent.class, context)
                    .bindObd()
                    .start();
            return true;
        }
        return false;
    }

    /**
     * 跳转到本App首页
     * */
    private boolean interceptWith6(Context context) {
        IntentWrapper wrapper = DeepEngine.getInstance()
                .getIntentService(GlobalIntent.class,context)
                .main();
        // CLEAR_TOP brings the existing home activity forward and removes those above it. The
        // method returns false, so the original jump still proceeds.
        wrapper.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        wrapper.start();
        return false;
    }


    /**
     * 将会拦截跳转行为的行为模式
     * */
    private boolean interceptWith7(Context context) {

        // Passes only when the user is logged in and has terminal IDs; otherwise it routes to
        // DeepEngine.navigateToComm and intercepts.
        if (CommSharePreferenceUtil.getInstance().getIsLogin() && UserUtil.hasTerminalIds(context)) {
            return false;
        }
        DeepEngine.getInstance().navigateToComm(context);
        return true;
    }

    /**
     * 将会拦截跳转行为的行为模式
     * */
    private boolean interceptWith8(Context context) {

        // Requires login only; terminal binding is not checked here.
        if (!CommSharePreferenceUtil.getInstance().getIsLogin()) {
            DeepEngine.getInstance().navigateToComm(context);
            return true;
        }
        return false;
    }

    /**
     * 未登录或不具备该模式时拦截
     */
    private boolean interceptWith9(Context context) {
        // Passes only for a logged-in user for whom UserUtil.isHaveMode(4) is true; otherwise it
        // routes to navigateToComm.
        if (CommSharePreferenceUtil.getInstance().getIsLogin() && UserUtil.isHaveMode(4)) {
            return false;
        }
        DeepEngine.getInstance().navigateToComm(context);
        return true;
    }

    private boolean interceptWith10(Context context) {
        // Type 10 never intercepts.
        return false;
    }


    private boolean interceptWith11(Context context) {
        // Calls AppManager.finishActivity() and returns false, so the jump still proceeds.
        AppManager.getInstance().finishActivity();
        return false;
    }
}
