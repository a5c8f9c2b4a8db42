/*
 * Sends an API request as a JSON POST and reports the outcome through ResponseCallback. request
 * first checks the resolved URL and the network state, then runs post on APThreadPool. post
 * returns either the parsed reply as a Map or an Integer error code, and the consumer dispatches
 * on that type. Every path calls before first and after last, with exactly one success or fail in
 * between.
 */
package com.ap.android.trunk.sdk.core.utils.net;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.JSONUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.NetworkStateUtils;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.core.utils.pool.APThreadPool;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts a request's params as JSON to the address the app config gives its API key, and answers with the
 * JSON object of the reply as a Map, or with an error code of {@link ErrorCodes}. A request that is sent answers on
 * the main looper; one refused before it is sent answers at once.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Applies separately to connecting and to each read, so a slow reply can take longer than 15
     * seconds in total.
     */
    private static final int TIMEOUT_MILLIS = 15 * 1000;

    public static String getUrl(String apiKey) {
        return APConfigManager.getInstance().getAppConfig().getUrl(apiKey);
    }

    public static void request(String apiKey, final Map<String, Object> params, final ResponseCallback callback) {
        // Runs on the calling thread ahead of every check, so it always pairs with the after that
        // each path ends with.
        callback.before();
        final String url = getUrl(apiKey);
        // An empty address means the app config gives no URL for this key, and the request fails
        // without touching the network.
        if (url.isEmpty()) {
            answer(callback, ErrorCodes.APSDK_STATUS_CODE_INVALID_REQUEST_PATH);
            return;
        }
        // Checked before queueing, so an offline device gets an immediate failure instead of a
        // timeout.
        if (NetworkStateUtils.getNetType(APCore.getContext()) == NetworkStateUtils.NET_TYPE_NONE) {
            answer(callback, ErrorCodes.APSDK_STATUS_CODE_NETWORK_UNAVAILABLE);
            return;
        }
        APThreadPool.getInstance().exec(new APThreadPool.ResultSupplier<Object>() {
            @Override
            public Object produce() {
                // The result type is Object because post returns either a Map or an Integer code.
                return post(url, params);
            }
        }, new APThreadPool.ResultConsumer<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void accept(Object result) {
                // Anything other than a Map is an Integer code from post, so the cast below holds.
                if (result instanceof Map) {
                    callback.success((Map<String, Object>) result);
                    callback.after();
                } else {
                    answer(callback, (Integer) result);
                }
            }
        });
    }

    public static void requestWithFlag(String apiKey, Map<String, Object> params, boolean flag, ResponseCallback callback) {
        request(apiKey, params, callback);
    }

    /**
     * fail receives both the code and its ErrorCodes text, and after always follows it.
     */
    private static void answer(ResponseCallback callback, int code) {
        callback.fail(code, ErrorCodes.getErrorMsg(code));
        callback.after();
    }

    /**
     * The reply's JSON object as a Map, or the error code.
     */
    private static Object post(String url, Map<String, Object> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // A null params map is sent as {}, because toJson turns null into an empty object.
                out.write(JSONUtils.toJson(params).toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including 201 and 204, counts as a server error.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return ErrorCodes.APSDK_STATUS_CODE_SERVER_ERROR;
            }
            // A body that is not a JSON object throws JSONException, and the generic catch reports
            // it as a server error.
            return JSONUtils.toMap(new JSONObject(read(connection.getInputStream())));
        } catch (SocketTimeoutException e) {
            return ErrorCodes.APSDK_STATUS_CODE_NETWORK_TIMEOUT;
        } catch (Exception e) {
            LogUtils.w(TAG, "request failed", e);
            return ErrorCodes.APSDK_STATUS_CODE_SERVER_ERROR;
        } finally {
            // disconnect runs on every path, whether the body was read or abandoned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // try-with-resources closes the connection's stream once the body is read.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole body is buffered before decoding, so a UTF-8 character split across two
            // reads still decodes correctly.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
