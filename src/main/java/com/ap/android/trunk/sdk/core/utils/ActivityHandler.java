/*
 * Finds the app's current foreground Activity by reading private framework state through
 * reflection, with names supplied by StringFog. getTopActivity tries three strategies in order and
 * returns the first non-null hit. First it reads a boolean flag on each activity record held by
 * the thread object. Next it reads a resumed-style flag on each Activity instance. Last it matches
 * ActivityManager's top task class name against the collected activities. Every strategy swallows
 * and logs its own failures, so callers only ever see an Activity or null.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityHandler {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public static Activity getActivity() {
        return getTopActivity();
    }

    private static Activity getTopActivity() {

        return getTopActivity(getActivities());
    }

    /**
     * Pulls the Activity out of each record value. The result is an empty list when the records
     * object is not a Map. Any reflection failure, such as one record lacking the field, discards
     * the whole list and yields null.
     */
    private static List<Activity> getActivities() {
        try {

            Object activityRecords = getActivityThreadActivities();
            if (CoreUtils.isEmpty(activityRecords)) {
                return null;
            }

            List<Activity> activities = new ArrayList<>();
            if (activityRecords instanceof Map) {
                for (Map.Entry<?, ?> value : ((Map<?, ?>) activityRecords).entrySet()) {
                    Object activityRecord = value.getValue();
                    Class<?> activityRecordClass = activityRecord.getClass();
                    Field activityField = activityRecordClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                    activityField.setAccessible(true);
                    activities.add((Activity) activityField.get(activityRecord));

                }
            }
            return activities;
        } catch (Throwable t) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
        }

        return null;
    }

    /**
     * The activities argument is computed by the caller before step 1 runs, even when step 1
     * succeeds. Steps 2 and 3 are skipped entirely when that list is null or empty.
     */
    private static Activity getTopActivity(List<Activity> activities) {

        // 1. get top activity by is paused false
        try {
            Activity activityByRecord = getTopActivityByRecordPaused();
            if (CoreUtils.isNotEmpty(activityByRecord)) {
                return activityByRecord;
            }

        } catch (Throwable t) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);

        }

        if (CoreUtils.isNotEmpty(activities)) {
            try {
                // 2. get top activity by its resumed flag
                Activity activity = getTopActivityByResume(activities);
                if (CoreUtils.isNotEmpty(activity)) {
                    return activity;
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);

            }

            try {
                // 3. get top activity by ActivityManager
                Activity activity = getTopActivityByActivityManager(
                        (Application) APCore.getContext().getApplicationContext(), activities);
                if (null != activity) {
                    return activity;
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            }

        }

        // 4. others
        return null;
    }

    public static Activity getCurrentResumedActivity() {
        return getTopActivityByRecordPaused();
    }

    /**
     * Returns the Activity of the first record whose boolean field reads false. If the records
     * object is null, values() throws, and the catch returns null. Map iteration order decides the
     * winner when several records qualify.
     */
    private static Activity getTopActivityByRecordPaused() {
        try {
            Map<?, ?> activityRecords = (Map<?, ?>) getActivityThreadActivities();
            for (Object value : activityRecords.values()) {
                Class<?> activityRecordClass = value.getClass();
                Field pausedField = activityRecordClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                if (!pausedField.isAccessible()) {
                    pausedField.setAccessible(true);
                }

                if (!pausedField.getBoolean(value)) {
                    // is top activity
                    Field activityF = activityRecordClass.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                    activityF.setAccessible(true);
                    Activity activity = (Activity) activityF.get(value);
                    LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                    return activity;
                }
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            CoreUtils.handleExceptions(t);
        }
        return null;
    }

    /**
     * Resolves a class by name, invokes a method on it to obtain an instance, then reads a private
     * field from that instance. It returns null when the class or method cannot be found or the
     * field read throws.
     */
    private static Object getActivityThreadActivities() {
        // 通过反射获取ActivityThread对象
        Class<?> clsActivityThread = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        if (CoreUtils.isNotEmpty(clsActivityThread)) {
            Method activityThreadMethod = RefUtils.getMethod(clsActivityThread, StringFog.a(new byte[]{}, new byte[]{}));
            if (CoreUtils.isNotEmpty(activityThreadMethod)) {
                Object activityThreadObject = RefUtils.invokeMethod(clsActivityThread, activityThreadMethod);

                try {
                    Field activityRecordListF = clsActivityThread.getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
                    if (!activityRecordListF.isAccessible()) {
                        activityRecordListF.setAccessible(true);
                    }

                    return activityRecordListF.get(activityThreadObject);
                } catch (Throwable t) {
                    LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
                }
            }
        }
        return null;
    }

    /**
     * It needs both a task match and exactly one activity of that class; a duplicate class name,
     * such as two instances of the same screen, returns null rather than guessing.
     */
    private static Activity getTopActivityByActivityManager(Application application, List<Activity> activities) {

        Activity currentActivity = null;

        final ActivityManager activityManager = (ActivityManager) application.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));

        String packageName = application.getPackageName();
        List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
        ActivityManager.AppTask appTask;
        String topActivityClassName = null;
        int size = appTaskList.size();
        // Tasks are visited from last to first, and each match overwrites the name. For example,
        // with three matching tasks at indices 0, 1 and 2, the visit order is 2, 1, 0, so the name
        // kept comes from index 0.
        for (int i = 0; i < size; i++) {
            appTask = appTaskList.get(size - 1 - i);
            ActivityManager.RecentTaskInfo info = appTask.getTaskInfo();
            if (packageName.equals(info.baseActivity.getPackageName())) {
                topActivityClassName = info.topActivity.getClassName();
            }
        }

        // Reached when no task's base activity belongs to this package, including an empty task
        // list.
        if (CoreUtils.isEmpty(topActivityClassName)) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return null;
        }

        boolean matched = false;
        if (activities != null) {
            for (Activity activity : activities) {
                if (topActivityClassName.equals(activity.getClass().getName())) {
                    if (!matched) {
                        currentActivity = activity;
                        matched = true;
                    } else {
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        return null;
                    }
                }
            }
        }

        if (currentActivity == null) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        } else {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        }
        return currentActivity;
    }

    /**
     * Picks the first activity whose flag is true and stops. A failure on one activity is logged
     * and the loop moves on to the next. A null flag value fails the Boolean unboxing and is
     * treated the same way.
     */
    private static Activity getTopActivityByResume(List<Activity> activities) {
        Activity currentActivity = null;
        for (Activity activity : activities) {
            try {
                Field field = getField(activity.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                if (CoreUtils.isNotEmpty(field)) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }

                    if ((Boolean) field.get(activity)) {
                        currentActivity = activity;
                        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                        break;
                    }
                }
            } catch (Throwable t) {
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), t);
            }
        }
        if (currentActivity == null) {
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        }
        return currentActivity;
    }

    /**
     * Climbs the class hierarchy until a declared field with this name is found. For example,
     * MyActivity is searched first, then Activity, and so on upward. The last NoSuchFieldException
     * is rethrown once getSuperclass returns null.
     */
    private static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        Field field;
        while (true) {
            try {
                field = clazz.getDeclaredField(fieldName);
                break;
            } catch (NoSuchFieldException e) {
                Class<?> superClass = clazz.getSuperclass();
                if (superClass != null) {
                    clazz = superClass;
                } else {
                    throw e;
                }
            }
        }
        return field;
    }

    /**
     * Unwraps nested ContextWrappers until an Activity appears. It returns null for a null view or
     * when the chain ends at a context that is not a ContextWrapper.
     */
    public static Activity getActivityFromView(View view) {
        if (view != null) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

}
