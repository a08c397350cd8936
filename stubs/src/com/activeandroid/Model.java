// Stand-in for ActiveAndroid (not served by any registry): a row that saves and deletes itself.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                Object value = column.getValue().get(this);
                if (value == null) {
                    values.putNull(column.getKey());
                } else if (value instanceof Boolean) {
                    values.put(column.getKey(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Each Number is stored as a long, so a float or double drops its fraction,
                    // unlike ActiveAndroid, which stores those as REAL.
                    values.put(column.getKey(), ((Number) value).longValue());
                } else {
                    values.put(column.getKey(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = Cache.openDatabase().insert(info.getTableName(), null, values);
        } else {
            Cache.openDatabase().update(info.getTableName(), values, "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), "Id=?",
                new String[]{String.valueOf(mId)});
    }

    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        TableInfo info = Cache.getTableInfo(getClass());
        mId = cursor.getLong(cursor.getColumnIndex("Id"));
        for (Map.Entry<String, Field> column : info.columns.entrySet()) {
            int index = cursor.getColumnIndex(column.getKey());
            Field field = column.getValue();
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(this, cursor.isNull(index) ? null : cursor.getString(index));
            } else if (type == boolean.class) {
                field.setBoolean(this, cursor.getInt(index) != 0);
            } else if (type == long.class) {
                field.setLong(this, cursor.getLong(index));
            } else {
                // Other field types are all read with getInt, where ActiveAndroid reads each by
                // its own type.
                field.setInt(this, cursor.getInt(index));
            }
        }
    }
}
