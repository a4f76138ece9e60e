package com.ym.ecpark.commons.easysql.table;

/**
 * SQLite 列类型。
 */
public enum ColumnType {
    INTEGER, REAL, TEXT, BLOB
}
