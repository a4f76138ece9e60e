package com.ym.ecpark.commons.easysql.converter;

import android.database.Cursor;

import com.ym.ecpark.commons.easysql.table.ColumnType;

import java.util.HashMap;
import java.util.Map;

/**
 * 按字段类型取转换器：内置基本类型、包装类型、String、byte[]，其他类型需先 registerColumnConverter。
 */
public abstract class ColumnConverterFactory {

    private static final Map<Class<?>, ColumnConverter> sConverters = new HashMap<>();

    private static final class Simple implements ColumnConverter<Object> {
        private final Class<?> type;
        private final ColumnType dbType;

        Simple(Class<?> type, ColumnType dbType) {
            this.type = type;
            this.dbType = dbType;
        }

        @Override
        public Object getFieldValue(Cursor cursor, int index) {
            if (cursor.isNull(index)) {
                return null;
            }
            if (type == Integer.class || type == int.class) {
                return cursor.getInt(index);
            }
            if (type == Long.class || type == long.class) {
                return cursor.getLong(index);
            }
            if (type == Short.class || type == short.class) {
                return cursor.getShort(index);
            }
            if (type == Byte.class || type == byte.class) {
                return (byte) cursor.getInt(index);
            }
            if (type == Boolean.class || type == boolean.class) {
                return cursor.getInt(index) == 1;
            }
            if (type == Float.class || type == float.class) {
                return cursor.getFloat(index);
            }
            if (type == Double.class || type == double.class) {
                return cursor.getDouble(index);
            }
            if (type == byte[].class) {
                return cursor.getBlob(index);
            }
            return cursor.getString(index);
        }

        @Override
        public Object fieldValue2DbValue(Object fieldValue) {
            if (fieldValue instanceof Boolean) {
                return ((Boolean) fieldValue) ? 1 : 0;
            }
            if (fieldValue instanceof Byte || fieldValue instanceof Short) {
                return ((Number) fieldValue).intValue();
            }
            return fieldValue;
        }

        @Override
        public ColumnType getColumnDbType() {
            return dbType;
        }
    }

    static {
        Class<?>[] integers = {int.class, Integer.class, long.class, Long.class, short.class, Short.class,
                byte.class, Byte.class, boolean.class, Boolean.class};
        for (Class<?> c : integers) {
            sConverters.put(c, new Simple(c, ColumnType.INTEGER));
        }
        Class<?>[] reals = {float.class, Float.class, double.class, Double.class};
        for (Class<?> c : reals) {
            sConverters.put(c, new Simple(c, ColumnType.REAL));
        }
        sConverters.put(String.class, new Simple(String.class, ColumnType.TEXT));
        sConverters.put(byte[].class, new Simple(byte[].class, ColumnType.BLOB));
    }

    public static synchronized void registerColumnConverter(Class<?> type, ColumnConverter converter) {
        sConverters.put(type, converter);
    }

    public static synchronized boolean isSupportColumnConverter(Class<?> type) {
        return sConverters.containsKey(type);
    }

    public static synchronized ColumnConverter getColumnConverter(Class<?> type) {
        return sConverters.get(type);
    }
}
