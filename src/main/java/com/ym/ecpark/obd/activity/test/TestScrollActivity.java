/*
 * Returns activity_test_scroll as the content for BaseScrollActivity, and in subInit overwrites
 * the tvTestScroll text with a fixed Chinese title string.
 */
package com.ym.ecpark.obd.activity.test;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseScrollActivity;

public class TestScrollActivity extends BaseScrollActivity {

    @BindView(R.id.ivTestGuide)
    ImageView ivTestGuide;

    @BindView(R.id.tvTestScroll)
    TextView tvTestScroll;

    @Override
    protected void subInit() {
        tvTestScroll.setText("重新修改标题");
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_test_scroll;
    }
}
