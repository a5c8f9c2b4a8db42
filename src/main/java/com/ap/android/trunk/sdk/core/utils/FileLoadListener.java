/*
 * Callbacks for a file load: start, finish, progress counts with a percent, and failure.
 */
package com.ap.android.trunk.sdk.core.utils;

public interface FileLoadListener {

    void onStsrt();

    void onFinished();

    void onProgress(int soFar, int total, int percent);

    void onFailed();
}
