/*
 * Small SQLite helpers: one pairs column names with string values into ContentValues, and the
 * other inserts a single row through a helper's writable database.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUtils {

    private static final String TAG = "DBUtils";

    /**
     * Pairs each column with the value at its index, up to the shorter of the two arrays.
     */
    public static ContentValues buildContentValues(String[] keys, String[] values) {
        ContentValues values1 = new ContentValues();
        // Keys or values beyond the shorter array are dropped, and a repeated key keeps its later
        // value.
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            values1.put(keys[i], values[i]);
        }
        return values1;
    }

    /**
     * Inserts one row; the row id, or -1 when it fails.
     */
    public static long doInsert(Context context, SQLiteOpenHelper db, String table, ContentValues values) {
        try {
            // insert already returns -1 for a row it cannot add; the catch also maps exceptions,
            // such as a database that will not open, to -1, so callers check a single value.
            return db.getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            LogUtils.w(TAG, "insert failed", e);
            return -1;
        }
    }
}
