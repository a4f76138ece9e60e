/*
 * Lets a page indicator act as a ViewPager page-change listener.
 */
package com.ym.ecpark.obd.widget;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

}
