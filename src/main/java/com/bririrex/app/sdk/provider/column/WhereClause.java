/*
 * Holds one column, operator and value for a SQL-style condition, with the value turned into
 * literal text when the object is built.
 */
package com.bririrex.app.sdk.provider.column;

public class WhereClause {
    // 表列名
    public String column;
    // 操作符
    public String operator;
    // 操作值
    public String value;
    
    public WhereClause(String column, String operator, Object value) {
        super();
        this.column = column;
        this.operator = operator;
        // A null value leaves the field null. Integer, Long and Double go in bare, so 5 gives 5.
        // Anything else is wrapped in single quotes with inner quotes doubled, so it's becomes
        // 'it''s'.
        if (value != null) {
            if (value instanceof Integer || value instanceof Long || value instanceof Double) {
                this.value = String.valueOf(value);
            } else {
                this.value = "'" + value.toString().replace("'", "''") + "'";
            }
        }
    }
}
