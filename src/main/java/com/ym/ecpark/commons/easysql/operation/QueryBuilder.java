package com.ym.ecpark.commons.easysql.operation;

import android.database.Cursor;

import com.ym.ecpark.commons.easysql.EasySql;
import com.ym.ecpark.commons.easysql.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询：where/and 组合条件，orderBy 排序，all/first/count 执行。
 */
public class QueryBuilder<T> {

    private final EasySql mEasySql;
    private final TableInfo<T> mTable;
    private final WhereBuilder mWhere = WhereBuilder.b();
    private final StringBuilder mOrderBy = new StringBuilder();

    public QueryBuilder(EasySql easySql, TableInfo<T> table) {
        mEasySql = easySql;
        mTable = table;
    }

    public QueryBuilder<T> where(String column, String op, Object value) {
        mWhere.and(column, op, value);
        return this;
    }

    public QueryBuilder<T> and(String column, String op, Object value) {
        mWhere.and(column, op, value);
        return this;
    }

    /** desc 为 true 时降序；多次调用按调用顺序排序。 */
    public QueryBuilder<T> orderBy(String column, boolean desc) {
        if (mOrderBy.length() > 0) {
            mOrderBy.append(", ");
        }
        mOrderBy.append('"').append(column).append("\" ").append(desc ? "DESC" : "ASC");
        return this;
    }

    private String whereSql() {
        return mWhere.isEmpty() ? "" : " WHERE " + mWhere.getSql();
    }

    private List<T> select(String limit) {
        String sql = "SELECT * FROM \"" + mTable.getName() + "\"" + whereSql()
                + (mOrderBy.length() > 0 ? " ORDER BY " + mOrderBy : "")
                + (limit != null ? " LIMIT " + limit : "");
        List<T> list = new ArrayList<>();
        try (Cursor c = mEasySql.getDatabase().rawQuery(sql, mWhere.getArgs())) {
            while (c.moveToNext()) {
                list.add(mTable.fromCursor(c));
            }
        }
        return list;
    }

    public List<T> all() {
        return select(null);
    }

    /** 第一行；没有时为 null。 */
    public T first() {
        List<T> list = select("1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        String sql = "SELECT COUNT(*) FROM \"" + mTable.getName() + "\"" + whereSql();
        try (Cursor c = mEasySql.getDatabase().rawQuery(sql, mWhere.getArgs())) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
