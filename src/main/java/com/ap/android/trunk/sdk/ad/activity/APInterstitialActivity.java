/*
 * Hosts a caller-supplied View in a full-screen activity tied to a token string, and lets the
 * caller finish that activity later by the same token. show puts the token in the launch intent
 * and registers application-wide lifecycle callbacks that react only to an APInterstitialActivity
 * whose intent carries that token. On creation the callback sets the view as content and records
 * the activity in a static token-to-activity map. On destruction it unregisters itself and drops
 * the entry. close looks the token up in that map and finishes the activity.
 */
package com.ap.android.trunk.sdk.ad.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class APInterstitialActivity extends Activity {

    /**
     * Intent extra name under which show stores the token and onCreate reads it back.
     */
    private static final String EXTRA_TOKEN_KEY = StringFog.a(new byte[]{}, new byte[]{});
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Static table shared by every show and close call; an entry exists only from the target
     * activity's creation callback until its destruction or a close call.
     */
    private static final Map<String, Activity> activityMap = new HashMap<String, Activity>();

    private String mToken;

    /**
     * A null context or token stops here: nothing is registered or launched, and only an error is
     * logged.
     */
    public final static void show(Context context, final String token, View view) {
        if ((context == null) || (token == null)) {
            Log.e(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        try {
            Intent intent = new Intent(context, APInterstitialActivity.class);
            intent.putExtra(EXTRA_TOKEN_KEY, token);
            // The application context must be an Application for this cast to succeed; otherwise
            // the ClassCastException lands in the catch below and no activity is launched.
            Context appContext = context.getApplicationContext();
            Application application = (Application) appContext;
            // Registered before the launch so that the creation of the new activity is observed;
            // the listener stays registered until the matching activity is destroyed.
            application.registerActivityLifecycleCallbacks(new TokenActivityCallbacks(token) {

                @Override
                final void onTargetCreated(Activity activity) {
                    // The caller's view becomes the whole content of the activity, since onCreate
                    // sets no layout itself.
                    activity.setContentView(view);
                    activityMap.put(token, activity);
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + token);
                }

                @Override
                final void onTargetDestroyed() {
                    // Unregistering here keeps a finished show call from leaving its listener
                    // attached to the application.
                    application.unregisterActivityLifecycleCallbacks(this);
                    activityMap.remove(token);
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + token);
                }
            });

            LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}) + token);

            safedkStartActivity(context, intent);
        } catch (Throwable e) {
            Log.e(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Finishing takes effect later, so the entry is removed right away and the destroy callback's
     * later removal does nothing; an unknown or already closed token only logs.
     */
    public final static void close(String token) {
        LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}) + token);
        if (activityMap.containsKey(token)) {
            LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}) + token);
            Activity activity = activityMap.get(token);
            activity.finish();
            activityMap.remove(token);
        } else {
            LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}) + token + StringFog.a(new byte[]{}, new byte[]{}));
        }

        LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}) + activityMap.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Token from the launch intent, or null if the activity was started without it.
        mToken = getIntent().getStringExtra(EXTRA_TOKEN_KEY);

        LogUtils.i(APInterstitialActivity.TAG, StringFog.a(new byte[]{}, new byte[]{}));
    }

    private String getToken() {
        return mToken;
    }

    // SafeDK instrumentation wrapper around CoreUtils.startActivity
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }

    /**
     * Not calling super keeps the back key from finishing the activity, so it closes through
     * close(token) or other finish paths.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Lifecycle listener bound to one token; it forwards only the creation and destruction of the
     * matching activity to its two abstract hooks and ignores every other event.
     */
    static abstract class TokenActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        private String token;

        public TokenActivityCallbacks(String token) {
            this.token = token;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isTargetActivity(activity)) {
                onTargetCreated(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isTargetActivity(activity)) {
                onTargetDestroyed();
            }
        }

        abstract void onTargetDestroyed();

        abstract void onTargetCreated(Activity activity);

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        /**
         * True only for an APInterstitialActivity whose intent string extra equals this listener's
         * token; a null activity, intent, extra or stored token never matches.
         */
        private final boolean isTargetActivity(Activity activity) {
            if (activity != null && activity instanceof APInterstitialActivity) {
                Intent intent = activity.getIntent();
                String token = null;
                if (intent != null) {
                    token = intent.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                }
                if (token != null && this.token != null && token.equals(this.token)) {
                    return true;
                }
            }
            return false;
        }
    }
}
