/*
 * Pager adapter that serves fragments from a supplied list without page titles; a null list gives
 * 0 pages, and getItem returns null for a null or empty list and otherwise the fragment at that
 * position.
 */
package com.ym.ecpark.obd.adapter.eventhall.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentPagerAdapter退出时仅仅是detach,destroyView.但是不会destroy.所以fragment的内容已经改变,但再次进入fragment还是原来的样子
 * FragmentStatePagerAdapter会每次都destroy,再次进入时每次调用的Fragment的构造方法,重新创建
 */
public class RankingPagerAdapter extends FragmentPagerAdapter {

	private List fragmentList;

	public RankingPagerAdapter(FragmentManager fm, List fragmentList) {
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
