/*
 * Pager adapter that serves fragments from a supplied list and takes each page title from a
 * parallel title list. A null fragment list gives 0 pages, and getItem returns null when the list
 * is null or empty.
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
public class DetailChildViewPagerAdapter extends FragmentPagerAdapter {

	private List fragmentList;
	private List titleList;

	public DetailChildViewPagerAdapter(FragmentManager fm,List fragmentList,List titleList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titleList = titleList;
	}

	@Override
	public Fragment getItem(int position) {
		return (fragmentList == null || fragmentList.size() == 0) ? null : (Fragment)fragmentList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A title list shorter than the fragment list gives the extra pages an empty title; a null
		// title list throws here.
		return titleList.size() > position ? (CharSequence) titleList.get(position) : "";
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
