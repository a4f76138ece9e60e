package com.ym.ecpark.commons.utils;

import android.text.TextUtils;

import java.util.Comparator;

/**
 * Puts "@" first and "#" last, and orders other keys with String.compareTo. Null or empty keys sort
 * after all others and compare equal to each other.
 */
public class SideBarComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {

        if (TextUtils.isEmpty(o1) || TextUtils.isEmpty(o2)) {
            return Boolean.compare(TextUtils.isEmpty(o1), TextUtils.isEmpty(o2));
        }

        //@排在最前面  #排在最后面
        if (o1.equals(o2)) {
            return 0;
        } else if (o1.equals("@") || o2.equals("#")) {
            return -1;
        } else if (o1.equals("#") || o2.equals("@")) {
            return 1;
        } else {
            return o1.compareTo(o2);
        }

    }
}
