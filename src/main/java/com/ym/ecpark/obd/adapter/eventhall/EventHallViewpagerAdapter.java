/*
 * Supplies the event hall pages from a list of fragments, one page per element; a null list gives
 * zero pages.
 */
package com.ym.ecpark.obd.adapter.eventhall;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class EventHallViewpagerAdapter extends FragmentPagerAdapter {
    private List fragmentList;

    public EventHallViewpagerAdapter(FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        fragmentList = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Elements are cast to Fragment; a null or empty list returns null, but getCount reports 0
        // then, so no page is asked for.
        return fragmentList != null && fragmentList.size() != 0 ? (Fragment) fragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
