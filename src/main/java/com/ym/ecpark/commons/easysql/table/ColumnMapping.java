package com.ym.ecpark.commons.easysql.table;

import android.database.Cursor;

import com.ym.ecpark.commons.easysql.annotation.Column;
import com.ym.ecpark.commons.easysql.converter.ColumnConverter;
import com.ym.ecpark.commons.easysql.converter.ColumnConverterFactory;

import java.lang.reflect.Field;

/**
 * 一个带 {@link Column} 注解的字段与表中一列的对应关系。
 */
public class ColumnMapping {

    private final Class<?> ownerClass;
    private final Field field;
    private final String name;
    private final boolean isId;
    private final boolean autoGen;
    private final ColumnConverter converter;

    public ColumnMapping(Class<?> ownerClass, Field field, Column column) {
        this.ownerClass = ownerClass;
        this.field = field;
        this.field.setAccessible(true);
        this.name = column.name();
        this.isId = column.isId();
        this.autoGen = column.autoGen();
        this.converter = ColumnConverterFactory.getColumnConverter(field.getType());
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public boolean isAutoGen() {
        return autoGen;
    }

    public ColumnType getColumnType() {
        return converter.getColumnDbType();
    }

    public Field getField() {
        return field;
    }

    /** entity 中该字段对应的数据库值。 */
    @SuppressWarnings("unchecked")
    public Object getDbValue(Object entity) {
        try {
            return converter.fieldValue2DbValue(field.get(entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 把 cursor 第 index 列写进 entity 的该字段；NULL 不覆盖基本类型字段的默认值。 */
    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        Object value = converter.getFieldValue(cursor, index);
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 自增主键写回 entity。 */
    public void setId(Object entity, long id) {
        try {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                field.set(entity, (int) id);
            } else if (t == long.class || t == Long.class) {
                field.set(entity, id);
            } else if (t == String.class) {
                field.set(entity, String.valueOf(id));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
