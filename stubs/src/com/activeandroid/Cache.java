// Stand-in for ActiveAndroid (not served by any registry): table info per Model, creating each table on first use.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    private static final Map<Class<?>, TableInfo> tables = new HashMap<>();

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = tables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            ActiveAndroid.execSQL(info.createSql());
            tables.put(type, info);
        }
        return info;
    }

    public static SQLiteDatabase openDatabase() {
        return ActiveAndroid.database;
    }

    static synchronized void clear() {
        tables.clear();
    }
}
