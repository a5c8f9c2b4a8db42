/*
 * Hosts an activity whose behavior lives in a separate proxy object. start queues the proxy in a
 * shared static list and tags the launch intent with its hash code. onCreate finds the proxy by
 * that hash and binds it to this activity's own hash code in a static map. Each later lifecycle,
 * key, focus, configuration and window-mode callback then calls a method on the bound proxy by
 * reflection, using matching parameter types. onResume keeps the list ordered so the most recently
 * resumed activity's proxy is at its head; onNewIntent and onDestroy take entries back out, and
 * most callbacks finish the activity when the reflective call throws.
 */
package com.ap.android.trunk.sdk.tick.bridge.proxy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ProxyActivity extends Activity {

    /**
     * Intent extra key under which start stores the proxy's hash code for onCreate and onNewIntent
     * to read back.
     */
    private static final String KEY_HASHCODE_FOR_PROXY = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Shared by all instances; index 0 holds the proxy of the most recently resumed activity.
     */
    private static final LinkedList<Object> proxyList = new LinkedList<>();
    /**
     * Keys an activity instance's hashCode to its proxy, so several instances can be live at once,
     * each bound to its own proxy.
     */
    private static final Map<Integer, Object> activityProxyMap = new HashMap<>();
    /**
     * The instance hash code is appended so log lines from concurrent instances can be told apart.
     */
    private final String TAG = StringFog.a(new byte[]{}, new byte[]{}) + hashCode();

    /**
     * @param context context，用于启动代理Activity
     * @param proxy 最终执行相关逻辑的代理类需要实现的某个接口的实现类
     * @param intent 用于启动代理Activity的intent
     */
    public static void start(Context context, Object proxy, Intent intent) {
        // Queued before launch so onCreate can find it; it stays listed until onNewIntent or
        // onDestroy removes it.
        proxyList.add(proxy);

        // Replaces any component already set on the caller's intent, keeping its extras and flags
        // but always opening this activity.
        intent.setComponent(new ComponentName(context, ProxyActivity.class));
        // Only the hash travels in the intent while the object stays in proxyList; with two
        // proxies of equal hash code, getProxyByHash returns the first in list order.
        intent.putExtra(KEY_HASHCODE_FOR_PROXY, proxy.hashCode());

        safeStartActivity(context, intent);
    }

    //safe guard
    private void mapProxyToActivityInstaceAfterOnCreate(Intent intent) {
        // Defaults to -1 when the extra is absent, which the check below rejects.
        int proxyHashCode = intent.getIntExtra(KEY_HASHCODE_FOR_PROXY, -1);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + proxyHashCode);
        // A missing extra or any zero or negative hash throws here; onCreate catches it and
        // finishes the activity.
        if (proxyHashCode <= 0) {
            throw new RuntimeException(StringFog.a(new byte[]{}, new byte[]{}));
        }

        final Object proxy = getProxyByHash(proxyHashCode);
        if (proxy == null) {
            String msg = StringFog.a(new byte[]{}, new byte[]{});
            LogUtils.i(TAG, msg);
            throw new RuntimeException(msg);
        }

        // Bound by this activity's hashCode rather than the intent, so later callbacks still find
        // the proxy after onNewIntent delivers another intent.
        activityProxyMap.put(hashCode(), proxy);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + activityProxyMap.size());
    }

    /**
     * Returns the head of proxyList, kept by onResume as the foreground activity's proxy, or null
     * when no proxy is queued.
     */
    public static final Object getTopProxy() {
        if (proxyList == null || proxyList.size() == 0) {
            return null;
        }

        return proxyList.get(0);
    }

    private static final Object getProxyByHash(int proxyHashCode) {
        // Linear scan in list order; null entries are skipped, and null is returned when nothing
        // matches, for example after onDestroy removed the proxy.
        for (Object proxy : proxyList) {
            if (null != proxy && proxy.hashCode() == proxyHashCode) {
                return proxy;
            }
        }

        return null;
    }

    private Object proxyForThisActivity() {
        int hashCode = hashCode();
        Object proxy = activityProxyMap.get(hashCode);
        if (null == proxy) {
            // Only logs, with a fresh exception for its stack trace; callers get null and their
            // getClass call then throws a NullPointerException, which their catch blocks handle.
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), new RuntimeException(StringFog.a(new byte[]{}, new byte[]{})));
        }

        return proxy;
    }

    private void doFinish() {
        // Keeps repeated failures in several callbacks from calling finish more than once.
        if (!isFinishing()) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Any failure is ignored so the activity still starts, just without this setting.
            CoreUtils.setFullScreenUseStatus(this);
        } catch (Throwable ignore) {
        }

        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // Mapping must come first because the reflective call resolves the proxy through
            // proxyForThisActivity; the proxy receives this activity, the saved state and the
            // launch intent.
            mapProxyToActivityInstaceAfterOnCreate(getIntent());
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Activity.class, Bundle.class, Intent.class}).invoke(proxyForThisActivity(), ProxyActivity.this, savedInstanceState, getIntent());
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            doFinish();
        }
    }

    /**
     * Removes from proxyList the proxy named by the new intent's hash; activityProxyMap is not
     * touched, so this activity keeps calling the proxy it was created with.
     */
    private void removeProxyFromListAfterOnNewIntent(Intent intent) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + intent);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());

        if (intent != null) {
            int proxyHashCode = intent.getIntExtra(KEY_HASHCODE_FOR_PROXY, -1);
            final Object proxy = getProxyByHash(proxyHashCode);
            if (proxy != null) {
                proxyList.remove(proxy);
            }
        }

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            removeProxyFromListAfterOnNewIntent(intent);
            // Forwards the new intent to this activity's own mapped proxy, which may differ from
            // the one just removed.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Intent.class}).invoke(proxyForThisActivity(), intent);
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // An empty parameter array selects a no-argument proxy method; onResume, onPause,
            // onStop and onDestroy use the same pattern.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(proxyForThisActivity());

            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            Object curProxy = proxyForThisActivity();
            // Moves this proxy to the head, e.g. list [A, B] with B's activity resuming gives
            // index 1, so the list becomes [B, A]. If the proxy is not listed, indexOf returns -1,
            // remove(-1) throws IndexOutOfBoundsException and the catch finishes the activity.
            int indexOfThisProxy = proxyList.indexOf(curProxy);
            if (indexOfThisProxy != 0) {
                proxyList.remove(indexOfThisProxy);
                proxyList.add(0, curProxy);
            }
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    protected void onDestroy() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // The proxy is called before super.onDestroy and before its entries are cleared, so it
            // is still resolvable during its own teardown.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[0]).invoke(proxyForThisActivity());
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        super.onDestroy();
        removeHeldActivityInstanceAndAttachedProxyAfterDestroy();
    }

    private void removeHeldActivityInstanceAndAttachedProxyAfterDestroy() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + activityProxyMap.size() + StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());

        // Must run before the map entry is removed, because proxyForThisActivity finds the proxy
        // through that map.
        proxyList.remove(proxyForThisActivity());
        activityProxyMap.remove(hashCode());

        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + activityProxyMap.size() + StringFog.a(new byte[]{}, new byte[]{}) + proxyList.size());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // Passes this activity together with the new configuration, matching the (Activity,
            // Configuration) parameter types.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Activity.class, Configuration.class}).invoke(proxyForThisActivity(), this, newConfig);
        } catch (Exception e) {
            doFinish();
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // Integer.TYPE selects a primitive int parameter; the proxy's return value is ignored
            // and super.onKeyDown alone decides the result.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Integer.TYPE, KeyEvent.class}).invoke(proxyForThisActivity(), keyCode, event);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // A failure here is only logged and does not finish the activity.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Boolean.TYPE}).invoke(proxyForThisActivity(), hasFocus);
        } catch (Exception e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Object proxy = proxyForThisActivity();
        if (proxy != null) {
            try {
                // The proxy's boolean result decides whether default back handling runs: true
                // calls super.onBackPressed, false swallows the press. If no proxy is bound or the
                // call throws, including when it returns null, the default handling below runs
                // instead.
                Object result = RefUtils.getMethod(proxy.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(proxy);
                if ((Boolean) result) {
                    super.onBackPressed();
                }
                return;
            } catch (Exception e) {
                LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
            }
        }
        super.onBackPressed();

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // Catches Throwable rather than Exception, so errors from the proxy are also only
            // logged.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Boolean.TYPE, Configuration.class}).invoke(proxyForThisActivity(), isInMultiWindowMode, newConfig);
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));

        try {
            // Forwarded to a proxy method taking only the primitive boolean.
            RefUtils.getMethod(proxyForThisActivity().getClass(), StringFog.a(new byte[]{}, new byte[]{}), new Class[]{Boolean.TYPE}).invoke(proxyForThisActivity(), isInMultiWindowMode);
        } catch (Throwable e) {
            LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }

    }

    // Logs the call and starts the activity only when an intent is given
    public static void safeStartActivity(Context context, Intent intent) {
        // Logged before the null check, so the call is recorded even when nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // No launch flags are added here; starting from a non-activity context depends on the
        // flags already on the caller's intent.
        context.startActivity(intent);
    }

}
