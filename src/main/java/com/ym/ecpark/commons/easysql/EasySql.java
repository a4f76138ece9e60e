package com.ym.ecpark.commons.easysql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ym.ecpark.commons.easysql.operation.CurdBuilder;
import com.ym.ecpark.commons.easysql.operation.QueryBuilder;
import com.ym.ecpark.commons.easysql.table.TableInfo;
import com.ym.ecpark.obd.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻量 ORM：实体类通过 Table / Column 注解映射到 SQLite 表，第一次用到时建表。
 * 条件中的值都作为参数绑定。
 */
public class EasySql {

    private static final String DEFAULT_DB_NAME = "easy_sql.db";
    private static final int DB_VERSION = 1;

    private static EasySql sDefault;

    private final SQLiteOpenHelper mHelper;
    private final Map<Class<?>, TableInfo<?>> mTables = new HashMap<>();

    private EasySql(Context context, String dbName) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized EasySql getDefault() {
        if (sDefault == null) {
            sDefault = new EasySql(AppContext.getInstance(), DEFAULT_DB_NAME);
        }
        return sDefault;
    }

    public SQLiteDatabase getDatabase() {
        return mHelper.getWritableDatabase();
    }

    /** 表信息；第一次取某个类时建表并执行其 onCreated 语句。 */
    @SuppressWarnings("unchecked")
    public synchronized <T> TableInfo<T> table(Class<T> clazz) {
        TableInfo<T> info = (TableInfo<T>) mTables.get(clazz);
        if (info == null) {
            info = new TableInfo<>(clazz);
            SQLiteDatabase db = getDatabase();
            db.execSQL(info.createTableSql());
            if (!TextUtils.isEmpty(info.getOnCreated())) {
                db.execSQL(info.getOnCreated());
            }
            mTables.put(clazz, info);
        }
        return info;
    }

    public <T> QueryBuilder<T> query(Class<T> clazz) {
        return new QueryBuilder<>(this, table(clazz));
    }

    public <T> CurdBuilder<T> curd(Class<T> clazz) {
        return new CurdBuilder<>(this, table(clazz));
    }
}
