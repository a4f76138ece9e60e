/*
 * Test screen that triggers a home-module data request once when it opens and again each time the
 * load button is pressed; both paths go through requestData.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.main.module.manager.HomeModuleManager;

public class TestMainActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected int getLayout() {
        return R.layout.activity_test_main;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @BindView(R.id.btnActTestMainLoadData)
    Button mBtnActTestMainLoadData;
    @BindView(R.id.llActTestMainModuleContent)
    LinearLayout mLlActTestMainModuleContent;

    @Override
    protected void init() {
        requestData();
    }

    /**
     * Only one id is bound, so the default branch runs only if onClick is called directly with
     * another view.
     */
    @OnClick(R.id.btnActTestMainLoadData)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnActTestMainLoadData:
                requestData();
                break;
            default:
                break;
        }
    }

    /**
     * The city code is read and its result discarded; the HomeModuleManager request takes no
     * arguments, and nothing in this class handles its response.
     */
    private void requestData() {
        CommSharePreferenceUtil.getInstance().getCityCode();
        HomeModuleManager.getInstance().requestModuleData();
    }

}
