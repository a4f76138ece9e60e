/*
 * Test screen that returns activity_test_ui_standard as its layout and true for hasActionBar; init
 * is empty, so no views are set up after that.
 */
package com.ym.ecpark.obd.activity.test;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

public class TestUiStandardActivity extends CommonActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_test_ui_standard;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

    }
}
