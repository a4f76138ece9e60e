/*
 * Built-in filter that NativeFilter.initialize registers under native_normal_filter; it starts the
 * activity described by normalIntent and adds parser-built extras for type 1 rules. Launch errors
 * are logged and reported as false.
 */
package com.ym.ecpark.router.local.filter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ym.ecpark.router.local.data.NativeRule;

public class NativeNormalFilter extends BaseDispatchFilter {

    @Override
    public String getFilterName() {
        return "native_normal_filter";
    }

    @Override
    protected boolean jump(Context context, NativeRule nativeRule) {
        boolean isHandle = false;
        try {
            // startActivity throws when no activity matches the intent; the exception is logged
            // and the method returns false.
            context.startActivity(normalIntent(nativeRule));
            isHandle = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DeepEngine", "native jump err: " + e);
        }
        return isHandle;
    }

    @Override
    protected boolean handleByNormalWithParams(Context context, NativeRule nativeRule) {
        boolean isHandle = false;

        try {
            Intent intent = normalIntent(nativeRule);

            // A null bundle ends the jump with false before any activity is started.
            Bundle bundle = mNativeParser.parseNative(nativeRule);
            if (bundle == null) {
                return false;
            }
            intent.putExtras(bundle);

            context.startActivity(intent);
            isHandle = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DeepEngine", "native handleByNormalWithParams err: " + e);
        }
        return isHandle;
    }

    /**
     * Same as the base behaviour: without login, the login flow starts and true is returned.
     */
    @Override
    protected boolean jumpWithLoginCheck(Context context, NativeRule nativeRule) {
        // 如果没有登录，等待登录
        if (!login(context)) {
            return true;
        }

        return jump(context, nativeRule);
    }
}
