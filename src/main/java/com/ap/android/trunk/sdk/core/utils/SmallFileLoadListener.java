/*
 * Receives the outcome of a file load: the loaded File on success, or a reason text on failure.
 */
package com.ap.android.trunk.sdk.core.utils;

import java.io.File;

public interface SmallFileLoadListener {

    void success(File file);

    void failed(String reason);
}
