/*
 * Pager adapter that creates each page's fragment from the ReservationPagerInfo at that index,
 * using its class name and bundle; the page count is the list size. The list is raw, so every
 * element must be a ReservationPagerInfo or the cast in getItem fails.
 */
package com.ym.ecpark.obd.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ym.ecpark.obd.bean.ReservationPagerInfo;

import java.util.List;

public class ReservationPagerAdapter extends FragmentStatePagerAdapter {
    private List beans;
    private Context mContext;

    public ReservationPagerAdapter(FragmentManager fm, Context context, List beans) {
        super(fm);
        this.mContext = context;
        this.beans = beans;
    }

    @Override
    public Fragment getItem(int position) {
        ReservationPagerInfo info = (ReservationPagerInfo) beans.get(position);
        // Fragment.instantiate builds the fragment through its no-argument constructor and sets
        // the bundle as its arguments.
        return Fragment.instantiate(mContext, info.getCls().getName(), info.getBundle());
    }

    @Override
    public int getCount() {
        return beans.size();
    }

}
