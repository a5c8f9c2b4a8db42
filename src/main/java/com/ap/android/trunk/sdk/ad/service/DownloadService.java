/*
 * Runs APK downloads for ad items as a started service. Static helpers wrap each request in an
 * Intent carrying an action code, and onStartCommand dispatches on that code to start, retry,
 * pause, finish or clean up a download. Each download gets a FileDownloader task whose id is also
 * its notification id and PendingIntent request code, so the progress, paused, failed and
 * completed notifications replace one another in place. The downloadingUrls list, used by all
 * three download paths and pauseTask, blocks a second concurrent download of the same url.
 * Outcomes go to the APIBaseAD found for the ad platform, and a download started with ACTION_START
 * is saved to DownloadDatabase so that a later ACTION_INSTALL can find it again.
 */
package com.ap.android.trunk.sdk.ad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.IBinder;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.download.DownloadDatabase;
import com.ap.android.trunk.sdk.ad.download.DownloadItem;
import com.ap.android.trunk.sdk.ad.utils.ToastUtils;
import com.ap.android.trunk.sdk.ad.utils.PackageInfoUtils;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.DBUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.MediaUtils;
import com.ap.android.trunk.sdk.core.utils.TaskUtils;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 下载服务
 */
public class DownloadService extends Service {
    /**
     * Used both as the channel id and the user-visible channel name when onCreate creates the
     * channel; the progress, completed and installed notifications are posted on it.
     */
    public static final String CHANNEL_ID = StringFog.a(new byte[]{}, new byte[]{});// 通知
    static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_PATH = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * The EXTRA_* keys name the Intent extras that onStartCommand reads back, so a sender and the
     * service must use the same constant for each value.
     */
    public static final String EXTRA_ACTION = StringFog.a(new byte[]{}, new byte[]{});// 下载action
    public static final String EXTRA_TASK_ID = StringFog.a(new byte[]{}, new byte[]{});// 任务ID
    public static final String EXTRA_URL = StringFog.a(new byte[]{}, new byte[]{});// 下载url
    public static final String EXTRA_PACKAGE_NAME = StringFog.a(new byte[]{}, new byte[]{});// 包名
    public static final String EXTRA_FILE_PATH = StringFog.a(new byte[]{}, new byte[]{});// 文件路径
    public static final String EXTRA_AD_ID = StringFog.a(new byte[]{}, new byte[]{});// 广告id
    public static final String EXTRA_AD_TYPE = StringFog.a(new byte[]{}, new byte[]{});// 广告类型
    public static final String EXTRA_APK_PATH = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_AD_PLATFORM = StringFog.a(new byte[]{}, new byte[]{});// 广告平台
    /**
     * Zero is also the default passed to getIntExtra in onStartCommand, so an intent with no
     * action extra is handled as a pause request for task id 0.
     */
    public static final int ACTION_PAUSE = 0;// 暂停下载
    public static final int ACTION_START = 1;// 开始下载
    /**
     * Dispatched to onDownloadComplete, which reports the finished file and opens the installer
     * again; completed-download notifications send this action when tapped.
     */
    public static final int ACTION_COMPLETE = 2;// 下载完成
    public static final int ACTION_INSTALL = 3;// 安装
    /**
     * Handled by showInstalledNotification, which looks the package up and posts a notification
     * keyed by its package name.
     */
    public static final int ACTION_NOTIFY_INSTALLED = 4;
    /**
     * Handled inline in onStartCommand by a download flow that reports success through
     * handleRetriedDownloadItem rather than handleDownloadItem.
     */
    public static final int ACTION_RETRY = 5;
    /**
     * Assigned in onCreate; Android runs onCreate before any onStartCommand, so every notify and
     * cancel call below finds it set.
     */
    NotificationManager notificationManager;
    /**
     * Urls with a download in flight; a url is added just before its task starts and removed on
     * pause, error, completion or an unreadable APK, and a url already present makes a new request
     * return without starting a second task.
     */
    final List<String> downloadingUrls = new ArrayList<>();
    /**
     * Per-url flag set on the first pending callback in enqueueDownloadWithPath; it is left in
     * place on pause, so the next pending for that url counts as a resume, and removed on
     * completion or error.
     */
    final Map<String, Boolean> pendingStates = new HashMap<>();

