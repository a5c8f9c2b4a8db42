// Stand-in for the FileDownloader library (not available here): one download of a URL into a file, on its own thread.
package com.liulishuo.filedownloader.wrap;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BaseDownloadTask {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final FileDownloader downloader;
    private final String url;
    private String path;
    private boolean pathAsDirectory;
    private FileDownloadListener listener;
    private volatile boolean paused;
    private volatile URLConnection connection;
    private int soFarBytes;
    private int totalBytes = -1;

    BaseDownloadTask(FileDownloader downloader, String url) {
        this.downloader = downloader;
        this.url = url;
    }

    /** path is the target file, or with pathAsDirectory the folder that gets the URL's file name */
    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getTargetFilePath() {
        if (!pathAsDirectory) {
            return path;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = Integer.toHexString(url.hashCode());
        }
        return new File(path, name).getAbsolutePath();
    }

    /**
     * Starts the download on a new thread. The id is the same for the same URL and target file; when a task
     * with that id is running already, this one reports warn instead. Callbacks come later, on the main thread.
     */
    public int start() {
        final int id = (url + '\n' + getTargetFilePath()).hashCode();
        if (downloader.running.putIfAbsent(id, this) != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.warn(BaseDownloadTask.this);
                }
            });
            return id;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        }, "FileDownloader-" + id).start();
        return id;
    }

    void pause() {
        paused = true;
        URLConnection current = connection;
        if (current instanceof HttpURLConnection) {
            ((HttpURLConnection) current).disconnect();
        }
    }

    private void download(int id) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.pending(BaseDownloadTask.this, 0, 0);
            }
        });
        Throwable failure = null;
        try {
            File target = new File(getTargetFilePath());
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            connection = new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
            }
            totalBytes = connection.getContentLength();
            // This writes from byte zero on each start and sends no Range request, so a task
            // started again after a pause downloads the whole body again; the library resumes from
            // the bytes it already has.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int read;
                while (!paused && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFarBytes += read;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress(soFarBytes);
                    }
                }
            }
        } catch (Throwable e) {
            failure = e;
        } finally {
            downloader.running.remove(id, this);
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        final Throwable error = failure;
        post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    listener.paused(BaseDownloadTask.this, soFarBytes, totalBytes);
                } else if (error != null) {
                    listener.error(BaseDownloadTask.this, error);
                } else {
                    listener.completed(BaseDownloadTask.this);
                }
            }
        });
    }

    private void postProgress(final int soFar) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.progress(BaseDownloadTask.this, soFar, totalBytes);
            }
        });
    }

    private void post(Runnable runnable) {
        downloader.mainHandler.post(runnable);
    }
}
