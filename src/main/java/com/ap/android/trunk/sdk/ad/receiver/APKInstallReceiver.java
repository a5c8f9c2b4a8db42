/*
 * Reacts to a package broadcast by cleaning up after an APK that the SDK downloaded. onReceive
 * takes the package name from the intent data and records it in static fields. A repeat broadcast
 * for the same package within two seconds is dropped. Otherwise it starts HandleApkInstalledTask,
 * which looks up the download record and tells the owning ad about the install. The task then
 * deletes the downloaded file and the record, and cancels the download notification.
 */
package com.ap.android.trunk.sdk.ad.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.download.DownloadDatabase;
import com.ap.android.trunk.sdk.ad.download.DownloadItem;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.TaskUtils;

import java.io.File;
import java.util.List;

public class APKInstallReceiver extends BroadcastReceiver {
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Static, so every receiver instance shares the same dedup state, even though Android may
     * create a new instance for each broadcast.
     */
    private static String lastInstalledPackage = null;
    private static long lastInstallTime = 0;
    private static final int INSTALL_DEDUP_WINDOW_MS = 2000;

    /**
     * Runs the download-record cleanup off the main thread and expects exactly one package name in
     * packageNames[0].
     */
    class HandleApkInstalledTask extends AsyncTask<String, Void, Void> {
        private HandleApkInstalledTask() {
        }

        @Override
        protected Void doInBackground(String... packageNames) {
            APIBaseAD ad;
            if (DownloadDatabase.getInstance() == null) {
                return null;
            }
            // If several records match the package, only the first is handled and the rest stay in
            // the database.
            List<DownloadItem> items = DownloadDatabase.getInstance().query(packageNames[0]);
            if (items.size() == 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                return null;
            }
            DownloadItem downloadItem = items.get(0);
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + downloadItem);
            // The ad is found by the platform stored with the download; when none is found, the
            // file and record cleanup below still runs.
            ad = APIBaseAD.findAd(downloadItem.adPlatform);
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + ad + StringFog.a(new byte[]{}, new byte[]{}) + downloadItem.adId);
            if (ad != null) {
                ad.handleApkInstalled(downloadItem.filePath, downloadItem.adPlatform, downloadItem.packageName, downloadItem.adId);
            }
            File file = new File(downloadItem.targetPath);
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + file.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}) + file.delete());
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            DownloadDatabase.getInstance().delete(downloadItem);
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + DownloadDatabase.getInstance().queryAll());
            // Reads the manager that onReceive set before it started this task. taskId must parse
            // as an int, or NumberFormatException is thrown after the record has already been
            // deleted.
            APKInstallReceiver.this.notificationManager.cancel(Integer.parseInt(downloadItem.taskId));
            return null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The scheme-specific part of the data URI is used as the package name, so getData() must
        // not be null.
        String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + schemeSpecificPart);
        this.context = context;
        APCore.setContext(context);
        this.notificationManager = (NotificationManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        long now = System.currentTimeMillis();
        // Ignore a repeated broadcast for the same package within the dedup window
        if (lastInstalledPackage != null && lastInstalledPackage.equals(schemeSpecificPart) && lastInstallTime < now && now - lastInstallTime <= INSTALL_DEDUP_WINDOW_MS) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        // The timestamp is updated only for broadcasts that get through. For example, after one at
        // 10000 ms, one at 11500 ms is dropped and one at 12500 ms is handled. lastInstallTime <
        // now means a clock that stands still or goes back never counts as a repeat.
        lastInstallTime = now;
        lastInstalledPackage = schemeSpecificPart;
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        TaskUtils.execute(new HandleApkInstalledTask(), new String[]{schemeSpecificPart});
    }
}
