/*
 * A static facade that the SDK calls for random numbers, permission checks, device and app info,
 * screen and notch handling, preferences, crypto, HTTP requests and file downloads. Most methods
 * guard against null input, returning false, null or -1, and otherwise pass straight through to a
 * dedicated helper class. A few do the work themselves: process exit, number formatting,
 * reflective event reporting and the two download listeners. The only shared state is one Random
 * and the log tag. Caught exceptions are passed to handleExceptions, whose body is empty, so those
 * failures produce no further effect.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.config.Config;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.core.utils.net.ApiClient;
import com.ap.android.trunk.sdk.core.utils.net.ResponseCallback;
import com.ap.android.trunk.sdk.core.utils.notch.NotchUtils;
import com.liulishuo.filedownloader.wrap.BaseDownloadTask;
import com.liulishuo.filedownloader.wrap.FileDownloadListener;
import com.liulishuo.filedownloader.wrap.FileDownloader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CoreUtils {

    /**
     * Log tag used by the warnings written from getRandom and exitGame.
     */
    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * A single Random created once in the static block and shared by every getRandom call.
     */
    private static final Random random;

    static {
        random = new Random();
    }

    /**
     * Returns a value in [0, max] inclusive, because the bound passed to nextInt is max + 1. For
     * example, max = 3 gives 0 to 3. If nextInt rejects the bound, as with max = -1 (bound 0) or
     * max = Integer.MAX_VALUE (bound overflows to a negative number), the exception is logged and
     * 0 is returned.
     */
    public static int getRandom(int max) {
        int result;
        try {
            result = random.nextInt(max + 1);
        } catch (Exception e) {
            LogUtils.w(logTag, e.toString());
            handleExceptions(e);
            result = 0;
        }
        return result;
    }

    /**
     * Shifts the inclusive range. For example, min = 5 and max = 10 calls getRandom(5), which
     * gives 0 to 5, so the result is 5 to 10. When max < min the inner call falls back to 0, so
     * the result is min.
     */
    public static int getRandom(int min, int max) {
        return min + getRandom(max - min);
    }

    /**
     * Class.forName also runs the class's static initializer. Catching Throwable makes linkage
     * errors, not only ClassNotFoundException, report the class as absent.
     */
    public static boolean isClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static String getAppID(Context context) {
        return SharedPrefs.getAppId(context);
    }

    /**
     * With a null context the input array is returned unchanged, so callers treat every requested
     * permission as ungranted.
     */
    public static String[] filterUngrantedPermission(Context context, String... permissions) {
        if (context == null) {
            return permissions;
        }
        return PermissionUtils.filterUngranted(context, permissions);
    }

    /**
     * The context is not consulted; the result matches getUrlByAPIKey for the same key.
     */
    public static String getAPI(Context context, String apiKey) {
        return ApiClient.getUrl(apiKey);
    }

    /**
     * Looks up a class by a spliced name and calls a three-String method on it through reflection.
     * Any lookup or invocation failure goes to handleExceptions, so the report is simply dropped
     * when the class is not present.
     */
    public static void reportTickRequestEvent(String str, String str2, String str3) {
        try {
            Class clazz = RefUtils.getClass(splicing(StringFog.a(new byte[]{}, new byte[]{})));
            RefUtils.invokeMethod(clazz, RefUtils.getMethod(clazz, StringFog.a(new byte[]{}, new byte[]{}), String.class, String.class, String.class), str, str2, str3);
        } catch (Exception e) {
            handleExceptions(e);
        }
    }

    /**
     * Uses isEmpty rather than a null check, so an empty permission string also yields false.
     */
    public static boolean isPermissionSlienceDenied(Activity activity, String permission) {
        if (isEmpty(activity) || isEmpty(permission)) {
            return false;
        }
        return PermissionUtils.isSilenceDenied(activity, permission);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return PermissionUtils.isGranted(context, permission);
    }

    public static void requestApi(String apiKey, Map<String, Object> map, ResponseCallback responseCallback) {
        ApiClient.request(apiKey, map, responseCallback);
    }

    /**
     * Same as requestApi, except that the flag argument to ApiClient is fixed to true.
     */
    public static void requestApiWithFlag(String apiKey, Map<String, Object> map, ResponseCallback responseCallback) {
        ApiClient.requestWithFlag(apiKey, map, true, responseCallback);
    }

    public static Map<String, Object> buildMap(String[] keys, Object[] values) {
        return EventParamsBuilder.build(keys, values);
    }

    public static void openUrlInBrowser(Context context, String url) {
        MediaUtils.openUrlInBrowser(context, url);
    }

    public static String getUA(Context context) {
        return UserAgentUtils.getUserAgent(context);
    }

    public static String getAppName(Context context) {
        return AppInfoUtils.getAppLabel(context, context.getPackageName());
    }

    public static void setContext(Context context) {
        APCore.setContext(context);
    }

    public static int[] getScreenSize(Context context) {
        return DeviceCheck.getScreenSize(context);
    }

    public static byte[] aesEncrypte(byte[] data, String iv, String key) {
        return CryptoUtils.aesEncrypt(data, iv, key);
    }

    public static byte[] aesDecrypte(byte[] data, String iv, String key) {
        return CryptoUtils.aesDecrypt(data, iv, key);
    }

    public static boolean isWIFI(Context context) {
        return DeviceCheck.isWifi(context);
    }

    public static String getNetName(Context context) {
        return DeviceCheck.getNetName(context);
    }

    /**
     * Any conversion exception turns into a null result rather than a partial map.
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        try {
            return JSONUtils.toMap(jsonObject);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Any exception from the package manager, including a package that is not found, leaves
     * packageInfo null, so the method reports false.
     */
    public static boolean isAppinstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            handleExceptions(e);
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Returns -1 only for null arguments. A name that does not exist gets 0 from
     * Resources.getIdentifier, so callers must check for both values.
     */
    public static int getDrawableIdentifier(Context context, String name) {
        if (context == null || name == null) {
            return -1;
        }
        return context.getResources().getIdentifier(name, StringFog.a(new byte[]{}, new byte[]{}), context.getPackageName());
    }

    /**
     * Both null input and any exception from the lookup map to -1.
     */
    public static int getIDIdentifier(Context context, String name) {
        if (context == null || name == null) {
            return -1;
        }
        try {
            return IdentifierGetter.getIDIdentifier(context, name);
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * The format pattern is applied with fixed Chinese locale symbols, so the decimal separator
     * does not depend on the device's locale.
     */
    public static String limit2Float(float value) {
        DecimalFormat decimalFormat = new DecimalFormat(StringFog.a(new byte[]{}, new byte[]{}), DecimalFormatSymbols.getInstance(Locale.SIMPLIFIED_CHINESE));
        String format = decimalFormat.format(value);
        // Add a leading zero when the integer part is missing
        if (format.split(StringFog.a(new byte[]{}, new byte[]{})).length == 1 || format.split(StringFog.a(new byte[]{}, new byte[]{}))[0].equals("")) {
            format = "0" + format;
        }
        return format;
    }

    public static boolean isActivityPortrait(Context context) {
        if (context == null) {
            return false;
        }
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityFullScreen(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A bit test on the window flags: true only when FLAG_FULLSCREEN is set on this activity's
        // window.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    /**
     * Terminates the app. It finishes the activity, kills every running process whose name exactly
     * equals the package name, and then calls System.exit(0). The exit happens even when the
     * context is null or the cleanup throws.
     */
    public static void exitGame(Context context) {
        List<Integer> pids;
        if (context != null) {
            try {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                String packageName = context.getPackageName();
                pids = new ArrayList<>();
                // The name match is exact equality, so only processes named exactly as the package
                // are collected; processes with a suffix are not.
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.processName.equals(packageName)) {
                        pids.add(Integer.valueOf(processInfo.pid));
                    }
                }
                // The activity is finished before any process is killed, and only if it is not
                // already finishing.
                if ((context instanceof Activity) && !((Activity) context).isFinishing()) {
                    ((Activity) context).finish();
                }
                for (Integer pid : pids) {
                    android.os.Process.killProcess(pid.intValue());
                }
            } catch (Exception e) {
                LogUtils.w(logTag, e.toString());
                handleExceptions(e);
            }
        }
        System.exit(0);
    }

    public static String getMac(Context context) {
        return "";
    }

    /**
     * Returns null when the context is null or the checked permission is not granted. Only after
     * the check passes is DeviceCheck queried.
     */
    public static String getIMEI(Context context) {
        if (context == null) {
            return null;
        }
        if (isPermissionGranted(context, StringFog.a(new byte[]{}, new byte[]{}))) {
            return DeviceCheck.getImei();
        }
        return null;
    }

    /**
     * Applies the same gating as getIMEI, using its own permission string, before returning the
     * device ID list.
     */
    private static String[] getDeviceIdList(Context context) {
        if (context == null) {
            return null;
        }
        if (isPermissionGranted(context, StringFog.a(new byte[]{}, new byte[]{}))) {
            return DeviceCheck.getDeviceIds();
        }
        return null;
    }

    public static String getAndroidID(Context context) {
        if (context == null) {
            return null;
        }
        return AndroidIDUtils.getAndroidID(context);
    }

    public static String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        return OaidHelper.getOaid(context);
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return null;
        }
        return AppInfoUtils.getVersionName(context, context.getPackageName());
    }

    /**
     * Returns null when either array is null or the lengths differ. For example, two keys with
     * three values give null, not a truncated object.
     */
    public static String buildJson(String[] keys, Object[] values) {
        if (keys != null && values != null && keys.length == values.length) {
            Map<String, Object> map = buildMap(keys, values);
            return new JSONObject(map).toString();
        }
        return null;
    }

    public static Drawable getInstalledAppIcon(Context context, String packageName) {
        // An empty package name is rejected together with null, returning null without asking the
        // package manager.
        if (context == null || packageName == null || packageName.equals("")) {
            return null;
        }
        return AppInfoUtils.getInstalledAppIcon(context, packageName);
    }

    public static Bitmap getAppIcon(Context context) {
        if (context == null) {
            return null;
        }
        return AppInfoUtils.getAppIcon(context);
    }

    public static String getInstalledAppTitle(Context context, String packageName) {
        if (context == null || packageName == null || packageName.equals("")) {
            return null;
        }
        return AppInfoUtils.getAppLabel(context, packageName);
    }

    public static boolean isAllPermissionsGranted(Context context, String... permissions) {
        // A null context or array gives false, and an empty array gives true. Otherwise the result
        // is true only when no permission survives the ungranted filter.
        return (context == null || permissions == null) ? false : permissions.length == 0 || filterUngrantedPermission(context, permissions).length == 0;
    }

    public static boolean isPhoneInLandscape(Context context) {
        return DeviceCheck.isLandscape(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getAppScreenHeight(Context context) {
        return ScreenUtils.getAppScreenHeight(context);
    }

    public static int getAppScreenWidth(Context context) {
        return ScreenUtils.getAppScreenWidth(context);
    }

    public static NotchUtils getNotchUtils() {
        return NotchUtils.getInstance();
    }

    public static void setFullScreenUseStatus(Activity activity) {
        // Both full-screen variants pass null as the second NotchUtils argument.
        getNotchUtils().setFullScreenUseStatus(activity, null);
    }

    public static void setFullScreenDontUseStatus(Activity activity) {
        getNotchUtils().setFullScreenDontUseStatus(activity, null);
    }

    public static void adaptDialogForNotch(Dialog dialog) {
        getNotchUtils();
        NotchUtils.adaptDialog(dialog);
    }

    /**
     * Only String, Integer and Float values are stored. Any other type, or null, is ignored
     * without error. Strings are written with the flag false, the same flag getSPValue2String
     * reads with.
     */
    public static void setSPValue(Context context, String key, Object value) {
        SpHelper spHelper = new SpHelper(context);
        if (value instanceof String) {
            spHelper.putString(key, (String) value, false);
        } else if (value instanceof Integer) {
            spHelper.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            spHelper.putFloat(key, ((Float) value).floatValue());
        }
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getSPValue2String(Context context, String key) {
        return new SpHelper(context).getString(key, "", false);
    }

    public static void removeSPValue(Context context, String key) {
        new SpHelper(context).remove(key);
    }

    public static void loadSmallFile(String url, String dir, SmallFileLoadListener smallFileLoadListener) {
        FileLoader.loadSmallFile(url, dir, smallFileLoadListener);
    }

    public static String md5(String text) {
        return CryptoUtils.md5(text);
    }

    public static void removeSelfFromParent(View view) {
        ViewHelper.removeSelfFromParent(view);
    }

    public static void removeAllViews(ViewGroup viewGroup) {
        ViewHelper.removeAllViews(viewGroup);
    }

    public static void setTouchDelegate(View view, int px) {
        ViewHelper.setTouchDelegate(view, px);
    }

    public static int getMeasuredWidth(View view) {
        return ViewHelper.getMeasuredWidth(view);
    }

    public static int getMeasuredHeight(View view) {
        return ViewHelper.getMeasuredHeight(view);
    }

    public static View heavyDrawViewByAspectRation(Object obj, float width, float height) {
        return ViewHelper.heavyDrawViewByAspectRatio(obj, width, height);
    }

    public static boolean isEmpty(Object obj) {
        return EmptyChecker.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return EmptyChecker.isNotEmpty(obj);
    }

    public static void handleExceptions(Throwable throwable) {
    }

    public static String getUrlByAPIKey(String apiKey) {
        return ApiClient.getUrl(apiKey);
    }

    public static Activity getCurrentResumedActivity() {
        return AppLifecycleTracker.getCurrentlyResumedActivity();
    }

    /**
     * Downloads to dir/fileName, treating that path as the target file, since the second setPath
     * argument is false. FileDownloader is set up with the APCore context on every call. The
     * listener must be non-null and receives onStsrt before the task is created.
     */
    public static void downloadFile(String url, String dir, String fileName, final FileLoadListener fileLoadListener) {
        FileDownloader.setup(APCore.getContext());
        File file = new File(dir, fileName);
        fileLoadListener.onStsrt();
        FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), false).setListener(new FileDownloadListener() {
            public final void warn(BaseDownloadTask baseDownloadTask) {
            }

            public final void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            public final void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            }

            public final void completed(BaseDownloadTask baseDownloadTask) {
                fileLoadListener.onFinished();
            }

            public final void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                // Percentage is computed in float and truncated toward zero. For example, 512 of
                // 2048 bytes gives 0.25 × 100, so 25.
                fileLoadListener.onProgress(soFarBytes, totalBytes, (int) (soFarBytes * 1.0f / totalBytes * 100.0f));
            }

            public final void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                fileLoadListener.onFailed();
            }
        }).start();
    }

    /**
     * Downloads into a subdirectory of the app's external files directory, passing true to setPath
     * so the path is treated as a directory. The listener gets at most one success or failure
     * callback. When no external files directory is available, it fails immediately.
     */
    public static void downloadFile(Context context, String url, final SmallFileLoadListener smallFileLoadListener) {
        FileDownloader.setup(context);
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File file = new File(externalFilesDir.getAbsolutePath() + StringFog.a(new byte[]{}, new byte[]{}));
            // Makes sure the target directory exists before the task starts; the result of mkdirs
            // is not checked.
            file.mkdirs();
            FileDownloader.getImpl().create(url).setPath(file.getAbsolutePath(), true).setListener(new FileDownloadListener() {

                // Makes sure the listener is called only once
                boolean notified = false;

                public final void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                }

                public final void completed(BaseDownloadTask baseDownloadTask) {
                    // A completion without a target file path is reported as a failure.
                    if (baseDownloadTask == null || TextUtils.isEmpty(baseDownloadTask.getTargetFilePath())) {
                        notifyFailure(StringFog.a(new byte[]{}, new byte[]{}), baseDownloadTask);
                        return;
                    }
                    // Reports success only when a listener exists, the path is set and no earlier
                    // callback has fired.
                    if (!(smallFileLoadListener == null || baseDownloadTask == null || TextUtils.isEmpty(baseDownloadTask.getTargetFilePath()) || this.notified)) {
                        this.notified = true;
                        smallFileLoadListener.success(new File(baseDownloadTask.getTargetFilePath()));
                    }
                }

                public final void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                }

                // Paused, error and warn are all treated as failures. Each reports one reason and
                // removes any partially written file.
                public final void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                    notifyFailure(StringFog.a(new byte[]{}, new byte[]{}), baseDownloadTask);
                }

                public final void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                    notifyFailure(StringFog.a(new byte[]{}, new byte[]{}), baseDownloadTask);
                }

                public final void warn(BaseDownloadTask baseDownloadTask) {
                    notifyFailure(StringFog.a(new byte[]{}, new byte[]{}), baseDownloadTask);
                }

                // Sets notified before calling failed, so later events cannot report again.
                // Deletion of the target file runs even when the listener was already notified,
                // and delete errors are swallowed.
                private void notifyFailure(String reason, BaseDownloadTask baseDownloadTask) {
                    if (smallFileLoadListener != null && !this.notified) {
                        this.notified = true;
                        smallFileLoadListener.failed(reason);
                    }
                    if (baseDownloadTask != null && !TextUtils.isEmpty(baseDownloadTask.getTargetFilePath())) {
                        try {
                            new File(baseDownloadTask.getTargetFilePath()).delete();
                        } catch (Exception unused) {
                        }
                    }
                }

                // Applies the same guarded success check as completed, including the notified
                // flag.
                private void notifySuccess(BaseDownloadTask baseDownloadTask) {
                    if (smallFileLoadListener != null && baseDownloadTask != null && !TextUtils.isEmpty(baseDownloadTask.getTargetFilePath()) && !this.notified) {
                        this.notified = true;
                        smallFileLoadListener.success(new File(baseDownloadTask.getTargetFilePath()));
                    }
                }
            }).start();
            return;
        }
        // With a null listener, a missing external files directory ends the call without any
        // callback.
        if (smallFileLoadListener != null) {
            smallFileLoadListener.failed(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Resolves a string resource by name at runtime through IdentifierGetter and then reads it
     * from the context.
     */
    public static String getResString(Context context, String name) {
        return context.getString(IdentifierGetter.getStringIdentifier(context, name));
    }

    /**
     * Serializes the config object held by the APConfigManager singleton to its JSON text.
     */
    public static String getConfigString() {
        return APConfigManager.getInstance().getConfig().getConfigObject().toString();
    }

    public static String splicing(String name) {
        return Config.splicing(name);
    }

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher.startActivity(context, intent);
    }
}
