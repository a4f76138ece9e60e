package com.ym.ecpark.commons.easysql.operation;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * WHERE 条件：列名与运算符写入 SQL，值一律作为参数绑定。
 * "BETWEEN" 的值为两个元素的数组。
 */
public class WhereBuilder {

    private final StringBuilder mSql = new StringBuilder();
    private final List<String> mArgs = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (mSql.length() > 0) {
            mSql.append(" AND ");
        }
        mSql.append('"').append(column).append("\" ");
        if ("BETWEEN".equalsIgnoreCase(op.trim())) {
            mSql.append("BETWEEN ? AND ?");
            mArgs.add(String.valueOf(Array.get(value, 0)));
            mArgs.add(String.valueOf(Array.get(value, 1)));
        } else {
            mSql.append(op).append(" ?");
            mArgs.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public boolean isEmpty() {
        return mSql.length() == 0;
    }

    public String getSql() {
        return mSql.toString();
    }

    public String[] getArgs() {
        return mArgs.toArray(new String[0]);
    }
}
