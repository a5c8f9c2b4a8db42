// Stand-in for the FileDownloader library (not available here): a small downloader that does the real work.
package com.liulishuo.filedownloader.wrap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Map<Integer, BaseDownloadTask> running = new ConcurrentHashMap<>();

    /** the library wants it before any task; the stand-in needs no context */
    public static void setup(Context context) {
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
