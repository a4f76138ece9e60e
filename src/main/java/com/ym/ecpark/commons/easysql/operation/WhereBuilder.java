package com.ym.ecpark.commons.easysql.operation;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * WHERE 条件：列名与运算符写入 SQL，值一律作为参数绑定。
 * "BETWEEN" 的值为两个元素的数组，"IN" / "NOT IN" 的值为数组或集合。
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
        return append("AND", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return append("OR", column, op, value);
    }

    private static String arg(Object v) {
        if (v instanceof Boolean) {
            return ((Boolean) v) ? "1" : "0";
        }
        return String.valueOf(v);
    }

    private static List<Object> values(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            list.addAll((Collection<?>) value);
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private WhereBuilder append(String joiner, String column, String op, Object value) {
        if (mSql.length() > 0) {
            mSql.append(' ').append(joiner).append(' ');
        }
        String upper = op.trim().toUpperCase();
        mSql.append('"').append(column).append("\" ");
        if (value == null && ("=".equals(upper) || "IS".equals(upper))) {
            mSql.append("IS NULL");
        } else if (value == null && ("!=".equals(upper) || "<>".equals(upper) || "IS NOT".equals(upper))) {
            mSql.append("IS NOT NULL");
        } else if ("BETWEEN".equals(upper)) {
            List<Object> vs = values(value);
            if (vs.size() != 2) {
                throw new IllegalArgumentException("BETWEEN needs two values");
            }
            mSql.append("BETWEEN ? AND ?");
            mArgs.add(arg(vs.get(0)));
            mArgs.add(arg(vs.get(1)));
        } else if ("IN".equals(upper) || "NOT IN".equals(upper)) {
            List<Object> vs = values(value);
            mSql.append(upper).append(" (");
            for (int i = 0; i < vs.size(); i++) {
                mSql.append(i == 0 ? "?" : ", ?");
                mArgs.add(arg(vs.get(i)));
            }
            mSql.append(')');
        } else {
            mSql.append(op).append(" ?");
            mArgs.add(arg(value));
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
