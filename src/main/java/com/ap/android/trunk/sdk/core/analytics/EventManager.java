/*
 * Collects analytics events, keeps them in an on-disk database through two EventStorage tables,
 * and uploads them in batches through CoreUtils.requestApi. Callers get the singleton, call start
 * once, then send events with onEvent or onErrorEvent. Events sent before start are held in a
 * static set and replayed after doStart. doStart runs on AsyncTaskExecutor: it prepares a database
 * file named from the app ID and SDK version, opens both tables, reports what they load from disk,
 * deletes other versions' files and starts a timer. Sync events trigger an upload right after they
 * are stored, while async events wait for the two-minute timer.
 */
package com.ap.android.trunk.sdk.core.analytics;

import android.text.TextUtils;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.JSONUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.NetworkStateUtils;
import com.ap.android.trunk.sdk.core.utils.net.ResponseCallback;
import com.ap.android.trunk.sdk.core.utils.AppConfig;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.core.utils.thread.handler.DelayedTaskRunner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class EventManager {
    private final static String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private final static String SYNC_TABLE_NAME = StringFog.a(new byte[]{}, new byte[]{});
    private final static String ASYNC_TABLE_NAME = StringFog.a(new byte[]{}, new byte[]{});
    private final static String DB_DIR_NAME = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Upper bound of events per upload request; for example, 65 pending events go out as three
     * requests of 30, 30 and 5.
     */
    private final static int BATCH_REPORT_COUNT = 30;
    /**
     * 2 * 60 * 1000 = 120000 ms, used as both the initial delay and the period of the async report
     * timer.
     */
    private final static int ASYNC_EVENT_REPORT_INTERVAL = 2 * 60 * 1000;

    /**
     * Flipped once by start; onEvent reads it to choose between immediate handling and buffering.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Assigned by doStart on the executor thread, so it stays null until then; handleEventEntity
     * checks for null before use.
     */
    private EventStorage syncStorage;
    private EventStorage asyncStorage;
    private Timer asyncEventReportTimer;

    private static EventManager instance;

    /**
     * Static buffer filled by onEvent while started is false; startReportEventBeforeManagerStart
     * replays every entry as an async event.
     */
    private static Set<EventEntity> eventsBeforeManagerStarted = new HashSet<>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires a non-empty eventId and type. Each event gets a fresh random UUID. If extInfo is
     * not a JSON object, buildEvent throws and eventEntity stays null, so neither branch below
     * stores anything. The method shares the instance monitor with start and doReport.
     */
    public synchronized void onEvent(String eventId, String type, String extInfo, long value, boolean isSync) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(type)) {
            return;
        }

        final String uuid = UUID.randomUUID().toString();
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}) + isSync + StringFog.a(new byte[]{}, new byte[]{}) + uuid + StringFog.a(new byte[]{}, new byte[]{}) + type + StringFog.a(new byte[]{}, new byte[]{}) + eventId + StringFog.a(new byte[]{}, new byte[]{}) + extInfo);
        EventEntity eventEntity = null;
        try {
            eventEntity = buildEvent(uuid, eventId, type, extInfo, value);
        } catch (JSONException e) {
        }

        if (started.get()) {
            handleEventEntity(eventEntity, isSync);
        } else {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            if (eventEntity != null) {
                eventsBeforeManagerStarted.add(eventEntity);
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + eventsBeforeManagerStarted.size());
            }
        }
    }

    /**
     * Moves the storage write, and for sync events the upload, off the caller's thread onto
     * AsyncTaskExecutor.
     */
    private void handleEventEntity(final EventEntity eventEntity, final boolean isSync) {
        if (eventEntity == null) {
            return;
        }
        AsyncTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (isSync) {
                    if (syncStorage != null) {
                        syncStorage.addEvent(eventEntity);
                        // Uploads everything currently cached in the sync storage, not just this
                        // event.
                        doReport(true);
                    }
                } else {
                    if (asyncStorage != null) {
                        asyncStorage.addEvent(eventEntity);
                    }
                }
            }
        });
    }

    /**
     * Maximum characters per error chunk (30000).
     */
    private final static int PART_OF_ERROR_MAX_LENGTH = 30 * 1000;

    /**
     * Long error text is sent as several async events, one per chunk, each with its chunk index
     * and chunk text under two keys of a JSON object passed as extInfo. Empty errInfo sends
     * nothing.
     */
    public void onErrorEvent(String eventId, String type, String errInfo, long value) {
        if (CoreUtils.isEmpty(errInfo)) {
            return;
        }
        List<String> errorInfos = splitErrString2List(errInfo);
        for (int i = 0; i < errorInfos.size(); i++) {
            Map<String, Object> extInfo = new HashMap<>();
            extInfo.put(StringFog.a(new byte[]{}, new byte[]{}), i);
            extInfo.put(StringFog.a(new byte[]{}, new byte[]{}), errorInfos.get(i));
            onEvent(eventId, type, new JSONObject(extInfo).toString(), value, false);
        }
    }

    private List<String> splitErrString2List(String errInfo) {
        List<String> errorPartsList = new ArrayList<>();
        int fullLength = errInfo.length();
        if (fullLength <= PART_OF_ERROR_MAX_LENGTH) {
            errorPartsList.add(errInfo);
        } else {
            // Ceiling division: a 65000-character string gives (65000 + 29999) / 30000 = 3 parts.
            int partCount = (fullLength + PART_OF_ERROR_MAX_LENGTH - 1) / PART_OF_ERROR_MAX_LENGTH;
            for (int i = 0; i < partCount; i++) {
                // With 65000 characters the parts are [0, 30000), [30000, 60000) and [60000,
                // 65000); only the last part may be shorter.
                errorPartsList.add((i == partCount - 1) ? errInfo.substring(i * PART_OF_ERROR_MAX_LENGTH, fullLength) : errInfo.substring(i * PART_OF_ERROR_MAX_LENGTH, (i + 1) * PART_OF_ERROR_MAX_LENGTH));
            }
        }
        return errorPartsList;
    }

    public synchronized void start() {
        // compareAndSet lets exactly one caller schedule doStart; later calls only log.
        if (!started.compareAndSet(false, true)) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        AsyncTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                doStart();
            }
        });
    }

    private void doStart() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        // makeDBFileName returns null when the app ID or SDK version is empty, and checkDBFile
        // then returns a null path as well.
        String dbFileName = makeDBFileName(APCore.getAppID(), APCore.getSdkVersion());
        String filePath = checkDBFile(dbFileName);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + filePath);
        // The database is opened only when init returns one, but both storages are created either
        // way with the same eventDB.
        EventDB eventDB = EventDB.init(filePath);
        if (eventDB != null) {
            eventDB.open();
        }
        syncStorage = EventStorage.init(SYNC_TABLE_NAME, eventDB);
        asyncStorage = EventStorage.init(ASYNC_TABLE_NAME, eventDB);

        // Starts loading each table from the database and begins uploading what it has; the sync
        // table goes first.
        storageStartLoadAndReportAllLoadedCache(true);
        storageStartLoadAndReportAllLoadedCache(false);

        // Runs after the current file is open, so only files with a different name are removed.
        removeOtherVersionsDBFile(dbFileName);

        startAsyncTimer();
        // Pre-start events are replayed last, after the storages exist and the timer runs.
        startReportEventBeforeManagerStart();
    }

    private void startReportEventBeforeManagerStart() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + eventsBeforeManagerStarted.size());
        for (EventEntity entity : eventsBeforeManagerStarted) {
            handleEventEntity(entity, false);
        }
    }

    private void storageStartLoadAndReportAllLoadedCache(boolean isSync) {
        EventStorage storage = isSync ? syncStorage : asyncStorage;
        storage.startLoad();
        reportAllCache(isSync);
    }

    /**
     * Uploads what the storage has loaded so far. While isDBCacheLoadFinish reports false, it
     * re-posts itself every 400 ms (50 * 8), so rows that finish loading later are uploaded too.
     */
    private void reportAllCache(final boolean isSync) {
        doReport(isSync);
        EventStorage storage = isSync ? syncStorage : asyncStorage;
        if (storage != null && !storage.isDBCacheLoadFinish()) {
            DelayedTaskRunner.postDelayed(APCore.getContext(), new Runnable() {
                @Override
                public void run() {
                    reportAllCache(isSync);
                }
            }, 50 * 8);
        }
    }

    /**
     * The random number only tags log lines so overlapping calls from the executor, timer and
     * delayed runner can be told apart; synchronized keeps those calls from draining the same
     * storage at once.
     */
    private synchronized void doReport(final boolean isSync) {
        int thread = Math.abs(UUID.randomUUID().toString().hashCode());
        final String thisThreadTag = String.format(StringFog.a(new byte[]{}, new byte[]{}), thread);

        LogUtils.i(TAG, thisThreadTag + StringFog.a(new byte[]{}, new byte[]{}) + isSync);

        // Without a network or a configured URL, the method returns before the cache is drained,
        // so events stay stored for a later call.
        if (!isNetSupportToReport()) {
            LogUtils.e(TAG, thisThreadTag + StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }

        final EventStorage storage = isSync ? syncStorage : asyncStorage;
        // Drains the storage's in-memory cache. From here on each page is owned by its request
        // callback.
        final LinkedList<EventEntity> dataList = storage.getAllEventsAndClear();
        LogUtils.i(TAG, thisThreadTag + StringFog.a(new byte[]{}, new byte[]{}) + isSync + StringFog.a(new byte[]{}, new byte[]{}) + dataList.size() + StringFog.a(new byte[]{}, new byte[]{}) + (int) Math.ceil(dataList.size() * 1.0f / BATCH_REPORT_COUNT) + StringFog.a(new byte[]{}, new byte[]{}) + dataList);
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        int page = -1;
        // Splits the drained list into pages of at most BATCH_REPORT_COUNT; 65 events give pages
        // 0, 1 and 2 with 30, 30 and 5 events.
        while (dataList.size() > 0) {
            page++;
            final String thisPageTag = String.format(StringFog.a(new byte[]{}, new byte[]{}), thread, page);
            final LinkedList<EventEntity> tmpList = new LinkedList<>();
            final int reportCount = Math.min(dataList.size(), BATCH_REPORT_COUNT);
            for (int i = 0; i < reportCount; i++) {
                tmpList.add(dataList.get(i));
            }
            // Shrinks dataList by the page just taken, which is what lets the while loop end.
            dataList.removeAll(tmpList);
            LogUtils.i(TAG, thisPageTag + StringFog.a(new byte[]{}, new byte[]{}) + reportCount + StringFog.a(new byte[]{}, new byte[]{}) + tmpList);
            // Each page is its own request. Success deletes the page's rows from the database, and
            // failure puts the page back into the storage cache, where the next doReport picks it
            // up again.
            CoreUtils.requestApi(StringFog.a(new byte[]{}, new byte[]{}), buildReportMap(tmpList), new ResponseCallback() {
                @Override
                public void before() {

                }

                @Override
                public void success(Map<String, Object> result) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), thisPageTag + StringFog.a(new byte[]{}, new byte[]{}));
                    storage.removeEventsFromDB(tmpList, StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void fail(int statusCode, String msg) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), thisPageTag + StringFog.a(new byte[]{}, new byte[]{}));
                    storage.addEventsToCache(tmpList);
                }

                @Override
                public void cancel() {

                }

                @Override
                public void after() {

                }
            });
        }
    }

    private boolean isNetSupportToReport() {
        return isNetworkAvailable() && isUrlAvailable();
    }

    /**
     * Needs an app config in which a config value names a URL that resolves to a non-empty string,
     * plus a non-empty version; any missing piece gives false.
     */
    private boolean isUrlAvailable() {
        AppConfig appConfig = APConfigManager.getInstance().getAppConfig();
        if (appConfig != null) {
            String urlKey = appConfig.getConfigValue(StringFog.a(new byte[]{}, new byte[]{}));
            String url = CoreUtils.isNotEmpty(urlKey) ? appConfig.getUrl(urlKey) : "";
            String version = appConfig.getVersion(StringFog.a(new byte[]{}, new byte[]{}));
            if (CoreUtils.isEmpty(url) || CoreUtils.isEmpty(version)) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }


    /**
     * Any network type other than NET_TYPE_NONE counts as available.
     */
    private boolean isNetworkAvailable() {
        // network type 3 means no network
        return (NetworkStateUtils.getNetType(APCore.getContext()) != NetworkStateUtils.NET_TYPE_NONE);
    }

    /**
     * The Timer is created once and kept in the field. The task only reports async events, since
     * sync events are uploaded as they arrive.
     */
    private void startAsyncTimer() {
        if (asyncEventReportTimer == null) {
            asyncEventReportTimer = new Timer(StringFog.a(new byte[]{}, new byte[]{}));
        }
        TimerTask reportTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                doReport(false);
            }
        };
        asyncEventReportTimer.schedule(reportTask, ASYNC_EVENT_REPORT_INTERVAL, ASYNC_EVENT_REPORT_INTERVAL);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
    }

    /**
     * Lists the database directory and compares each file name, cut at the first match of the
     * separator, with the current database name. Every file that differs is deleted, leaving only
     * the database for this app ID and SDK version. A null or empty name skips the cleanup.
     */
    private void removeOtherVersionsDBFile(String dbFileName) {
        if (TextUtils.isEmpty(dbFileName)) {
            return;
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        String dbFileOldPath = dbSaveRootDir();
        File dbSaveRootDir = new File(dbFileOldPath);
        File[] files = dbSaveRootDir.listFiles();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + (files != null ? files.length : 0));
        if (files != null && files.length > 0) {
            for (File file : files) {
                String fileName = file.getName().split(StringFog.a(new byte[]{}, new byte[]{}))[0];

                if (!dbFileName.equals(fileName)) {
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + fileName);
                    file.delete();
                }
            }
        }
    }

    /**
     * Parses each stored content string back into a JSON object and then a Map, and places the
     * list under a single key. Entries whose content fails to parse are left out of the request
     * but are still part of the page handled by the callback.
     */
    private Map<String, Object> buildReportMap(LinkedList<EventEntity> data) {
        List<Map<String, Object>> eventList = new ArrayList<>();
        for (EventEntity event : data) {
            String content = event.getContent();
            try {
                JSONObject contentJson = new JSONObject(content);
                Map<String, Object> map = JSONUtils.toMap(contentJson);
                eventList.add(map);
            } catch (JSONException e) {
            }
        }

        Map<String, Object> rst = new HashMap<>();
        rst.put(StringFog.a(new byte[]{}, new byte[]{}), eventList);
        return rst;
    }

    /**
     * Makes sure the database directory exists as a directory: a plain file with its name is
     * deleted before mkdirs. Then makes sure the database path exists as a file. An IOException
     * from createNewFile is swallowed, and the path is returned anyway.
     */
    private static String checkDBFile(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return null;
        }
        String dbFileDirPath = dbSaveRootDir();
        File dirFile = new File(dbFileDirPath);
        if (dirFile.exists() && dirFile.isFile()) {
            dirFile.delete();
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String dbFilePath = dbFileDirPath + File.separator + dbName + StringFog.a(new byte[]{}, new byte[]{});
        File dbFile = new File(dbFilePath);
        if (dbFile.exists() && dbFile.isDirectory()) {
            dbFile.delete();
        }
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
            }
        }
        return dbFilePath;
    }

    private static String makeDBFileName(String appId, String sdkVersion) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(sdkVersion)) {
            return null;
        }
        // The file name is the MD5 of the app ID followed by the SDK version, so it changes
        // whenever either value changes.
        return CoreUtils.md5(appId + sdkVersion);
    }


    /**
     * Lives under the app's private files directory, so no storage permission is needed.
     */
    private static String dbSaveRootDir() {
        return APCore.getContext().getFilesDir().getAbsolutePath() + File.separator + DB_DIR_NAME;
    }

    /**
     * Builds a map holding eventId, type, value and, when present, extInfo parsed into a nested
     * JSON object. It then serializes the map to the content string. Malformed extInfo makes the
     * JSONObject constructor throw, and onEvent treats that as no event.
     */
    private EventEntity buildEvent(String uuid, String eventId, String type, String extInfo, long value) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        map.put(StringFog.a(new byte[]{}, new byte[]{}), eventId);
        map.put(StringFog.a(new byte[]{}, new byte[]{}), type);
        if (!TextUtils.isEmpty(extInfo)) {
            map.put(StringFog.a(new byte[]{}, new byte[]{}), new JSONObject(extInfo));
        }
        map.put(StringFog.a(new byte[]{}, new byte[]{}), value);

        JSONObject eventJO = new JSONObject(map);
        String contentStr = eventJO.toString();

        EventEntity eventEntity = new EventEntity();
        eventEntity.setContent(contentStr);
        eventEntity.setUuid(uuid);
        return eventEntity;
    }

    /**
     * True once doStart has assigned asyncStorage, even if the database itself failed to
     * initialise.
     */
    public boolean isAsyncDbExist() {
        return asyncStorage != null;
    }
}
