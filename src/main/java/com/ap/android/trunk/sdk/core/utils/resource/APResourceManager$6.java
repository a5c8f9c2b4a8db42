/*
 * Hashes the file at sourcePath with FileUtils.getFileHash and compares the hash
 * case-insensitively to the callback's checksum. Only on a match does it copy the file to
 * targetPath. After a copy that does not throw, it passes the callback to
 * APResourceManager.access$30800 and reports EventType.RESOURCE_COPIED through access$36400. A
 * mismatch or a copy that throws ends the run without either call.
 */
package com.ap.android.trunk.sdk.core.utils.resource;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.utils.FileCopyUtils;
import com.ap.android.trunk.sdk.core.utils.FileUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.resource.callback.ResourceCallback;

final class APResourceManager$6 implements Runnable {
    final APResourceManager resourceManager;
    final String targetPath;
    final String sourcePath;
    final ResourceCallback callback;

    /**
     * The parameter order differs from the field order: str is the source path and str2 is the
     * target path.
     */
    APResourceManager$6(APResourceManager resourceManager, String str, ResourceCallback resourceCallback, String str2) {
        this.resourceManager = resourceManager;
        this.sourcePath = str;
        this.callback = resourceCallback;
        this.targetPath = str2;
    }

    @Override
    public final void run() {
        String c = FileUtils.getFileHash(this.sourcePath);
        // Ignoring case lets a hash written in upper case match the same hash in lower case.
        boolean checksumMatches = c.equalsIgnoreCase(this.callback.checksum);
        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + c + StringFog.a(new byte[]{}, new byte[]{}) + checksumMatches + StringFog.a(new byte[]{}, new byte[]{}) + this.callback.name);
        if (!checksumMatches) {
            return;
        }
        try {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + this.sourcePath + StringFog.a(new byte[]{}, new byte[]{}) + this.targetPath);
            FileCopyUtils.copy(FileUtils.getFile(this.sourcePath), FileUtils.getFile(this.targetPath));
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here means a copy that threw never reaches the completion call or the
            // RESOURCE_COPIED event.
            return;
        }
        APResourceManager.access$30800(this.resourceManager, this.callback);
        APResourceManager.access$36400(this.callback, EventType.RESOURCE_COPIED);
    }
}
