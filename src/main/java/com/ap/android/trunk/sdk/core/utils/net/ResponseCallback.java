/*
 * Receives the stages of an API request: before, then success or fail, then after.
 */
package com.ap.android.trunk.sdk.core.utils.net;

import java.util.Map;

public interface ResponseCallback {

    void before();

    void success(Map<String, Object> result);

    void fail(int code, String msg);

    void cancel();

    void after();
}
