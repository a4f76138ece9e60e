/*
 * Translates licence plate type codes into display labels and finds a label's position, using two
 * string arrays loaded from resources and matched by index.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;

import com.amap.api.navi.R;

/**
 * 牌照类型(PaiZhaoType)转换代号(PaiZhaoTypeNo)和翻译
 */
public class PlateTypeMapping {

    private String[] plateTypeNoArray;//对应后台的编号

    /**
     * Display labels. Entry i belongs to code i in plateTypeNoArray, so both arrays must keep the
     * same order and length.
     */
    private String[] plateTypeArray;

    public PlateTypeMapping(Context context) {
        plateTypeArray = context.getResources().getStringArray(R.array.car_type_items);
        plateTypeNoArray = context.getResources().getStringArray(R.array.car_type_items_value);
    }

    /**
     * 转换后台的编号到相应的牌照规则
     *
     * @param plateType
     * @return
     */
    public String getPlateType(String plateType) {
        // An unknown or null code falls back to index 0, so it returns the first label instead of
        // failing.
        int index = 0;
        for (int i = 0; i < plateTypeNoArray.length; i++) {
            if (plateTypeNoArray[i].equals(plateType)) {
                index = i;
                break;
            }
        }
        return plateTypeArray[index];
    }

    /**
     * 得到牌照规则的索引指
     *
     * @param plateType
     * @return
     */
    public int getIndex(String plateType) {
        // A label that is not found, or null, also gives 0, the same as the first entry.
        int index = 0;
        for (int i = 0; i < plateTypeArray.length; i++) {
            if (plateTypeArray[i].equals(plateType)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
