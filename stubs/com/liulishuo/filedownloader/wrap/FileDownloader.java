// Stand-in for the FileDownloader library (not available here): a small downloader that does the real work.
package com.liulishuo.filedownloader.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    private static Context appContext;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Map<Integer, BaseDownloadTask> running = new ConcurrentHashMap<>();

    /** keeps the application context, as the library wants before any task */
    public static void setup(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(this, url);
    }

    /** stops the running task with this id, which then reports paused; returns the id, 0 when none runs */
    public int pause(int id) {
        BaseDownloadTask task = running.get(id);
        if (task == null) {
            return 0;
        }
        task.pause();
        return id;
    }
}
