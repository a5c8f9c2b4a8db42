// Stand-in for the FileDownloader library (not available here): the callbacks of one download task, all on the main thread.
package com.liulishuo.filedownloader.wrap;

/**
 * Lacks the library's connected, blockComplete and retry callbacks.
 */
public abstract class FileDownloadListener {

    /** the task is about to connect */
    public abstract void pending(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** bytes arrived; totalBytes is -1 when the length is unknown */
    public abstract void progress(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** the whole body is in the target file */
    public abstract void completed(BaseDownloadTask task);

    /** stopped by FileDownloader.pause */
    public abstract void paused(BaseDownloadTask task, int soFarBytes, int totalBytes);

    /** an HTTP status of 400 or more, or any exception */
    public abstract void error(BaseDownloadTask task, Throwable e);

    /** a task with the same id is already running; this one is not started */
    public abstract void warn(BaseDownloadTask task);
}
