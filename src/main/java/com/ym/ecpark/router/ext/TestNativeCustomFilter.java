/*
 * Dispatch filter named "testFilter" whose jump only writes the incoming native rule to the debug
 * log and then returns false, doing nothing else for any rule.
 */
package com.ym.ecpark.router.ext;

import android.content.Context;
import android.util.Log;

import com.ym.ecpark.router.local.data.NativeRule;
import com.ym.ecpark.router.local.filter.BaseDispatchFilter;

public class TestNativeCustomFilter extends BaseDispatchFilter {

    @Override
    protected boolean jump(Context context, NativeRule rule) {
        Log.d("====Test", " ===TestNativeCustomFilter jump: " + rule);
        return false;
    }

    @Override
    public String getFilterName() {
        return "testFilter";
    }
}
