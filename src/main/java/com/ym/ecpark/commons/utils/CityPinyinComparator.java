package com.ym.ecpark.commons.utils;

import com.ym.ecpark.httprequest.httpresponse.AllCityResponse;
import com.ym.ecpark.httprequest.httpresponse.livingExpense.LivingExpenseCityResponse;

import java.util.Comparator;

/**
 * 城市按首字母排序，"@" 在前，"#" 在后。接受两种城市信息。
 */
public class CityPinyinComparator implements Comparator<Object> {

    private final SideBarComparator mLetterComparator = new SideBarComparator();

    private static String letter(Object o) {
        if (o instanceof AllCityResponse.CityInfo) {
            return ((AllCityResponse.CityInfo) o).firstLetter;
        }
        if (o instanceof LivingExpenseCityResponse.CityInfo) {
            return ((LivingExpenseCityResponse.CityInfo) o).firstLetter;
        }
        return null;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return mLetterComparator.compare(letter(o1), letter(o2));
    }
}
