package com.ym.ecpark.commons.easysql.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.ym.ecpark.commons.easysql.annotation.Table;
import com.ym.ecpark.commons.easysql.utils.TableUtils;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 一个实体类对应的表：表名取 {@link Table#name()}，没有注解时用类名；列来自带 Column 注解的字段。
 */
public class TableInfo<T> {

    private final Class<T> entityClass;
    private final String name;
    private final String onCreated;
    private final List<ColumnMapping> columns;
    private ColumnMapping idColumn;

    @SuppressWarnings("unchecked")
    public TableInfo(Class<T> entityClass) {
        this.entityClass = entityClass;
        Table table = entityClass.getAnnotation(Table.class);
        this.name = table != null ? table.name() : entityClass.getSimpleName();
        this.onCreated = table != null ? table.onCreated() : "";
        this.columns = TableUtils.findColumnList(entityClass);
        for (ColumnMapping c : columns) {
            if (c.isId()) {
                idColumn = c;
                break;
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getOnCreated() {
        return onCreated;
    }

    public ColumnMapping getIdColumn() {
        return idColumn;
    }

    public List<ColumnMapping> getColumns() {
        return columns;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        boolean first = true;
        for (ColumnMapping c : columns) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append('"').append(c.getName()).append("\" ").append(c.getColumnType().name());
            if (c.isId()) {
                sb.append(c.isAutoGen() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sb.append(')').toString();
    }

    /** 写库用的值；includeAutoId 为 false 时不含自增主键。 */
    public ContentValues toContentValues(Object entity, boolean includeAutoId) {
        ContentValues values = new ContentValues();
        for (ColumnMapping c : columns) {
            if (c.isId() && c.isAutoGen() && !includeAutoId) {
                continue;
            }
            put(values, c.getName(), c.getDbValue(entity));
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Float) {
            values.put(key, (Float) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else if (v instanceof Boolean) {
            values.put(key, ((Boolean) v) ? 1 : 0);
        } else {
            values.put(key, String.valueOf(v));
        }
    }

    /** 当前行转为实体（用无参构造创建）。 */
    public T fromCursor(Cursor cursor) {
        try {
            Constructor<T> ctor = entityClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (ColumnMapping c : columns) {
                int index = cursor.getColumnIndex(c.getName());
                if (index >= 0) {
                    c.setValueFromCursor(entity, cursor, index);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + entityClass.getName(), e);
        }
    }
}
