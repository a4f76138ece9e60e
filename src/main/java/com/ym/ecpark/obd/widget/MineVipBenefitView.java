/*
 * Declares the benefit pager, tab layout, two containers and list as fields that
 * MineVipBenefitView_ViewBinding fills. No layout is inflated and no binding is made here, so the
 * fields stay null until a binding is created for this view.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ym.ecpark.obd.R;

public class MineVipBenefitView extends RelativeLayout {

    @BindView(R.id.vpFmVipBenefit)
    ViewPager mViewPager;
    @BindView(R.id.tlFmVipBenefit)
    HomeListTabLayout mTabLayout;

    @BindView(R.id.llFmVipBenefitContainer)
    LinearLayout mBenefitContainer;
    @BindView(R.id.llFmVipBenefitMaxContainer)
    LinearLayout mBenefitMaxContainer;

    @BindView(R.id.rlFmVipBenefitList)
    RecyclerView mList;

    protected MineVipBenefitView() {
        super(null);
    }

    public MineVipBenefitView(Context context) {
        super(context);
    }

    public MineVipBenefitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
