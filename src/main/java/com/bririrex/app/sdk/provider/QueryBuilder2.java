package com.bririrex.app.sdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one table's selection for {@link VYProvider}: {@link #from} names the table and each
 * {@link #where} adds a condition (joined with AND, each in parentheses) and its arguments; a null
 * or empty condition adds nothing. The result runs as a query, update or delete.
 */
public class QueryBuilder2 {
    private String table;
    private final StringBuilder selection = new StringBuilder();
    private final List<String> selectionArgs = new ArrayList<>();

    public QueryBuilder2 from(String table) {
        this.table = table;
        return this;
    }

    public QueryBuilder2 where(String condition, String... args) {
        if (TextUtils.isEmpty(condition)) {
            if (args != null && args.length > 0) {
                throw new IllegalArgumentException("arguments without a condition");
            }
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        selection.append('(').append(condition).append(')');
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public String getSelection() {
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        return selectionArgs.toArray(new String[0]);
    }

    private void checkTable() {
        if (table == null) {
            throw new IllegalStateException("no table");
        }
    }

    public Cursor query(SQLiteDatabase db, String[] projection, String orderBy) {
        checkTable();
        return db.query(table, projection, getSelection(), getSelectionArgs(), null, null, orderBy);
    }

    public int update(SQLiteDatabase db, ContentValues values) {
        checkTable();
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    public int delete(SQLiteDatabase db) {
        checkTable();
        return db.delete(table, getSelection(), getSelectionArgs());
    }
}
