package com.ym.ecpark.commons.utils;

import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;

import java.util.Comparator;

/**
 * 车友按首字母（initial）排序，"@" 在前，"#" 在后。
 */
public class CarUserInfoComparator implements Comparator<Object> {

    private final SideBarComparator mLetterComparator = new SideBarComparator();

    @Override
    public int compare(Object o1, Object o2) {
        return mLetterComparator.compare(((CarUserInfo) o1).initial, ((CarUserInfo) o2).initial);
    }
}
