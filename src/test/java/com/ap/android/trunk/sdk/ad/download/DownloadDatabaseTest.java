package com.ap.android.trunk.sdk.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDatabaseTest {

    /** stores a row as DownloadService's SaveDownloadItemTask does, with the store's column names as keys */
    static void store(String targetPath, String packageName, String taskId, String adPlatform) {
        DBUtils.doInsert(APCore.getContext(), DownloadDatabase.getInstance(), DownloadDatabase.TABLE_NAME,
                DBUtils.buildContentValues(new String[]{"targetPath", "packageName", "taskId", "extra", "filePath", "adPlatform"},
                        new String[]{targetPath, packageName, taskId, null, "/given", adPlatform}));
    }

    @Test
    public void itemsAreFoundByPackageOldestFirstAndDeletedByTheirFile() {
        assertNull(DownloadDatabase.getInstance());
        APCore.setContext(RuntimeEnvironment.getApplication());
        store("/a/1.apk", "com.example.a", "11", "plat-a");
        store("/b/2.apk", "com.example.b", "22", "plat-b");
        store("/a/3.apk", "com.example.a", "33", "plat-a");
        DownloadDatabase db = DownloadDatabase.getInstance();

        List<DownloadItem> a = db.query("com.example.a");
        assertEquals(2, a.size());
        DownloadItem first = a.get(0);
        assertEquals(Arrays.asList("/a/1.apk", "com.example.a", "11", null, "/given", "plat-a"),
                Arrays.asList(first.targetPath, first.packageName, first.taskId, first.extra, first.filePath, first.adPlatform));
        assertTrue(db.query("com.example.none").isEmpty());

        db.delete(first);
        assertEquals("/a/3.apk", db.query("com.example.a").get(0).targetPath);
        assertEquals(2, db.queryAll().size());
    }
}
