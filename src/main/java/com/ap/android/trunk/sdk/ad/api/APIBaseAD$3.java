/*
 * Maps file download listener events to the ad's download outcome: completion goes to
 * APIBaseAD.handleDownloadSuccess, while pause, error and warn all go to handleDownloadFailure.
 * Pending and progress updates are ignored.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;

import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;

public final class APIBaseAD$3
        extends FileDownloadListener {
    final APIBaseAD ad;
    final Context context;

    public APIBaseAD$3(APIBaseAD ad, Context context) {
        this.ad = ad;
        this.context = context;
    }


    @Override
    public final void completed(BaseDownloadTask task) {
        APIBaseAD.handleDownloadSuccess(ad, context);
    }


    @Override
    public final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }


    @Override
    public final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }


    /**
     * A paused download is reported as failed, not kept for resuming.
     */
    @Override
    public final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        APIBaseAD.handleDownloadFailure(ad);
    }


    @Override
    public final void error(BaseDownloadTask task, Throwable e) {
        APIBaseAD.handleDownloadFailure(ad);
    }


    @Override
    public final void warn(BaseDownloadTask task) {
        APIBaseAD.handleDownloadFailure(ad);
    }
}
