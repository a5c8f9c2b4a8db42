/*
 * Stores finished downloads in one SQLite table through a process-wide helper made from the SDK
 * context; rows are read back into DownloadItem objects by package or all at once, and removed by
 * APK path.
 */
package com.ap.android.trunk.sdk.ad.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ap.android.trunk.sdk.core.APCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The finished APK downloads whose apps are not installed yet: one row per DownloadItem, a column per stored field.
 */
public class DownloadDatabase extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "downloads";
    private static final String DB_NAME = "ap_downloads.db";
    /**
     * The order counts: onCreate builds the table from it, read fills fields by position 0 to 5,
     * and query and delete pick columns by index.
     */
    private static final String[] COLUMNS = {"targetPath", "packageName", "taskId", "extra", "filePath", "adPlatform"};
    private static DownloadDatabase instance;

    private DownloadDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * the one store over the SDK's context; null while the SDK has none
     */
    public static synchronized DownloadDatabase getInstance() {
        // Creation waits for the SDK context; until it exists every call returns null, and
        // afterwards the same helper is returned.
        if (instance == null && APCore.getContext() != null) {
            instance = new DownloadDatabase(APCore.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining puts " TEXT, " between names and one " TEXT" after the last, giving targetPath
        // TEXT, packageName TEXT, and so on to adPlatform TEXT, all text columns.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * the items of this package, oldest first; empty when there are none
     */
    public List<DownloadItem> query(String packageName) {
        return read(COLUMNS[1] + " = ?", new String[]{packageName});
    }

    public List<DownloadItem> queryAll() {
        return read(null, null);
    }

    /**
     * removes the rows of this item's APK file
     */
    public void delete(DownloadItem item) {
        // Every row with this targetPath goes, duplicates included.
        getWritableDatabase().delete(TABLE_NAME, COLUMNS[0] + " = ?", new String[]{item.targetPath});
    }

    private List<DownloadItem> read(String selection, String[] args) {
        List<DownloadItem> items = new ArrayList<>();
        // Ordering by the autoincrement _id returns rows in insertion order; try-with-resources
        // closes the cursor even when reading throws.
        try (Cursor cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, selection, args, null, null, "_id")) {
            while (cursor.moveToNext()) {
                DownloadItem item = new DownloadItem();
                item.targetPath = cursor.getString(0);
                item.packageName = cursor.getString(1);
                item.taskId = cursor.getString(2);
                item.extra = cursor.getString(3);
                item.filePath = cursor.getString(4);
                item.adPlatform = cursor.getString(5);
                items.add(item);
            }
        }
        return items;
    }
}
