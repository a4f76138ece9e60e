package com.ym.ecpark.obd.activity.test;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

/**
 * 测试页：带导航栏的沉浸式页面（状态栏透明，导航栏下移状态栏高度）
 */
public class TestNavigationBarActivity extends CommonActivity {

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_navigation_bar;
    }

    @Override
    protected void init() {
        setupImmersive(getNavContainer());
    }
}
