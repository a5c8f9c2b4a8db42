/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * Android activity lifecycle callbacks, and keeps a newest-first list of resumed activities. track
 * registers the callbacks with the Application. From then on onActivityStarted and
 * onActivityStopped move the shared counter and background flag, notify every registered
 * AppRunningStateMonitor on each transition, and report foreground, background and killed events
 * with the app ID through SDKEventReporter. onActivityDestroyed treats a destroy with no recorded
 * started activity left, outside a configuration change, as a kill and notifies the single
 * AppKillMonitor. All state is static, so the process shares one tracker.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.analytics.SDKEventReporter;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * description : 回调监听app的生命周期，前后台变化
 */
public class AppLifecycleTracker {



    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Hash code of the activity whose stop sent the app to the background; -1 after that activity
     * starts again or after a kill is reported, and 0 before any background transition.
     */
    private static int bkgActivityHashCode;

    /**
     * 当前的activity计数
     */
    private final static AtomicInteger startedActivityCount = new AtomicInteger(0);

    /**
     * 当前的是否在后台状态
     */
    private final static AtomicBoolean isAppRunningInBackground = new AtomicBoolean(false);

    /**
     * 启动的activity的hash code集合
     */
    private final static HashSet<Integer> startedActivityHashCodes = new HashSet<>();

    /**
     * app运行状态监听map
     */
    private final static Map<String, AppRunningStateMonitor> appRunningStateMonitorsMap = new ConcurrentHashMap<>();

    /**
     * Newest first: onActivityResumed inserts at index 0 and onActivityPaused removes, so index 0
     * is the activity most recently resumed and not yet paused.
     */
    private final static List<Activity> resumedActivityList = Collections.synchronizedList(new LinkedList<Activity>());

    /**
     * app kill监听对象
     */
    private static AppKillMonitor appKillMonitor;

    /**
     * 生命周期回调
     */
    private final static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityStarted(Activity activity) {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                    StringFog.a(new byte[]{}, new byte[]{}) + activity
            );

            if (activity == null) {
                return;
            }

