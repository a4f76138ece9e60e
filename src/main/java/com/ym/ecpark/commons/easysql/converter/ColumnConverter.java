package com.ym.ecpark.commons.easysql.converter;

import android.database.Cursor;

import com.ym.ecpark.commons.easysql.table.ColumnType;

/**
 * 字段值与数据库值之间的转换。
 */
public interface ColumnConverter<T> {

    /** 读出 cursor 第 index 列的字段值。 */
    T getFieldValue(Cursor cursor, int index);

    /** 字段值转为写入数据库的值（Integer/Long/Float/Double/String/byte[]），null 写 NULL。 */
    Object fieldValue2DbValue(T fieldValue);

    ColumnType getColumnDbType();
}
