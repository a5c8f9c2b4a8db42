/*
 * Carries one finished download's file, package and ad facts between DownloadDatabase and its
 * callers.
 */
package com.ap.android.trunk.sdk.ad.download;

import java.util.List;

/**
 * One finished APK download, as DownloadService keeps it until the app is installed.
 */
public class DownloadItem {
    /** the APK file that was written */
    public String targetPath;
    /** the APK's package */
    public String packageName;
    /** the download's notification id, as text */
    public String taskId;
    /**
     * Stored and read back as given.
     */
    public String extra;
    /** the file path the download was started with */
    public String filePath;
    /** the key of the ad that started the download (APIBaseAD.findAd) */
    public String adPlatform;
    /**
     * Neither adId nor downloadingUrls has a column in DownloadDatabase, so items read from it
     * have them null.
     */
    public String adId;
    /** the URLs still downloading when this one finished */
    public List<String> downloadingUrls;

    @Override
    public String toString() {
        return "DownloadItem{" + packageName + ", " + targetPath + ", task " + taskId + ", " + adPlatform + "}";
    }
}