            // Every non-null start is counted, but the foreground notification depends on the
            // flag. Example: in background with count 0 and flag true, a start makes count 1 and
            // getAndSet(false) returns true, so monitors get onEnterForeground once; a second
            // start makes count 2 with the flag already false, so nothing repeats.
            if (startedActivityCount.incrementAndGet() > 0) {

                if (isAppRunningInBackground.getAndSet(false)) {

                    for (String key: appRunningStateMonitorsMap.keySet()) {
                        AppRunningStateMonitor appRunningStateMonitor = appRunningStateMonitorsMap.get(key);
                        if (appRunningStateMonitor != null) {
                            appRunningStateMonitor.onEnterForeground();
                        }
                    }
                }

                // 当应用从后台进入前台时，若bkgActivityHashCode对应的那个activity又重新回到了前台，
                // 需要把bkgActivityHashCode重置为 -1
                if (bkgActivityHashCode == activity.hashCode()) {
                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}),
                            StringFog.a(new byte[]{}, new byte[]{})
                    );

                    SDKEventReporter.reportSdkErrEvent(
                            EventType.appEnterForeground,
                            EventParamsBuilder.build(
                                    new String[] { },
                                    new Object[] { CoreUtils.getAppID(APCore.getContext()) }
                            )
                    );

                    bkgActivityHashCode = -1;
                }
            }

            // Recorded so that onActivityStopped decrements only for activities seen starting
            // here, not for ones started before the callbacks were registered.
            startedActivityHashCodes.add(activity.hashCode());
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            if (activity != null) {
                // Index 0 is what getCurrentlyResumedActivity returns.
                resumedActivityList.add(0, activity);
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            if (activity != null) {
                // An activity not in the list leaves it unchanged.
                resumedActivityList.remove(activity);
            }
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                    StringFog.a(new byte[]{}, new byte[]{}) + activity
            );
            if (activity == null) {
                return;
            }

            // Only stops matched to a recorded start decrement the counter, so unmatched stops
            // cannot push it down.
            if (startedActivityHashCodes.contains(activity.hashCode())) {

                // app进入后台
                if (startedActivityCount.decrementAndGet() <= 0) {

                    // getAndSet(true) returns the old flag, so monitors hear onEnterBackground
                    // only on the actual change; e.g. count 1 to 0 with flag false notifies once.
                    if (!isAppRunningInBackground.getAndSet(true)) {

                        for (String key: appRunningStateMonitorsMap.keySet()) {
                            AppRunningStateMonitor appRunningStateMonitor = appRunningStateMonitorsMap.get(key);
                            if (appRunningStateMonitor != null) {
                                appRunningStateMonitor.onEnterBackground();
                            }
                        }
                    }

                    // Remembered so that when this same activity starts again, onActivityStarted
                    // reports the return to the foreground and resets the field.
                    bkgActivityHashCode = activity.hashCode();

                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}),
                            StringFog.a(new byte[]{}, new byte[]{})
                    );

                    // Unlike the monitor notification, this report is sent on every matched stop
                    // that brings the count to zero or below, even if the flag was already true.
                    SDKEventReporter.reportSdkErrEvent(
                            EventType.appEnterBackground,
                            EventParamsBuilder.build(
                                    new String[] { },
                                    new Object[] { CoreUtils.getAppID(APCore.getContext()) }
                            )
                    );

                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                            StringFog.a(new byte[]{}, new byte[]{})
                    );
                }

                // Dropped after handling so a later start of the same activity is recorded and
                // counted afresh.
                startedActivityHashCodes.remove(activity.hashCode());

            } else {
                // A stop with no recorded start while the count is zero marks the app as
                // backgrounded and reports it, but neither notifies monitors nor sets
                // bkgActivityHashCode.
                if (startedActivityCount.get() == 0) {

                    isAppRunningInBackground.set(true);
                    LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}),
                            StringFog.a(new byte[]{}, new byte[]{}));

                    SDKEventReporter.reportSdkErrEvent(
                            EventType.appEnterBackground,
                            EventParamsBuilder.build(
                                    new String[] { },
                                    new Object[] { CoreUtils.getAppID(APCore.getContext()) }
                            )
                    );
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // A destroy caused by a configuration change such as rotation is skipped because the
            // activity is recreated; otherwise, with no recorded started activity left, the app is
            // treated as killed.
            if (startedActivityHashCodes.size() == 0 && !activity.isChangingConfigurations()) {
                LogUtils.d(StringFog.a(new byte[]{}, new byte[]{}),
                        StringFog.a(new byte[]{}, new byte[]{}));

                SDKEventReporter.reportSdkErrEvent(
                        EventType.appKilled,
                        EventParamsBuilder.build(
                                new String[] { },
                                new Object[] { CoreUtils.getAppID(APCore.getContext()) }
                        )
                );

                // Reset so a later start with the same hash code is not reported as a return to
                // the foreground.
                bkgActivityHashCode = -1;

                if (appKillMonitor != null) {
                    appKillMonitor.onAppKilled();
                    // Cleared after one call, so the monitor fires at most once per registration;
                    // registerAppKillMonitor must be called again for another notification.
                    appKillMonitor = null;
                }
            }
        }
    };

    /**
     * 在application 启动时注册app生命周期回调监听 {@link Application#registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks)}
     * @param context
     */
    public static void track(Context context) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + context);
        // An Application context is used directly; any other non-null context registers on its
        // application context, cast to Application. A null context registers nothing.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else if (context != null &&
                context.getApplicationContext() != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 获取app当前是否运行于后台
     * @return
     */
    public static boolean isAppRunningInBackground() {
        return isAppRunningInBackground.get();
    }

    /**
     * 获取当前正resumued状态的activity
     *
     * @return
     */
    public static Activity getCurrentlyResumedActivity() {

        // Locking the synchronized list's own monitor makes the size check, read and fallback
        // insert one step for every holder of that lock.
        synchronized (resumedActivityList) {

            try {
                // In background this returns null even if the list still holds activities.
                if (isAppRunningInBackground()) {
                    return null;
                }

                if (resumedActivityList.size() > 0) {
                    return resumedActivityList.get(0);
                } else {

                    // When the callbacks have seen no resumed activity, for instance one resumed
                    // before registration, ActivityHandler is asked and a non-null answer is
                    // cached at the front.
                    Activity activity = ActivityHandler.getCurrentResumedActivity();

                    if (activity != null) {
                        resumedActivityList.add(0, activity);
                    }

                    return activity;
                }
            } catch (Throwable e) {

            }

            // Reached when any Throwable is thrown by the lookup.
            return null;
        }
    }

    /**
     * 注册app运行状态监听 {@link AppRunningStateMonitor}
     * @param id
     * @param appRunningStateMonitor
     */
    public static void registerAppRunningStateMonitor(String id, AppRunningStateMonitor appRunningStateMonitor) {
        if (id != null && appRunningStateMonitor != null) {
            // A null id or monitor is ignored; an existing id is replaced, so each id holds at
            // most one monitor.
            appRunningStateMonitorsMap.put(id, appRunningStateMonitor);
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet().size() +
                StringFog.a(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet());
    }

    /**
     * 取消注册监听 {@link AppRunningStateMonitor}
     * @param id
     */
    public static void unregisterAppRunningStateMonitor(String id) {
        if (id != null) {
            // An unknown or null id leaves the map unchanged; the size and keys are logged either
            // way.
            appRunningStateMonitorsMap.remove(id);
        }
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet().size() +
                StringFog.a(new byte[]{}, new byte[]{}) + appRunningStateMonitorsMap.keySet());
    }

    /**
     * 注册一个监听者监听app是否被kill
     * @param appKillMonitor
     */
    public static void registerAppKillMonitor(AppKillMonitor appKillMonitor) {
        // Only one kill monitor is kept: a new call replaces the previous one, and null clears it.
        AppLifecycleTracker.appKillMonitor = appKillMonitor;
    }

    /**
     * Called from the lifecycle callbacks once per foreground or background change of the shared
     * flag.
     */
    public interface AppRunningStateMonitor {

        void onEnterBackground();

        void onEnterForeground();
    }

    /**
     * Called at most once per registration, when onActivityDestroyed judges the app killed.
     */
    public interface AppKillMonitor {

        void onAppKilled();
    }
}
