// Stand-in for ActiveAndroid (not served by any registry): opens the app's SQLite database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    static SQLiteDatabase database;

    public static synchronized void initialize(Context context) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        Cache.clear();
    }

    public static void execSQL(String sql) {
        database.execSQL(sql);
    }
}
