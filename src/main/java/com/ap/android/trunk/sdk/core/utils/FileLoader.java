/*
 * Starts a FileDownloader task that saves into a directory, with the library choosing the file
 * name, and reduces the library's callbacks to one success-or-failure listener. The call returns
 * at once, and the listener is called later from the library's callbacks.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.APCore;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;

public class FileLoader {

    /**
     * Downloads the url into the folder dir and tells the listener once.
     */
    public static void loadSmallFile(String url, String dir, final SmallFileLoadListener listener) {
        // setup runs on every load with APCore's stored context, so init must have stored that
        // context first.
        FileDownloader.setup(APCore.getContext());
        FileDownloader.getImpl().create(url).setPath(dir, true).setListener(new FileDownloadListener() {
            // Pending and progress updates are ignored; only final outcomes reach the listener.
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            public void completed(BaseDownloadTask task) {
                // The target path is the full path of the saved file inside dir.
                listener.success(new File(task.getTargetFilePath()));
            }

            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // A pause counts as a failure.
                listener.failed("paused");
            }

            public void error(BaseDownloadTask task, Throwable e) {
                listener.failed(String.valueOf(e));
            }

            public void warn(BaseDownloadTask task) {
                // The library calls warn when the same task is already running, which is also
                // reported as a failure.
                listener.failed("already loading");
            }
        }).start();
    }
}
