/*
 * Serves a fixed list of pre-built page views to a ViewPager, using each View itself as the page
 * key. instantiateItem attaches the view at a position, destroyItem detaches it, and
 * isViewFromObject matches the two by identity. A null list becomes an empty one, giving zero
 * pages.
 */
package com.ym.ecpark.obd.widget.calendarpicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List mViewList;

    public ViewPagerAdapter(List data) {
        mViewList = data;
        if (data == null) {
            mViewList = new ArrayList<View>();
        }
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
