package com.ym.ecpark.obd.widget;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框显示时把小写字母转为大写（只改变显示，不改变输入的内容）
 */
public class EditTextUpperCaseTransInformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
