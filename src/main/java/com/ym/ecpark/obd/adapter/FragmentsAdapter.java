/*
 * Feeds a ViewPager from a fragment list and a title list, both indexed by page position. A null
 * fragment list yields zero pages, and a null title list falls back to the default title.
 * getItemPosition always returns POSITION_NONE, so each notifyDataSetChanged makes the pager treat
 * every page as changed and rebuild it.
 */
package com.ym.ecpark.obd.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter {
	/**
	 * Fragment列表
	 */
	private final List fragmentList;
	/**
	 * 标题列表
	 */
	private final List titleList;

	public FragmentsAdapter(FragmentManager fm, List fragmentList, List titleList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titleList = titleList;
	}

	@Override
	public Fragment getItem(int i) {
		return fragmentList == null ? null : (Fragment) fragmentList.get(i);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are looked up by the page position, so the title list must be at least as long as
		// the fragment list.
		return titleList == null ? super.getPageTitle(position) : (CharSequence) titleList.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
