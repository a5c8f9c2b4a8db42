/*
 * Keeps the SDK's process-wide state in static fields and runs init as a series of guards followed
 * by a fixed start-up sequence. A rejected call logs an error code with its message and returns
 * with the flag still false, so a later call can try again. Only a run that finishes every step
 * sets the flag, and after that further calls are refused as repeats.
 */
package com.ap.android.trunk.sdk.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.core.analytics.EventManager;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.AppLifecycleTracker;
import com.ap.android.trunk.sdk.core.utils.EnvironmentCheck;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.SharedPrefs;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.debug.APDebug;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's entry: the host app calls {@link #init(Context, String)} once, before it makes any ad.
 */
public class APCore {

    private static final String TAG = "APCore";
    private static final String SDK_VERSION = "1.0";
    /**
     * Set only at the very end of init; isSDKInitSuccessCalled returns this same shared object.
     */
    private static final AtomicBoolean sdkInitSuccessCalled = new AtomicBoolean(false);

    private static Context context;
    private static String sessionId;

    public static void init(Context context, String appId) {
        if (context == null) {
            logInitError(ErrorCodes.APSDK_STATUS_CODE_INIT_PARAMS_ERROR);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            logInitError(ErrorCodes.APSDK_STATUS_CODE_APP_ID_ERROR);
            return;
        }
        if (sdkInitSuccessCalled.get()) {
            logInitError(ErrorCodes.APSDK_STATUS_CODE_REPEAT_INIT);
            return;
        }
        // The context is stored before the environment check because that check reads
        // APCore.getContext() for the debuggable test; a rejection further down still leaves it
        // stored.
        setContext(context);
        if (EnvironmentCheck.isRestricted()) {
            logInitError(ErrorCodes.APSDK_STATUS_CODE_SDK_BLOCKED_FOR_THIS_DEVICE);
            return;
        }
        // There is no public process name before Android P, so the separate-process guard is
        // skipped on those versions.
        String processName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (processName != null && !processName.equals(context.getPackageName())) {
            logInitError(ErrorCodes.APSDK_STATUS_CODE_SDK_INIT_ON_SEPERATE_PROCESS_NOT_ALLOWED);
            return;
        }
        SharedPrefs.setAppId(context, appId);
        // A fresh random id for each successful init; getSessionId returns null until then.
        sessionId = UUID.randomUUID().toString();
        AppLifecycleTracker.track(context);
        EventManager.getInstance().start();
        APDebug.init();
        APConfigManager.getInstance().load();
        // If any start-up step throws, this line is never reached and init stays retryable.
        sdkInitSuccessCalled.set(true);
    }

    private static void logInitError(int code) {
        LogUtils.e(TAG, code + " " + ErrorCodes.getErrorMsg(code));
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        if (context != null) {
            // Only the application context is kept, so the static field never holds an activity; a
            // null argument leaves the old value in place.
            APCore.context = context.getApplicationContext();
        }
    }

    public static String getAppID() {
        // Null before a context has been set; otherwise the id that init last saved.
        return context == null ? null : SharedPrefs.getAppId(context);
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static AtomicBoolean isSDKInitSuccessCalled() {
        return sdkInitSuccessCalled;
    }
}
