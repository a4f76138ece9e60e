/*
 * Feeds a ViewPager with one page per PagerInfo, in list order, taking each page's fragment class,
 * arguments and tab title from that entry. Fragments are created on demand by class name, and the
 * page count follows the list's current size, so the list is read live rather than snapshotted.
 */
package com.ym.ecpark.obd.adapter.member;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ym.ecpark.obd.bean.PagerInfo;

import java.util.List;

public class CouponAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<PagerInfo> mInfoLists;

    public CouponAdapter(@NonNull FragmentManager fm, Context context, List<PagerInfo> infoLists) {
        super(fm);
        this.mContext = context;
        this.mInfoLists = infoLists;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        PagerInfo info = mInfoLists.get(position);
        return Fragment.instantiate(mContext, info.getCls().getName(), info.getBundle());
    }

    @Override
    public int getCount() {
        return mInfoLists.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        PagerInfo info = mInfoLists.get(position);
        return info.getTitle();
    }
}
