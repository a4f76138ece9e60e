package com.ym.ecpark.commons.utils;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout 样式。
 */
public abstract class TabLayoutUtils {

    /** 指示条与文字同宽。 */
    public static void setTabLayoutIndicator(TabLayout tabLayout) {
        if (tabLayout != null) {
            tabLayout.setTabIndicatorFullWidth(false);
        }
    }
}
