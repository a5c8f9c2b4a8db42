/*
 * Robolectric test of APKInstallReceiver. It stores two download rows and an APK file, then sends
 * a package-added broadcast for one of the packages. The lookup and the deletion happen off the
 * main thread, so the test polls the database before asserting. It checks that the file and the
 * matching row are gone and that the other row is left.
 */
package com.ap.android.trunk.sdk.ad.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ap.android.trunk.sdk.ad.download.DownloadDatabase;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class APKInstallReceiverTest {

    @Test
    public void anInstalledPackageFindsItsStoredDownloadDeletesTheApkAndTheRow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets only APCore's context, without a full init, before the receiver and the database
        // run.
        APCore.setContext(app);
        File apk = new File(app.getExternalFilesDir(null), "game.apk");
        // The file is created and asserted first, so the later `assertFalse(apk.exists())` proves
        // a deletion rather than a file that was never there.
        assertTrue(apk.createNewFile());
        // the row DownloadService's SaveDownloadItemTask writes for a finished download (DownloadService:524-527)
        DBUtils.doInsert(app, DownloadDatabase.getInstance(), DownloadDatabase.TABLE_NAME,
                DBUtils.buildContentValues(new String[]{"targetPath", "packageName", "taskId", "extra", "filePath", "adPlatform"},
                        new String[]{apk.getPath(), "com.example.game", "7", null, null, "plat"}));
        // A second row for a different package. The final count of one shows that only the row
        // matching the broadcast package is removed.
        DBUtils.doInsert(app, DownloadDatabase.getInstance(), DownloadDatabase.TABLE_NAME,
                DBUtils.buildContentValues(new String[]{"targetPath", "packageName"}, new String[]{"/other.apk", "com.example.other"}));

        // from API 26 a manifest receiver gets PACKAGE_ADDED only when it is sent to it by name
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")).setClass(app, APKInstallReceiver.class));
        // Delivers the queued broadcast to the receiver on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // the lookup runs on a pool thread; it then stops on the hidden NotificationManager (APKInstallReceiver:55)
        for (int i = 0; i < 100 && !DownloadDatabase.getInstance().query("com.example.game").isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(DownloadDatabase.getInstance().query("com.example.game").isEmpty());
        assertFalse(apk.exists());
        // The one remaining row is the `com.example.other` entry.
        assertEquals(1, DownloadDatabase.getInstance().queryAll().size());
    }
}
