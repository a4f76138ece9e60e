package com.ym.ecpark.commons.utils;

import com.ym.ecpark.httprequest.httpresponse.NewCarBrandResponse;

import java.util.Comparator;

/**
 * 车品牌按首字母排序（"@" 在前，"#" 在后），首字母相同按拼音。
 */
public class CarBrandPinyinComparator implements Comparator<Object> {

    private final SideBarComparator mLetterComparator = new SideBarComparator();

    @Override
    public int compare(Object o1, Object o2) {
        NewCarBrandResponse.Brand b1 = (NewCarBrandResponse.Brand) o1;
        NewCarBrandResponse.Brand b2 = (NewCarBrandResponse.Brand) o2;
        int c = mLetterComparator.compare(b1.firstLetter, b2.firstLetter);
        if (c != 0 || b1.pinYin == null || b2.pinYin == null) {
            return c;
        }
        return b1.pinYin.compareTo(b2.pinYin);
    }
}
