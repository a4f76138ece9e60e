/*
 * Builds, by reflection, the list of column mappings for a class. It walks the class and then each
 * superclass, stopping at Object. For every declared field that is not static or transient,
 * carries the Column annotation, and has a type supported by ColumnConverterFactory, it adds a
 * ColumnMapping. The subclass's fields come before the fields it inherits.
 */
package com.ym.ecpark.commons.easysql.utils;

import com.ym.ecpark.commons.easysql.annotation.Column;
import com.ym.ecpark.commons.easysql.converter.ColumnConverterFactory;
import com.ym.ecpark.commons.easysql.table.ColumnMapping;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * 对表进行的操作。
 */
public abstract class TableUtils {

    /**
     * 取得所有的字段。
     *
     * @param c 类型。
     * @return 相关列。
     */
    public static synchronized ArrayList findColumnList(Class c) {
        // Each call fills a new list. The method is synchronized on the class, so concurrent calls
        // run one at a time.
        ArrayList<ColumnMapping> list = new ArrayList<ColumnMapping>();
        addColumns2List(c, list);
        return list;
    }

    /**
     * 增加字段。
     *
     * @param c
     */
    private static void addColumns2List(Class c, ArrayList list) {
        if (Object.class.equals(c)) {
            return;
        }
        try {
            Field[] fs = c.getDeclaredFields();
            for (Field f : fs) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) ||
                        Modifier.isTransient(mod)) {

                    continue; // 静态或者transient的字段忽略。
                }

                Column column = f.getAnnotation(Column.class);
                if (column != null && ColumnConverterFactory.isSupportColumnConverter(f.getType())) {
                    list.add(new ColumnMapping(c, f, column));
                }
            }
            addColumns2List(c.getSuperclass(), list);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
