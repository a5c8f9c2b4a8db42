/*
 * Stores analytics events as rows in SQLite tables at a caller-chosen file path, each row holding
 * an auto-increment id, a uuid and a content string. Callers get an instance through init, call
 * open to obtain the sqLiteDatabase handle that every other method shares, create tables with
 * createTableIfNotExist, then insert, page through and delete events by uuid. Most public methods
 * return quietly, or return an empty list, while the handle is null or closed, so work done before
 * open or after a failed open is dropped without error. close releases that handle.
 */
package com.ap.android.trunk.sdk.core.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.DBUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class EventDB extends SQLiteOpenHelper {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private static final int DB_VERSION = 1;
    // 自增主键列
    private static final String COLUMN_ID = StringFog.a(new byte[]{}, new byte[]{});
    // unique值，判断事件唯一
    private static final String COLUMN_EVENT_UUID = StringFog.a(new byte[]{}, new byte[]{});
    // 事件详细信息
    private static final String COLUMN_EVENT_CONTENT = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * The single connection used by every query; it stays null until open succeeds and is not
     * recreated by the other methods.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Set only by the private constructor, so an instance built through the public constructor has
     * no path and open returns early for it.
     */
    private String dbFullPath;

    private EventDB(String dbFullFilePath) {
        // The application context comes from APCore and the file path doubles as the helper's
        // database name, so the getWritableDatabase fallback in open targets the same file.
        this(APCore.getContext(), dbFullFilePath, null, DB_VERSION);
        this.dbFullPath = dbFullFilePath;
    }

    public EventDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 创建EventDB实例，路径为空时返回null
     */
    public static EventDB init(String dbFullFilePath) {
        // Null and "" are both rejected here, so callers must handle a null instance rather than
        // an exception.
        if (TextUtils.isEmpty(dbFullFilePath)) {
            return null;
        }
        return new EventDB(dbFullFilePath);
    }

    /**
     * 创建tableName表
     */
    public void createTableIfNotExist(String tableName) {
        // Requires a successful open first; an empty table name is ignored rather than producing
        // broken SQL.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(tableName)) {
            return;
        }
        String sql = StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + COLUMN_ID + StringFog.a(new byte[]{}, new byte[]{}) +
                COLUMN_EVENT_UUID + StringFog.a(new byte[]{}, new byte[]{}) + COLUMN_EVENT_CONTENT + StringFog.a(new byte[]{}, new byte[]{});
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + sql);
        sqLiteDatabase.execSQL(sql);
    }

    /**
     * 开启或读写数据库
     */
    public void open() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(dbFullPath)) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            // Opens the file directly by path, creating it if absent, instead of going through the
            // helper; onCreate and onUpgrade therefore never shape the schema.
            sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFullPath, null);
            if (!sqLiteDatabase.isOpen()) {
                // Fallback to the helper's own writable connection when the direct handle came
                // back closed.
                sqLiteDatabase = getWritableDatabase();
            }
        } catch (Throwable e) {
            // Failures are logged and swallowed, leaving sqLiteDatabase null or at its previous
            // value, which later calls then treat as closed.
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }


    /**
     * 插入事件
     */
    public void insertEvent(String tableName, final String UUID, final String content) {
        // The table name is not checked, only the uuid and content; the row id returned by insert
        // is discarded, so a failed insert is visible only in the log.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(UUID)
                || TextUtils.isEmpty(content)) {
            return;
        }
        ContentValues cv = DBUtils.buildContentValues(
                new String[]{COLUMN_EVENT_UUID, COLUMN_EVENT_CONTENT},
                new String[]{UUID, content});
        sqLiteDatabase.insert(tableName, null, cv);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + UUID);
    }

    /**
     * 从数据库中按批量查询数据
     */
    public LinkedList<EventEntity> queryEvents(String tableName, int index, int count) {
        LinkedList<EventEntity> events = new LinkedList<>();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || count < 0 || index < 0) {
            return events;
        }
        Cursor cursor;
        // index is bound as the only selection argument and count becomes the LIMIT clause; for
        // example index 0 and count 50 returns at most 50 rows.
        cursor = sqLiteDatabase.query(tableName, null, StringFog.a(new byte[]{}, new byte[]{}), new String[]{String.valueOf(index)}, null, null, StringFog.a(new byte[]{}, new byte[]{}), String.valueOf(count));
        // The helper closes the cursor itself, so nothing here needs a finally block.
        LinkedList<EventEntity> resultList = queryAllEventFromCursor(cursor);
        events.addAll(resultList);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + index + StringFog.a(new byte[]{}, new byte[]{}) + count + StringFog.a(new byte[]{}, new byte[]{}) + events.size() + StringFog.a(new byte[]{}, new byte[]{}) + events);
        return events;
    }


    /**
     * Unlike the public methods this has no null or open check and hands the open cursor to the
     * caller, who must close it.
     */
    Cursor queryEvent(String tableName, String UUID) {
        return sqLiteDatabase.query(tableName, null, StringFog.a(new byte[]{}, new byte[]{}), new String[]{UUID}, null, null, null);
    }

    /**
     * 从数据库找出UUID对应的事件，并删除此事件
     */
    public void deleteEvent(String tableName, final String UUID, String receiver) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || TextUtils.isEmpty(UUID)) {
            return;
        }

        // Returns the number of rows removed, normally 0 or 1; receiver is used only in the log
        // line.
        int delRsCount = sqLiteDatabase.delete(tableName, StringFog.a(new byte[]{}, new byte[]{}), new String[]{UUID});
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + receiver + StringFog.a(new byte[]{}, new byte[]{}) + UUID + StringFog.a(new byte[]{}, new byte[]{}) + delRsCount);
    }

    /**
     * 从数据库找出UUID对应的事件，并删除此事件
     */
    public void deleteEvents(String tableName, final String[] UUIDs, String receiver) {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || UUIDs == null || UUIDs.length == 0) {
            return;
        }
        // The uuids are joined into text that is placed directly in the where clause instead of
        // being bound as arguments, which is why selectionArgs is null.
        String whereStr = StringUtils.join(UUIDs);
        int delRsCount = sqLiteDatabase.delete(tableName, StringFog.a(new byte[]{}, new byte[]{}) + whereStr + StringFog.a(new byte[]{}, new byte[]{}), null);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + tableName + StringFog.a(new byte[]{}, new byte[]{}) + UUIDs.length + StringFog.a(new byte[]{}, new byte[]{}) + receiver + StringFog.a(new byte[]{}, new byte[]{}) + delRsCount + StringFog.a(new byte[]{}, new byte[]{}) + Arrays.toString(UUIDs));
    }

    /**
     * 关闭数据库
     */
    @Override
    public void close() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Left empty because tables are created on demand by createTableIfNotExist rather than when
     * the helper first creates the database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 将查找到的数据转化成可识别的事件信息
     */
    private LinkedList<EventEntity> queryAllEventFromCursor(Cursor cursor) {
        LinkedList<EventEntity> events = new LinkedList<>();
        if (cursor != null) {
            try {
                EventEntity event;
                String UUID;
                String content;
                int index;
                // Column indexes are looked up once, before the loop, instead of once per row.
                int uuidColumnIndex = cursor.getColumnIndex(COLUMN_EVENT_UUID);
                int contentColumnIndex = cursor.getColumnIndex(COLUMN_EVENT_CONTENT);
                int idColumnIndex = cursor.getColumnIndex(COLUMN_ID);
                while (cursor.moveToNext()) {
                    UUID = cursor.getString(uuidColumnIndex);
                    content = cursor.getString(contentColumnIndex);
                    index = cursor.getInt(idColumnIndex);
                    event = new EventEntity();
                    event.setUuid(UUID);
                    event.setContent(content);
                    event.setIndex(index);
                    // addFirst reverses the cursor order: rows read as A, B, C end up in the list
                    // as C, B, A.
                    events.addFirst(event);
                }
            } catch (Throwable e) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            } finally {
                // Runs on both normal and failing paths, so the cursor never outlives this method.
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Relies on an open connection, because getTableList queries sqLiteDatabase with no null
     * check.
     */
    boolean isTableExist(String tableName) {
        List<String> list = getTableList();
        if (list.size() == 0) {
            return false;
        }
        return list.contains(tableName);
    }


    int getTableCount() {
        List<String> list = getTableList();
        // List.remove(Object) removes only the first match and does nothing when the name is
        // absent, so the first removal needs no contains check; the count excludes these names.
        list.remove(StringFog.a(new byte[]{}, new byte[]{}));
        if (list.contains(StringFog.a(new byte[]{}, new byte[]{})))
            list.remove(StringFog.a(new byte[]{}, new byte[]{}));
        return list.size();
    }


    private List<String> getTableList() {
        // Each result row is read through column 0 only, so the query is expected to return table
        // names as its first column.
        Cursor cursor = sqLiteDatabase.rawQuery(StringFog.a(new byte[]{}, new byte[]{}), null);
        List<String> list = new ArrayList<>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }
            } catch (Throwable e) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            } finally {
                cursor.close();
            }
        }
        return list;
    }


}
