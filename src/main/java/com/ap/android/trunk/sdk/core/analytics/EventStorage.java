/*
 * Keeps analytics events for one table in an in-memory queue and mirrors each one as an encrypted
 * row in EventDB. startLoad must be called first: it pages stored rows back into memory in batches
 * of 30, one batch every 100 ms on a single worker thread, until a short batch arrives or the cap
 * is hit. addEvent queues new events and their inserts, and getAllEventsAndClear hands the queue
 * to the caller. removeEventsFromDB deletes rows once the caller is done with them. All DB writes
 * run on the one worker thread, so they happen in the order they were queued.
 */
package com.ap.android.trunk.sdk.core.analytics;

import android.text.TextUtils;
import android.util.Base64;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EventStorage {

    private final EventDB eventDB;

    /**
     * 本地Event数量限制
     */
    private static final int EVENT_LIST_MAX_SIZE = 2000;
    /**
     * 批量载入的数量
     */
    private static final int BATCH_LOAD_LIMIT = 30;

    /**
     * IV and KEY are shared by encryptData and decryptContent, so stored rows can only be read
     * back with the same pair.
     */
    private static final String IV =
            StringFog.a(new byte[]{}, new byte[]{});
    private static final String KEY =
            StringFog.a(new byte[]{}, new byte[]{});

    /**
     * 不能保证顶部元素是最新元素
     */
    final ConcurrentLinkedQueue<EventEntity> events;

    private static final EventIndexComparator eventIndexComparator =
            new EventIndexComparator();

    private String TAG = StringFog.a(new byte[]{},
            new byte[]{});

    private final String tableName;

    /**
     * Volatile because the worker thread sets it and isDBCacheLoadFinish reads it from other
     * threads.
     */
    private volatile boolean isAllCacheLoaded = false;
    /**
     * The only thread that touches the DB after loading starts; being single-threaded keeps an
     * insert ahead of any later delete for the same uuid.
     */
    private final ScheduledExecutorService singleThread;

    protected EventStorage(String tableName, EventDB eventDB) {
        this.tableName = tableName;
        this.eventDB = eventDB;
        this.events = new ConcurrentLinkedQueue<>();
        singleThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread =
                        new Thread(runnable, StringFog.a(new byte[]{},
                                new byte[]{}));
                // Batch loads run on this thread, so an error escaping them is logged here rather
                // than lost.
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable throwable) {
                        LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), throwable);
                    }
                });
                return thread;
            }
        });
        // The table name is appended so log lines from different tables can be told apart.
        TAG += StringFog.a(new byte[]{}, new byte[]{}) + tableName;
    }

    public static EventStorage init(String tableName, EventDB eventDB) {
        return new EventStorage(tableName, eventDB);
    }

    /**
     * Reverses encryptData in three steps: Base64-decode the stored text, AES-decrypt it, then
     * Base64-decode again to get the plain content. The result holds only the content, so the
     * caller copies uuid and index onto it. Null means the row is unreadable.
     */
    private static EventEntity decryptContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        byte[] beforeAesContent = Base64.decode(content, Base64.DEFAULT);

        byte[] afterAesContent =
                CoreUtils.aesDecrypte(beforeAesContent, IV, KEY);
        if (afterAesContent == null) {
            return null;
        }

        String result;

        byte[] base64DecodeResult = Base64.decode(afterAesContent, Base64.DEFAULT);
        result = new String(base64DecodeResult);

        EventEntity eventEntity = new EventEntity();
        eventEntity.setContent(result);
        return eventEntity;
    }

    /**
     * Base64-encodes the content, AES-encrypts that, then Base64-encodes the ciphertext. Null or
     * empty content gives null. trim drops the line break that Base64.DEFAULT leaves at the end.
     */
    private static String encryptData(EventEntity event) throws Exception {
        if (event == null) {
            return null;
        }

        String beforeEncryptContent, base64EncodeResult;

        beforeEncryptContent = event.getContent();

        if (TextUtils.isEmpty(beforeEncryptContent)) {
            return null;
        }

        byte[] base64EncodeContent;
        base64EncodeContent =
                Base64.encode(
                        beforeEncryptContent.getBytes(
                                StringFog.a(new byte[]{}, new byte[]{})),
                        Base64.DEFAULT);

        byte[] aesEncryptedContent;
        aesEncryptedContent =
                CoreUtils.aesEncrypte(base64EncodeContent, IV, KEY);

        base64EncodeResult = Base64.encodeToString(aesEncryptedContent,
                Base64.DEFAULT);

        return base64EncodeResult.trim();
    }

    protected void startLoad() {

        // With no DB the storage is memory only, so there is nothing to load and loading counts as
        // finished at once.
        if (eventDB == null) {
            isAllCacheLoaded = true;
            return;
        }

        eventDB.createTableIfNotExist(tableName);
        // Integer.MAX_VALUE is the start index for the first batch; each later batch starts from
        // the smallest index seen in the one before.
        loadCachedEventsByBatch(BATCH_LOAD_LIMIT, Integer.MAX_VALUE);
    }

    /**
     * Loads one page of rows, then queues the next page unless this one was the last. For example,
     * 30 rows with indexes 70 to 99 leave loading unfinished, and the next call starts at 70.
     */
    private synchronized void loadCachedEventsByBatch(int batchSize,
                                                      final int startIndex) {

        LogUtils.i(TAG, StringFog.a(
                new byte[]{}, new byte[]{}) +
                batchSize + StringFog.a(new byte[]{}, new byte[]{}) + startIndex);

        final LinkedList<EventEntity> list =
                eventDB.queryEvents(tableName, startIndex, batchSize);

        // A batch shorter than batchSize means the table is exhausted; getFirst below only runs
        // after a full batch, so the list is never empty there.
        isAllCacheLoaded = list.size() < batchSize;

        int nextStartIndex = 0;
        if (!isAllCacheLoaded) {
            // The comparator sorts by ascending index, so the first element holds the smallest
            // index.
            Collections.sort(list, eventIndexComparator);
            nextStartIndex = list.getFirst().getIndex();
        }

        LogUtils.i(TAG,
                StringFog.a(new byte[]{}, new byte[]{}) + list.size() +
                        StringFog.a(
                                new byte[]{}, new byte[]{}) + startIndex
                        +
                        StringFog.a(new byte[]{}, new byte[]{}) + nextStartIndex +
                        StringFog.a(
                                new byte[]{}, new byte[]{}) +
                        isAllCacheLoaded);


        for (int i = 0; i < list.size(); i++) {
            final String uuid = list.get(i).getUuid();
            String content = list.get(i).getContent();
            int index = list.get(i).getIndex();

            final EventEntity event = decryptContent(content);
            if (event == null) {
                // Rows that cannot be decrypted are deleted so later loads skip them.
                singleThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        eventDB.deleteEvent(tableName, uuid, StringFog.a(new byte[]{},
                                new byte[]{}));
                    }
                });
            } else {
                event.setUuid(uuid);
                event.setIndex(index);
                events.add(event);
            }
        }

        final boolean dropped =
                checkIfEventListSizeExceedsLimitIfSoDropTheExceeded();
        // Loading stops once the cap has forced a drop, because older rows would only be trimmed
        // again.
        if (dropped || isAllCacheLoaded) {
            isAllCacheLoaded = true;
            return;
        }

        LogUtils.i(TAG,
                StringFog.a(new byte[]{}, new byte[]{}));
        final int newStartIndex = nextStartIndex;
        singleThread.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    loadCachedEventsByBatch(BATCH_LOAD_LIMIT, newStartIndex);
                } catch (Throwable throwable) {
                    LogUtils.e(TAG, "", throwable);
                    isAllCacheLoaded = true;
                }
            }
        }, 100, TimeUnit.MILLISECONDS);
    }


    public synchronized void addEvent(final EventEntity event) {
        if (event == null) {
            return;
        }

        // The event is queued in memory before it is persisted, so it is visible even if the
        // insert has not run yet.
        events.add(event);

        // 内存模式
        if (eventDB == null) {
            return;
        }

        final String uuid = event.getUuid();

        try {
            // Encryption runs on the caller's thread; only the insert is deferred to the worker.
            final String eventEncryptedContent = encryptData(event);
            singleThread.execute(new Runnable() {
                @Override
                public void run() {

                    eventDB.insertEvent(tableName, uuid, eventEncryptedContent);
                }
            });


            checkIfEventListSizeExceedsLimitIfSoDropTheExceeded();
        } catch (final Exception e) {
            // If encryption throws, the event is taken back out of memory and a delete for its
            // uuid is queued, so memory and DB stay in step.
            events.remove(event);
            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    eventDB.deleteEvent(tableName, uuid,
                            StringFog.a(new byte[]{}, new byte[]{}) + String.valueOf(e));
                }
            });
        }
    }

    /**
     * DB 是否加载完毕
     */
    public boolean isDBCacheLoadFinish() {
        return isAllCacheLoaded;
    }

    // 获取events的快照 ，并清空
    public synchronized LinkedList<EventEntity> getAllEventsAndClear() {
        // The copy and the clear happen under one lock, so an event added concurrently lands
        // either in the snapshot or in the emptied queue, never in neither.
        LinkedList<EventEntity> copy = new LinkedList<>(events);
        events.clear();
        return copy;
    }

    /**
     * Only reached when a DB exists. Drops events from the head of the queue until 2000 remain,
     * e.g. 2005 events poll 5, and queues deletion of their rows.
     */
    private synchronized boolean checkIfEventListSizeExceedsLimitIfSoDropTheExceeded() {
        boolean isExceed = events.size() > EVENT_LIST_MAX_SIZE;
        LogUtils.i(TAG,
                StringFog.a(new byte[]{}, new byte[]{}) + events.size() +
                        StringFog.a(
                                new byte[]{}, new byte[]{}) + isExceed);
        if (isExceed) {
            final int removeCount = events.size() - EVENT_LIST_MAX_SIZE;
            LinkedList<EventEntity> removedEvents = new LinkedList<>();
            final String[] removedUuids = new String[removeCount];

            LogUtils.i(TAG,
                    StringFog.a(new byte[]{}, new byte[]{}) + removeCount +
                            StringFog.a(new byte[]{}, new byte[]{}) + removedEvents);

            for (int i = 0; i < removeCount; i++) {
                EventEntity event = events.poll();
                if (event != null) {
                    removedEvents.add(event);
                    removedUuids[i] = event.getUuid();
                }
            }

            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    eventDB.deleteEvents(tableName, removedUuids, StringFog.a(new byte[]{}, new byte[]{}));
                }
            });

            LogUtils.i(TAG,
                    StringFog.a(new byte[]{}, new byte[]{}) + events.size());
        }
        return isExceed;
    }


    /**
     * Touches only the DB, not the memory queue. The uuids are copied on the caller's thread, so
     * later changes to the list do not affect the queued delete.
     */
    public void removeEventsFromDB(LinkedList<EventEntity> list, final String reason) {

        if (list == null || list.size() == 0 || eventDB == null) {
            return;
        }

        LogUtils.i(TAG,
                StringFog.a(new byte[]{}, new byte[]{}) + list.size() +
                        StringFog.a(
                                new byte[]{}, new byte[]{}) + reason +
                        StringFog.a(new byte[]{}, new byte[]{}) + list);

        final String[] removedUuids = new String[list.size()];

        for (int i = 0; i < list.size(); i++) {
            removedUuids[i] = list.get(i).getUuid();
        }

        singleThread.execute(new Runnable() {
            @Override
            public void run() {
                eventDB.deleteEvents(tableName, removedUuids, reason);
            }
        });
    }

    /**
     * Puts events back into memory without persisting them again or checking the 2000 cap.
     */
    public synchronized void addEventsToCache(LinkedList<EventEntity> eventEntities) {
        if (events != null && eventEntities != null) {
            events.addAll(eventEntities);
        }
    }


    /**
     * Orders by index ascending; if either event is null the pair compares as equal.
     */
    static final class EventIndexComparator implements Comparator<EventEntity> {

        @Override
        public int compare(EventEntity event1, EventEntity event2) {
            if (event1 != null && event2 != null) {
                return (event1.getIndex() - event2.getIndex());
            }
            return 0;
        }
    }
}
