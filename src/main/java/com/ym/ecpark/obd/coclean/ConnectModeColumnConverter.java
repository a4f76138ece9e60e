/*
 * Stores a ConnectMode in an INTEGER column using its value() code, and reads it back through
 * ConnectMode.valueOf(int).
 */
package com.ym.ecpark.obd.coclean;

import android.database.Cursor;

import com.ym.ecpark.commons.easysql.converter.ColumnConverter;
import com.ym.ecpark.commons.easysql.table.ColumnType;

/**
 * Converter for table data
 */
public class ConnectModeColumnConverter implements ColumnConverter<ConnectMode> {
    @Override
    public Object fieldValue2DbValue(ConnectMode fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ConnectMode getFieldValue(Cursor cursor, int index) {
        // Because of the fallback in valueOf(int), any unknown stored integer reads back as
        // BlueTooth.
        return ConnectMode.valueOf(cursor.getInt(index));
    }

    @Override
    public ColumnType getColumnDbType() {
        return ColumnType.INTEGER;
    }
}
