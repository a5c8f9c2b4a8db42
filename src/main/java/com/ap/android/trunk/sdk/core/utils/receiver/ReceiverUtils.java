/*
 * Registers a broadcast receiver using the registration call each API level accepts.
 */
package com.ap.android.trunk.sdk.core.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class ReceiverUtils {

    /**
     * Registers a receiver for broadcasts from outside the app (adb); Android 13 and later want that said.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From Android 13, a receiver registered at runtime for non-system broadcasts must state
        // whether it is exported, and omitting the flag throws for apps targeting that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
