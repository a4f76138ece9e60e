/*
 * Pager adapter that serves fragments straight from a supplied list, reporting 0 pages for a null
 * list and returning null from getItem when the list is null or empty.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DetailViewPagerAdapter extends FragmentPagerAdapter {
	private List fragmentList;

	public DetailViewPagerAdapter(FragmentManager fm,List fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return (fragmentList == null || fragmentList.size() == 0) ? null : (Fragment)fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
