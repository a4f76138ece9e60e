/*
 * Hosts the exchange record list. init() paints the container background and places a
 * DLExchangeRecordFragment into it, and getStatPageInfo() reports this page's model and target id.
 * The view stub field is bound here and read by the fragment through getInflatedViewStub().
 */
package com.ym.ecpark.obd.activity.dlife;

import android.view.ViewStub;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;

/**
 * 兑换记录
 *
 */
public class DLExchangeRecordActivity extends CommonActivity {

    /**
     * Package-private so the fragment can read the stub directly from its host activity.
     */
    @BindView(R.id.vsActConversionGoodsAddressAdd)
    ViewStub vsActConversionGoodsAddressAdd;

    @Override
    protected void init() {
        findViewById(R.id.flActConversionRecord).setBackgroundResource(R.color.main_color_background);
        DLExchangeRecordFragment fragment = new DLExchangeRecordFragment();
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.flActConversionRecord, fragment).commitAllowingStateLoss();
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_conversion_record;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://drive_life_record");
        pageInfo.setTargetId("101020023013");
        return pageInfo;
    }
}
