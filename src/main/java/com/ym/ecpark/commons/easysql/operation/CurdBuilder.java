package com.ym.ecpark.commons.easysql.operation;

import android.content.ContentValues;

import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.table.ColumnMapping;
import com.ym.ecpark.commons.easysql.table.TableInfo;

/**
 * 增删改。按实体更新或删除时以主键列为条件；自增主键在插入后写回实体。
 */
public class CurdBuilder<T> {

    private final EasySql mEasySql;
    private final TableInfo<T> mTable;

    public CurdBuilder(EasySql easySql, TableInfo<T> table) {
        mEasySql = easySql;
        mTable = table;
    }

    private ColumnMapping requireId() {
        ColumnMapping id = mTable.getIdColumn();
        if (id == null) {
            throw new IllegalStateException("table " + mTable.getName() + " has no id column");
        }
        return id;
    }

    /** 返回新行的 rowid，失败为 -1。 */
    public long insert(T entity) {
        ContentValues values = mTable.toContentValues(entity, false);
        long rowId = mEasySql.getDatabase().insert('"' + mTable.getName() + '"', null, values);
        ColumnMapping id = mTable.getIdColumn();
        if (rowId != -1 && id != null && id.isAutoGen()) {
            id.setId(entity, rowId);
        }
        return rowId;
    }

    /** 按主键更新全部列，返回受影响行数。 */
    public int update(T entity) {
        ColumnMapping id = requireId();
        ContentValues values = mTable.toContentValues(entity, false);
        values.remove(id.getName());
        return mEasySql.getDatabase().update('"' + mTable.getName() + '"', values,
                '"' + id.getName() + "\" = ?", new String[]{String.valueOf(id.getDbValue(entity))});
    }

    public int delete(T entity) {
        return deleteById(requireId().getDbValue(entity));
    }

    public int deleteById(Object idValue) {
        return mEasySql.getDatabase().delete('"' + mTable.getName() + '"',
                '"' + requireId().getName() + "\" = ?", new String[]{String.valueOf(idValue)});
    }

    public int deleteBy(WhereBuilder where) {
        if (where == null || where.isEmpty()) {
            return deleteAll();
        }
        return mEasySql.getDatabase().delete('"' + mTable.getName() + '"', where.getSql(), where.getArgs());
    }

    public int deleteAll() {
        return mEasySql.getDatabase().delete('"' + mTable.getName() + '"', "1", null);
    }
}