    /**
     * Builds an ACTION_START intent with the url, target file path, ad id and platform and starts
     * the service, which hands them to enqueueDownloadWithPath; no apk path extra is set here.
     */
    public static void startDownload(Context context, String adId, String url, String filePath, String adPlatform) {
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Intent service = new Intent(context, DownloadService.class);
        service.putExtra(EXTRA_ACTION, ACTION_START);
        service.putExtra(EXTRA_URL, url);
        service.putExtra(EXTRA_FILE_PATH, filePath);
        service.putExtra(EXTRA_AD_ID, adId);
        service.putExtra(EXTRA_AD_PLATFORM, adPlatform);
        context.startService(service);
    }

    /**
     * Sends ACTION_RETRY with only the url and ad id, so the retry flow in onStartCommand runs
     * with a null file path and ad platform.
     */
    public static void retryDownload(Context context, String adId, String url) {
        LogUtils.d(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_RETRY);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_ID, adId);
        context.startService(intent);
    }

    /**
     * Asks the running service to post the "installed" notification for packageName through
     * ACTION_NOTIFY_INSTALLED.
     */
    private static void requestInstalledNotification(Context context, String packageName) {
        Intent service = new Intent(context, DownloadService.class);
        service.putExtra(EXTRA_ACTION, ACTION_NOTIFY_INSTALLED);
        service.putExtra(EXTRA_PACKAGE_NAME, packageName);
        context.startService(service);
    }

    /**
     * Sends ACTION_INSTALL with an apk path; onStartCommand passes it to handleInstalledApk, which
     * looks the path up in DownloadDatabase.
     */
    public static void startApkInstallHandling(Context context, String apkPath) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_INSTALL);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: all work arrives through startService
        // intents and nothing can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Points APCore at this service so the later APCore.getContext() calls used for resource
        // strings resolve against a live context.
        APCore.setContext(this);
        notificationManager = (NotificationManager) getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        // NotificationChannel and createNotificationChannel need API level 26 or higher; creating
        // a channel that already exists with the same id does no harm.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        // Sound and vibration are cleared so that the frequent progress updates posted on this
        // channel stay silent.
        channel.setSound(null, null);
        channel.setVibrationPattern(null);
        notificationManager.createNotificationChannel(channel);
        // The list starts empty each time the service is created, because no task from an earlier
        // instance is tracked any longer.
        downloadingUrls.clear();
        // FileDownloader must be set up before any FileDownloader.getImpl() call in the download
        // paths and in pauseTask.
        FileDownloader.setup(this);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped entirely; with START_NOT_STICKY the system does not restart the
        // service with a null intent after killing it.
        if (intent != null) {
            APCore.setContext(this);
            int action = intent.getIntExtra(EXTRA_ACTION, ACTION_PAUSE);
            // Only pause intents carry a task id; for every other action this stays 0 and is not
            // used.
            int taskId = intent.getIntExtra(EXTRA_TASK_ID, 0);
            String adId = intent.getStringExtra(EXTRA_AD_ID);
            String packageName;
            final String url = intent.getStringExtra(EXTRA_URL);
            String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
            String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
            String adPlatform = intent.getStringExtra(EXTRA_AD_PLATFORM);
            switch (action) {
                case ACTION_PAUSE:
                    pauseTask(taskId, url);
                    break;
                case ACTION_START:
                    // For intents built by startDownload, apkPath is null here because that helper
                    // sets no EXTRA_APK_PATH; it only reaches the listener's pause and resume
                    // reports.
                    enqueueDownloadWithPath(adId, url, apkPath, filePath, adPlatform);
                    break;
                case ACTION_COMPLETE:
                    packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                    // The package name is read only for this action and for
                    // ACTION_NOTIFY_INSTALLED, since the other actions carry none.
                    onDownloadComplete(apkPath, packageName, url, adPlatform);
                    break;
                case ACTION_INSTALL:
                    handleInstalledApk(apkPath);
                    break;
                case ACTION_NOTIFY_INSTALLED:
                    packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
                    showInstalledNotification(packageName);
                    break;
                case ACTION_RETRY:
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    // Downloads go under the app's external files directory; getExternalFilesDir
                    // returns null when shared storage is unavailable, and the download is then
                    // refused with a toast.
                    File parent = DownloadService.this.getExternalFilesDir(null);
                    if (parent == null) {
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        // Removing the url here lets a later request try again once storage is
                        // available.
                        downloadingUrls.remove(url);
                        ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
                    } else {
                        // Returning early leaves the running task and its notification untouched,
                        // so a second tap on retry for an active url does nothing.
                        if (downloadingUrls.contains(url)) {
                            return START_NOT_STICKY;
                        }
                        //更新状态到下载中
                        downloadingUrls.add(url);
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);
                        // Progress notification with a 0–100 bar starting at 0; it is not ongoing,
                        // so the user can swipe it away while the download continues.
                        final Notification.Builder builder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
                        builder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                                .setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, 0, false).setOngoing(false).setSound(null).setVibrate(null);
                        // A one-element array lets the listener below, created before the task
                        // starts, read the id that task.start() assigns afterwards.
                        final int[] taskIds = new int[1];
                        File file = new File(parent.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
                        // In FileDownloader's setPath the true flag marks the path as a directory,
                        // so the final file name is chosen by the download and read back with
                        // getTargetFilePath in completed.
                        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), true);
                        FileDownloadListener downloadListener = new FileDownloadListener() {
                            @Override
                            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            }

                            @Override
                            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                // Converts bytes to a percentage in float before the int cast, for
                                // example 512 of 2048 bytes gives 0.25 × 100 = 25.
                                builder.setProgress(100, (int) (soFarBytes * 1.0f / totalBytes * 100), false);
                                // Posting under the same task id replaces the earlier notification
                                // instead of stacking a new one.
                                notificationManager.notify(taskIds[0], builder.build());
                            }

                            @Override
                            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                                // Dropping the url means a later retry or start for it is no
                                // longer blocked by the duplicate check.
                                downloadingUrls.remove(url);
                                buildStatusNotification(false);
                            }

                            @Override
                            public void completed(BaseDownloadTask task) {
                                String filePath = task.getTargetFilePath();
                                // Parses the downloaded file as an APK; null means the package
                                // manager could not read it as a package.
                                PackageInfo info = PackageInfoUtils.getPackageInfo(DownloadService.this, filePath);
                                if (info == null) {
                                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                                    // The progress notification is removed instead of being turned
                                    // into a completed one, and the failure goes to the platform's
                                    // ad API.
                                    notificationManager.cancel(taskIds[0]);
                                    downloadingUrls.remove(url);
                                    //上报下载失败
                                    reportDownloadFailed(adPlatform, adId, url);
                                    return;
                                }
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + filePath);
                                PackageManager pm = DownloadService.this.getPackageManager();
                                // getApplicationLabel returns a CharSequence; the cast to String
                                // relies on the label being a String.
                                String name = (String) pm.getApplicationLabel(info.applicationInfo);
                                String title = StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false);
                                // Auto-cancel makes the completed notification disappear once the
                                // user taps it.
                                builder.setAutoCancel(true);
                                try {
                                    // loadIcon can return a drawable that is not a BitmapDrawable;
                                    // the resulting ClassCastException is caught so the
                                    // notification is still posted, only without a large icon.
                                    builder.setLargeIcon(((BitmapDrawable) info.applicationInfo.loadIcon(DownloadService.this.getPackageManager())).getBitmap());
                                } catch (Exception e) {
                                    CoreUtils.handleExceptions(e);
                                }
                                // 绑定安装前点击通知跳转Intent
                                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                                // Tapping the completed notification sends the file path and
                                // ACTION_COMPLETE back to this service.
                                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), filePath);
                                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_COMPLETE);
                                // Using the task id as request code with FLAG_UPDATE_CURRENT
                                // replaces the extras of the pause PendingIntent made for the same
                                // id, so a tap now completes instead of pausing; FLAG_IMMUTABLE
                                // stops receivers from changing them.
                                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                builder.setContentIntent(pendingIntent);
                                notificationManager.notify(taskIds[0], builder.build());
                                // The installer is opened right away; the notification above lets
                                // the user open it again later.
                                MediaUtils.installApk(DownloadService.this, filePath);
                                downloadingUrls.remove(url);
                                //上报下载完成
                                DownloadItem item = new DownloadItem();
                                item.packageName = info.packageName;
                                item.adId = adId;
                                // The item gets the service's own list object, so it reflects
                                // later additions and removals rather than a snapshot.
                                item.downloadingUrls = downloadingUrls;
                                // false routes the item to handleRetriedDownloadItem in
                                // reportDownloadItem.
                                reportDownloadItem(adPlatform, item, false);
                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable e) {
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + e.getMessage());
                                downloadingUrls.remove(url);
                                // Both the paused and the failed state end in a status
                                // notification whose tap starts a retry.
                                buildStatusNotification(true);
                            }

                            @Override
                            public void warn(BaseDownloadTask task) {

                            }

                            // Replaces the progress notification under the same id with a paused
                            // or failed one whose tap sends ACTION_RETRY with the task id and url.
                            private void buildStatusNotification(boolean isError) {
                                // A fresh builder shadows the captured progress builder, so the
                                // old progress bar and pause action are not carried over.
                                Notification.Builder builder = new Notification.Builder(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}));
                                String title = isError ? CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})) : CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download);
                                // Zero max and zero progress hide the progress bar.
                                builder.setProgress(0, 0, false);
                                builder.setOngoing(false);
                                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_RETRY);
                                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), taskIds[0]);
                                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), url);
                                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + url);
                                // Same request code as the pause PendingIntent, so with
                                // FLAG_UPDATE_CURRENT the retry extras replace the pause ones.
                                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                builder.setContentIntent(pendingIntent);
                                notificationManager.notify(taskIds[0], builder.build());
                            }
                        };
                        // The listener must be attached before start(), or the first callbacks
                        // would have no receiver.
                        task.setListener(downloadListener);
                        // start() returns the id that is used as the notification id, the
                        // PendingIntent request code and the pause target.
                        taskIds[0] = task.start();
                        // 绑定一个用来暂停的Intent，点击通知可以暂停下载任务
                        Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                        clickIntent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
                        clickIntent.putExtra(EXTRA_TASK_ID, taskIds[0]);
                        clickIntent.putExtra(EXTRA_URL, url);
                        PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                                taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setContentIntent(pendingIntent);
                        // First post of the progress notification; the progress callbacks then
                        // update it under the same id.
                        notificationManager.notify(taskIds[0], builder.build());
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0]);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every action, including the duplicate-url return in the retry branch, ends with
        // START_NOT_STICKY so a killed service is not recreated for these one-shot requests.
        return START_NOT_STICKY;
    }

    /**
     * 下载处理
     */
    private void enqueueDownload(String adId, final String url, final String apkPath, String adPlatform) {
        // Same download flow as the ACTION_RETRY branch of onStartCommand, written as a method: it
        // checks storage, skips a url already in flight, starts a FileDownloader task with a
        // progress notification, opens the installer on completion and reports through
        // handleRetriedDownloadItem.
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        File parent = DownloadService.this.getExternalFilesDir(null);
        if (parent == null) {
            //提示错误信息
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            // Clearing the url on a storage failure keeps the duplicate check from blocking a
            // later attempt.
            downloadingUrls.remove(url);
            ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
            return;
        }
        // The storage check runs before the duplicate check, so without storage even an in-flight
        // url is removed from the list.
        if (downloadingUrls.contains(url)) {
            return;
        }
        //更新状态到下载中
        downloadingUrls.add(url);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url);
        // 创建StatusBar通知
        final Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
        builder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                .setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, 0, false).setOngoing(false).setSound(null).setVibrate(null);
        // 启动线程开始执行下载任务
        final int[] taskIds = new int[1];
        File file = new File(parent.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), true);
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Float division before the cast keeps the percentage from always truncating to 0,
                // for example 1 of 4 bytes gives 25.
                builder.setProgress(100, (int) (soFarBytes * 1.0f / totalBytes * 100), false);
                notificationManager.notify(taskIds[0], builder.build());
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // The paused state clears the in-flight mark and shows a notification that retries
                // when tapped.
                downloadingUrls.remove(url);
                buildStatusNotification(false);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                String filePath = task.getTargetFilePath();
                PackageInfo info = PackageInfoUtils.getPackageInfo(DownloadService.this, filePath);
                // An unreadable file is treated as a failed download: the notification goes away
                // and the platform API is told.
                if (info == null) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    notificationManager.cancel(taskIds[0]);
                    downloadingUrls.remove(url);
                    //上报下载失败
                    reportDownloadFailed(adPlatform, adId, url);
                    return;
                }
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + filePath);
                PackageManager pm = DownloadService.this.getPackageManager();
                String name = (String) pm.getApplicationLabel(info.applicationInfo);
                String title = StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false);
                builder.setAutoCancel(true);
                try {
                    // A non-bitmap app icon throws here; the exception is handled and only the
                    // large icon is left out.
                    builder.setLargeIcon(((BitmapDrawable) info.applicationInfo.loadIcon(DownloadService.this.getPackageManager())).getBitmap());
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
                // 绑定安装前点击通知跳转Intent
                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), filePath);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_COMPLETE);
                // Reuses the task id as request code, so this completed-action PendingIntent
                // overwrites the earlier pause one for the same id.
                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(taskIds[0], builder.build());
                // Opens the installer for the downloaded APK as soon as the notification is
                // posted.
                MediaUtils.installApk(DownloadService.this, filePath);
                downloadingUrls.remove(url);
                //上报下载完成
                DownloadItem item = new DownloadItem();
                item.packageName = info.packageName;
                item.adId = adId;
                // Shares the service's live in-flight list with the item handed to the platform
                // API.
                item.downloadingUrls = downloadingUrls;
                reportDownloadItem(adPlatform, item, false);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + e.getMessage());
                // Removing the url lets the retry tap posted by buildStatusNotification start a
                // new task for it.
                downloadingUrls.remove(url);
                buildStatusNotification(true);
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

            // Posts a paused or failed notification under the task id whose tap sends ACTION_RETRY
            // with the task id and url.
            private void buildStatusNotification(boolean isError) {
                Notification.Builder builder = new Notification.Builder(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}));
                String title = isError ? CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})) : CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download);
                builder.setProgress(0, 0, false);
                builder.setOngoing(false);
                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                // The retry intent carries no ad id, so the retry flow works from the url alone.
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_RETRY);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), taskIds[0]);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), url);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + url);
                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(taskIds[0], builder.build());
            }
        };
        task.setListener(downloadListener);
        // The returned id is written into the holder that the listener callbacks above read.
        taskIds[0] = task.start();
        // 绑定一个用来暂停的Intent，点击通知可以暂停下载任务
        Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
        clickIntent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
        clickIntent.putExtra(EXTRA_TASK_ID, taskIds[0]);
        clickIntent.putExtra(EXTRA_URL, url);
        PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // Shows the 0% notification right away, before any progress callback arrives.
        notificationManager.notify(taskIds[0], builder.build());
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0]);
    }

    /**
     * 显示下载完成的更新
     */
    private void showInstalledNotification(String packageName) {
        // Builds the "installed" notification for an installed package; if PackageInfoUtils cannot
        // resolve the package name, nothing is posted.
        Notification.Builder builder = new Notification.Builder(DownloadService.this, CHANNEL_ID);
        PackageInfo info = PackageInfoUtils.getPackageInfo(DownloadService.this, packageName);
        if (info == null) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        PackageManager pm = DownloadService.this.getPackageManager();
        // The cast relies on the label being a String, as in the completed callbacks.
        String name = (String) pm.getApplicationLabel(info.applicationInfo);
        String title = StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
        builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false);
        builder.setAutoCancel(true);
        try {
            // Icons that are not BitmapDrawable are skipped through the caught exception and the
            // notification is still shown.
            builder.setLargeIcon(((BitmapDrawable) info.applicationInfo.loadIcon(DownloadService.this.getPackageManager())).getBitmap());
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
        // 绑定安装前点击通知跳转Intent
        Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
        // A tap sends ACTION_COMPLETE with the package name; onStartCommand then calls
        // onDownloadComplete with a null apk path, because this intent sets no EXTRA_APK_PATH.
        clickIntent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        clickIntent.putExtra(EXTRA_ACTION, ACTION_COMPLETE);
        // A random request code keeps this PendingIntent apart from the ones keyed by task ids, so
        // FLAG_UPDATE_CURRENT rarely overwrites another notification's extras.
        PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                new Random().nextInt(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // Tag plus fixed id: a second call for the same package replaces its notification, while
        // different packages get separate ones.
        notificationManager.notify(packageName, 10086, builder.build());
    }

    /**
     * Tells the ad API for adPlatform that the download finished, then opens the installer; it is
     * reached from ACTION_COMPLETE taps and from the completed callback in
     * enqueueDownloadWithPath.
     */
    final void onDownloadComplete(String path, String packageName, String url, String adPlatform) {
        APIBaseAD api = APIBaseAD.findAd(adPlatform);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + api + StringFog.a(new byte[]{}, new byte[]{}) + adPlatform + StringFog.a(new byte[]{}, new byte[]{}) + packageName);
        // An unknown platform only skips the report; the install step below still runs.
        if (api != null) {
            api.handleDownloadCompleted(path, adPlatform, url);
        }
        // Runs whether or not an API was found, using the path exactly as given, which may be null
        // for a tap from the installed notification.
        MediaUtils.installApk(DownloadService.this, path);
    }


    /**
     * Reports a failed download for adId and url to the platform's API; with no API registered for
     * adPlatform, nothing happens.
     */
    private static void reportDownloadFailed(String adPlatform, String adId, String url) {
        APIBaseAD api = APIBaseAD.findAd(adPlatform);
        if (api != null) {
            api.handleDownloadFailed(adId, url);
        }
    }

    /**
     * true sends the item to handleDownloadItem (the ACTION_START path), false to
     * handleRetriedDownloadItem (the retry path and enqueueDownload); nothing happens when no API
     * is found.
     */
    private static void reportDownloadItem(String adPlatform, DownloadItem item, boolean isProgress) {
        APIBaseAD api = APIBaseAD.findAd(adPlatform);
        if (api != null) {
            if (isProgress) {
                api.handleDownloadItem(item);
            } else {
                api.handleRetriedDownloadItem(item);
            }
        }
    }

    /**
     * Logs the byte counts and passes only soFarBytes to the API as the paused position.
     */
    private static void reportDownloadPaused(String apkPath, String url, String adPlatform, int soFarBytes, int totalBytes) {
        APIBaseAD api = APIBaseAD.findAd(adPlatform);
        if (api != null) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}) + soFarBytes + StringFog.a(new byte[]{}, new byte[]{}) + totalBytes + StringFog.a(new byte[]{}, new byte[]{}) + soFarBytes);
            api.handleDownloadPaused(apkPath, url, soFarBytes);
        }
    }

    /**
     * Called from the pending callback with soFarBytes, so the float progress argument holds a
     * byte count widened to float rather than a percentage.
     */
    private static void reportDownloadResumed(String apkPath, String url, String adPlatform, float progress) {
        APIBaseAD api = APIBaseAD.findAd(adPlatform);
        if (api != null) {
            api.handleDownloadResumed(apkPath, url, progress);
        }
    }

    /**
     * Moves the database lookup for apkPath off the main thread by running HandleApkInstalledTask
     * through TaskUtils.
     */
    private void handleInstalledApk(final String apkPath) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + apkPath);
        TaskUtils.execute(new HandleApkInstalledTask(), new String[]{apkPath});
    }

    /**
     * Background cleanup after an install: finds the saved download for the apk path, reports it,
     * deletes the downloaded file and its row, and cancels its notification.
     */
    class HandleApkInstalledTask extends AsyncTask<String, Void, Void> {

        /**
         * The private constructor limits creation to the service, in handleInstalledApk.
         */
        private HandleApkInstalledTask() {
        }

        @Override
        protected Void doInBackground(String... strings) {
            // strings[0] is the apk path passed by handleInstalledApk; the query returns the
            // matching saved downloads.
            List<DownloadItem> downloadItems = DownloadDatabase.getInstance().query(strings[0]);
            // No saved row means the download was not stored by enqueueDownloadWithPath, so there
            // is nothing to report or clean up.
            if (downloadItems.size() == 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            } else {
                // Only the first match is handled; any other rows for the same path stay in the
                // database.
                DownloadItem downloadItem = downloadItems.get(0);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + downloadItem);
                APIBaseAD api = APIBaseAD.findAd(downloadItem.adPlatform);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + api + StringFog.a(new byte[]{}, new byte[]{}) + downloadItem.adPlatform);
                if (api != null) {
                    // Reports the install with the ad id stored with the item.
                    api.handleApkInstalled(downloadItem.filePath, downloadItem.adPlatform, downloadItem.packageName, downloadItem.adId);
                }
                // Deletes the downloaded APK at the path recorded when the download completed; the
                // log shows whether the deletion worked.
                File file = new File(downloadItem.targetPath);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + file.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}) + file.delete());
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // The row is removed after the file, so a failed file delete still clears the
                // record.
                DownloadDatabase.getInstance().delete(downloadItem);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + DownloadDatabase.getInstance().queryAll());
                // taskId was stored as the decimal string of the FileDownloader id, which is also
                // the notification id; parseInt turns it back so the completed notification can be
                // cancelled.
                notificationManager.cancel(Integer.parseInt(downloadItem.taskId));
            }
            return null;
        }
    }

    /**
     * Writes a completed download to DownloadDatabase on a background thread so that
     * HandleApkInstalledTask can find it after the install.
     */
    class SaveDownloadItemTask extends AsyncTask<DownloadItem, Void, Void> {

        @Override
        protected Void doInBackground(DownloadItem... downloadItem) {
            // The null and length check only guards the log line; the insert below reads
            // downloadItem[0] directly.
            if (downloadItem != null && downloadItem.length > 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + downloadItem[0]);
            }
            DownloadDatabase db = DownloadDatabase.getInstance();
            // Values are passed in a fixed order (target path, package name, task id, extra, file
            // path, ad platform), which must line up with the column names given to
            // buildContentValues.
            DBUtils.doInsert(APCore.getContext(), db, DownloadDatabase.TABLE_NAME,
                    DBUtils.buildContentValues(new String[]{},
                            new String[]{downloadItem[0].targetPath, downloadItem[0].packageName, downloadItem[0].taskId,
                                    downloadItem[0].extra, downloadItem[0].filePath, downloadItem[0].adPlatform}));
            return null;
        }
    }

    /**
     * Pauses the FileDownloader task by id; the task's paused callback then posts the status
     * notification whose tap resumes or retries.
     */
    private void pauseTask(int taskId, String url) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskId);
        FileDownloader.getImpl().pause(taskId);
        // The url is removed at once so a start or retry for it is not blocked before the paused
        // callback runs.
        downloadingUrls.remove(url);
    }

    /**
     * Main download path for ACTION_START. Besides the shared flow it tracks resumes through
     * pendingStates, reports pause, resume and failure to the ad API, stores the finished item in
     * DownloadDatabase, and makes the paused or failed notification restart the download through
     * ACTION_START.
     */
    private void enqueueDownloadWithPath(String adId, final String url, final String apkPath, String filePath, String adPlatform) {
        File parent = DownloadService.this.getExternalFilesDir(null);
        // Without external storage the request is refused with a toast and the url is freed for a
        // later attempt.
        if (parent == null) {
            //提示错误信息
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            downloadingUrls.remove(url);
            ToastUtils.show(DownloadService.this, CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})));
            return;
        }
        // A url already in flight keeps its current task and notification; the new request is
        // dropped.
        if (downloadingUrls.contains(url)) {
            return;
        }
        //更新状态到下载中
        downloadingUrls.add(url);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + filePath);
        // 创建StatusBar通知

        final Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID);
        builder.setContentTitle(CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{})))
                .setContentText(String.format(StringFog.a(new byte[]{}, new byte[]{}), CoreUtils.getResString(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}))))
                .setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, 0, false).setOngoing(false).setSound(null).setVibrate(null);
        // 启动线程开始执行下载任务
        final int[] taskIds = new int[1];
        // The directory for the download comes from getExternalFilesDir; the file path passed in
        // is only carried into the item and the click intents.
        File file = new File(parent.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
        FileDownloadListener downloadListener = new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // 再次进入pending说明任务恢复下载
                if (pendingStates.get(url) != null && pendingStates.get(url)) {
                    // Reached when the url already has a TRUE flag, meaning it went pending before
                    // and was paused, so this pending is reported as a resume instead of a fresh
                    // start.
                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    reportDownloadResumed(apkPath, url, adPlatform, soFarBytes);
                    return;
                }
                // The first pending for a url only sets the flag; nothing is reported for it.
                pendingStates.put(url, Boolean.TRUE);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // Percentage from bytes, for example 300 of 1200 bytes gives 25; the same id keeps
                // one notification per task.
                builder.setProgress(100, (int) (soFarBytes * 1.0f / totalBytes * 100), false);
                notificationManager.notify(taskIds[0], builder.build());
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // The pause goes to the ad API before the url is freed; pendingStates is kept so
                // the next pending counts as a resume.
                reportDownloadPaused(apkPath, url, adPlatform, soFarBytes, totalBytes);
                downloadingUrls.remove(url);
                buildStatusNotification(false);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                String targetFilePath = task.getTargetFilePath();
                // An unparsable APK is reported as a failed download, and both tracking entries
                // for the url are cleared.
                PackageInfo info = PackageInfoUtils.getPackageInfo(DownloadService.this, targetFilePath);
                if (info == null) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                    notificationManager.cancel(taskIds[0]);
                    downloadingUrls.remove(url);
                    pendingStates.remove(url);
                    //上报下载失败
                    reportDownloadFailed(adPlatform, adId, url);
                    return;
                }
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + targetFilePath);
                PackageManager pm = DownloadService.this.getPackageManager();
                String name = (String) pm.getApplicationLabel(info.applicationInfo);
                String title = StringFog.a(new byte[]{}, new byte[]{}) + name + StringFog.a(new byte[]{}, new byte[]{}) + CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                // The captured progress builder is switched to a completed style with the app name
                // and a done icon, and its progress bar is hidden.
                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download_done).setProgress(0, 0, false);
                builder.setAutoCancel(true);
                try {
                    // A ClassCastException for non-bitmap icons is caught, so the completed
                    // notification is still posted.
                    builder.setLargeIcon(((BitmapDrawable) info.applicationInfo.loadIcon(DownloadService.this.getPackageManager())).getBitmap());
                } catch (Exception e) {
                    CoreUtils.handleExceptions(e);
                }
                // 绑定安装前点击通知跳转Intent
                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                // The tap reruns ACTION_COMPLETE with the downloaded file path, which reports
                // completion again and reopens the installer.
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), targetFilePath);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_COMPLETE);
                // The task id as request code overwrites the pause PendingIntent's extras for this
                // download.
                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(taskIds[0], builder.build());
                //上报下载完成
                DownloadItem item = new DownloadItem();
                // targetPath is the real downloaded file and is later deleted by
                // HandleApkInstalledTask; filePath is the value the caller passed in.
                item.targetPath = targetFilePath;
                item.packageName = info.packageName;
                // Stored as text; HandleApkInstalledTask parses it back with Integer.parseInt to
                // cancel this notification.
                item.taskId = String.valueOf(taskIds[0]);
                item.filePath = filePath;
                item.adPlatform = adPlatform;
                item.adId = adId;
                item.downloadingUrls = downloadingUrls;
                // true routes the item to handleDownloadItem; the url is still in the in-flight
                // list at this point and is removed only after the save is queued.
                reportDownloadItem(adPlatform, item, true);
                // Reports completion through handleDownloadCompleted and opens the installer for
                // the downloaded file.
                onDownloadComplete(targetFilePath, info.packageName, url, adPlatform);
                //存储数据
                TaskUtils.execute(new SaveDownloadItemTask(), new DownloadItem[]{item});
                // Cleared last, so the url counts as in flight until the item has been reported
                // and its save queued.
                downloadingUrls.remove(url);
                pendingStates.remove(url);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + e.getMessage() + StringFog.a(new byte[]{}, new byte[]{}));
                downloadingUrls.remove(url);
                pendingStates.remove(url);
                // Unlike the other two download paths, a transfer error here is also reported to
                // the ad API as a failed download.
                reportDownloadFailed(adPlatform, adId, url);
                buildStatusNotification(true);
            }

            @Override
            public void warn(BaseDownloadTask task) {

            }

            // Posts the paused or failed notification under the task id; its tap sends
            // ACTION_START with the url, file path and platform, so the download restarts through
            // this method.
            private void buildStatusNotification(boolean isError) {
                // A new builder replaces the progress notification instead of editing it, so the
                // earlier pause action is dropped.
                Notification.Builder builder = new Notification.Builder(DownloadService.this, StringFog.a(new byte[]{}, new byte[]{}));
                String title = isError ? CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{})) : CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}));
                builder.setContentTitle(title).setContentText(CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))).setSmallIcon(android.R.drawable.stat_sys_download);
                builder.setProgress(0, 0, false);
                builder.setOngoing(false);
                Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
                // ACTION_START brings the tap back into enqueueDownloadWithPath, where the url was
                // already freed by paused or error, so the duplicate check lets it through.
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), ACTION_START);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), taskIds[0]);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), url);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), filePath);
                clickIntent.putExtra(StringFog.a(new byte[]{}, new byte[]{}), adPlatform);
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0] + StringFog.a(new byte[]{}, new byte[]{}) + url + StringFog.a(new byte[]{}, new byte[]{}) + filePath);
                // The shared request code swaps the pause extras for these restart extras under
                // FLAG_UPDATE_CURRENT.
                PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                        taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(pendingIntent);
                notificationManager.notify(taskIds[0], builder.build());
            }
        };

        // The listener is attached in the same chain before start(), and the returned id is
        // written into the holder that the callbacks read.
        taskIds[0] = FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), true).setListener(downloadListener).start();

        // 绑定一个用来暂停的Intent，点击通知可以暂停下载任务
        Intent clickIntent = new Intent(DownloadService.this, DownloadService.class);
        // The pause action carries the file path along with the task id and url, though pauseTask
        // uses only the id and url.
        clickIntent.putExtra(EXTRA_ACTION, ACTION_PAUSE);
        clickIntent.putExtra(EXTRA_TASK_ID, taskIds[0]);
        clickIntent.putExtra(EXTRA_URL, url);
        clickIntent.putExtra(EXTRA_FILE_PATH, filePath);
        PendingIntent pendingIntent = PendingIntent.getService(DownloadService.this,
                taskIds[0], clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        // First post of the 0% notification; later progress, pause, error and completion updates
        // replace it under the same id.
        notificationManager.notify(taskIds[0], builder.build());
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + taskIds[0]);
    }
}
