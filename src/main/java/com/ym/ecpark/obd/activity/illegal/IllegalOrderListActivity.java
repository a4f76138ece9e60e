/*
 * Shows three IllegalOrderListFragment pages, created with indices 0, 1 and 2, in a ViewPager and
 * switches between them from a RadioGroup. Selection flows one way: checking a radio button moves
 * the pager, and nothing here updates the buttons when the pager changes.
 */
package com.ym.ecpark.obd.activity.illegal;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.FragmentsAdapter;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

public class IllegalOrderListActivity extends CommonActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.vpActIllegalOrderPage)
    ViewPager vpActIllegalOrderPage;
    @BindView(R.id.rgActIllegalOrder)
    RadioGroup rgActIllegalOrder;

    @Override
    protected int getLayout() {
        return R.layout.activity_illegal_order_list;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        AppManager.getInstance().checkWebExit();
        getNavBarLine().setVisibility(View.GONE);
        rgActIllegalOrder.setOnCheckedChangeListener(this);
        List<Fragment> list = new ArrayList<>();
        list.add(IllegalOrderListFragment.newInstance(0));
        list.add(IllegalOrderListFragment.newInstance(1));
        list.add(IllegalOrderListFragment.newInstance(2));
        FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), list, null);
        // A limit of 2 keeps both neighbours of the current page alive. With three pages that
        // retains all of them, so switching tabs does not rebuild a fragment.
        vpActIllegalOrderPage.setOffscreenPageLimit(2);
        vpActIllegalOrderPage.setAdapter(adapter);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button maps to the page at the same position as its fragment in init; any
        // other id is ignored.
        switch (checkedId) {
            case R.id.rbActIllegalOrder1:
                vpActIllegalOrderPage.setCurrentItem(0);
                break;
            case R.id.rbActIllegalOrder2:
                vpActIllegalOrderPage.setCurrentItem(1);
                break;
            case R.id.rbActIllegalOrder3:
                vpActIllegalOrderPage.setCurrentItem(2);
                break;
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Page identifiers reported for statistics.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://illegal_order_list");
        statPageInfo.setTargetId("200180003");
        return statPageInfo;
    }
}
