/*
 * Handles debug broadcasts whose data URI scheme selects one of three actions: showing a
 * full-screen overlay with the current SDK config, switching SDK logging on or off, or opening
 * APCoreDebugActivity. onReceive drops repeats within 500 ms, stores the broadcast's Context in a
 * field, and compares the scheme with fixed strings from StringFog.a. The URI host is passed on as
 * the config key or as the log-switch argument. The private helpers read the context field, so
 * they rely on onReceive setting it first, and they start activities through logAndStartActivity.
 */
package com.ap.android.trunk.sdk.debug.receiver;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.APConfig;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;
import com.ap.android.trunk.sdk.debug.activity.APCoreDebugActivity;
import com.safedk.android.utils.Logger;

public class DebugReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Static, so the debounce window is shared by every instance of this receiver; it holds the
     * time of the last broadcast that was actually handled.
     */
    public static long lastReceiveTimeMillis = 0;
    /**
     * Set on each handled broadcast and read by the helpers and click listeners below.
     */
    private Context context;

    public DebugReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long now = System.currentTimeMillis();
        // For example, with last = 1000, a broadcast at 1300 is dropped and one at 1600 is
        // handled; if the clock moved backwards (now < last) the broadcast is handled. Dropped
        // broadcasts leave the timestamp alone, so the window counts from the last handled one.
        if (now >= lastReceiveTimeMillis && now - lastReceiveTimeMillis < 500) {
            // Ignore broadcasts arriving within 500 ms of the previous one
            return;
        }
        lastReceiveTimeMillis = now;
        Log.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + intent.getData());
        // Must precede the helper calls, which read this field instead of taking the context as a
        // parameter.
        this.context = context;
        Uri uri = intent.getData();
        // A URI without data or scheme does nothing; the host may still be null.
        if (uri != null && uri.getScheme() != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            // The three checks are separate ifs, so a scheme is tested against each fixed string
            // in turn.
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                showWhenOverlayAllowed(host);
            }
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                setLogSwitch(host);
            }
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                openDebugActivity();
            }
        }
    }

    /**
     * Same dispatch as onReceive with the helper bodies written inline, but without the 500 ms
     * check and without updating lastReceiveTimeMillis.
     */
    private void handleIntent(Context context, Intent intent) {
        Log.i(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + intent.getData());
        this.context = context;
        Uri uri = intent.getData();
        if (uri != null && uri.getScheme() != null) {
            String host = uri.getHost();
            String scheme = uri.getScheme();
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                if (!Settings.canDrawOverlays(this.context)) {
                    Toast.makeText(this.context, StringFog.a(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                    Intent permissionSettingsIntent = new Intent(StringFog.a(new byte[]{}, new byte[]{}),
                            Uri.parse(StringFog.a(new byte[]{}, new byte[]{}) + this.context.getPackageName()));
                    logAndStartActivity(this.context, permissionSettingsIntent);
                } else {
                    showFloatingWindow(host);
                }
            }
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                if (StringFog.a(new byte[]{}, new byte[]{}).equals(host)) {
                    LogUtils.logSwitch(true);
                } else {
                    LogUtils.logSwitch(false);
                }
            }
            if (scheme.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                Intent startActivityIntent = new Intent(this.context, APCoreDebugActivity.class);
                logAndStartActivity(this.context, startActivityIntent);
            }
        }
    }

    private void openDebugActivity() {
        Intent startActivityIntent = new Intent(context, APCoreDebugActivity.class);
        logAndStartActivity(context, startActivityIntent);
    }

    /**
     * A null or unmatched host turns logging off, because equals is called on the fixed string and
     * not on host.
     */
    private static void setLogSwitch(String host) {
        if (StringFog.a(new byte[]{}, new byte[]{}).equals(host)) {
            LogUtils.logSwitch(true);
        } else {
            LogUtils.logSwitch(false);
        }
    }

    private void showWhenOverlayAllowed(String host) {
        // The overlay window type used below needs this permission, so without it the user gets a
        // toast and a settings screen for this package.
        if (!Settings.canDrawOverlays(context)) {
            Toast.makeText(context, StringFog.a(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(StringFog.a(new byte[]{}, new byte[]{}),
                    Uri.parse(StringFog.a(new byte[]{}, new byte[]{}) + context.getPackageName()));
            logAndStartActivity(context, intent);
        } else {
            showFloatingWindow(host);
        }
    }

    private void showFloatingWindow(final String host) {
        // The WindowManager and inflated view are captured by the listeners so the same view can
        // be removed later.
        final WindowManager wm = (WindowManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));

        // Layout and view IDs are looked up by name at run time through IdentifierGetter, not
        // through generated R constants.
        final View floatingView = View.inflate(context, IdentifierGetter.getLayoutIdentifier(context,
                StringFog.a(new byte[]{}, new byte[]{})), null);
        final Button btnHideFloatView = (Button) floatingView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        final Button btnCopyConfig = (Button) floatingView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        TextView configText = (TextView) floatingView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        TextView tvConfigKey = (TextView) floatingView.findViewById(IdentifierGetter.getIDIdentifier(context, StringFog.a(new byte[]{}, new byte[]{})));
        tvConfigKey.setText(host);
        final APConfig config = APConfigManager.getInstance().getConfig();
        // An empty config shows a message built around the host instead of the config text.
        if (config.isNotEmpty()) {
            configText.setText(config.toString());
        } else {
            configText.setText(StringFog.a(new byte[]{}, new byte[]{}) + host + StringFog.a(new byte[]{}, new byte[]{}));
        }

        btnHideFloatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the view is the only way this overlay goes away, since it fills the
                // screen.
                wm.removeView(floatingView);
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies first, then starts an activity from a fixed action and data URI, then
                // closes the overlay.
                copyConfigToClipboard(host, config);
                Intent openAlarmIntent = new Intent();
                openAlarmIntent.setAction(StringFog.a(new byte[]{}, new byte[]{}));
                openAlarmIntent.setData(Uri.parse(StringFog.a(new byte[]{}, new byte[]{})));
                logAndStartActivity(context, openAlarmIntent);
                wm.removeView(floatingView);
            }
        };
        btnCopyConfig.setOnClickListener(listener);
        // Tapping the config text copies it but leaves the overlay open.
        configText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyConfigToClipboard(host, config);
            }
        });

        // MATCH_PARENT in both directions makes the overlay cover the whole screen.
        WindowManager.LayoutParams floatingLayoutParams = new WindowManager.LayoutParams();
        floatingLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        floatingLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        floatingLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        wm.addView(floatingView, floatingLayoutParams);
    }

    private void copyConfigToClipboard(String key, APConfig config) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));
        // The clip label is the key, and its text comes from getConfigObject() rather than the
        // toString() shown in the window.
        ClipData clip = ClipData.newPlainText(key, config.getConfigObject().toString());
        cm.setPrimaryClip(clip);
    }

    // Logs the call, then starts the activity if an intent is given
    public static void logAndStartActivity(Context context, Intent intent) {
        // This log line is written even when the intent is null.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
