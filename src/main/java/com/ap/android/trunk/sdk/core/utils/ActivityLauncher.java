/*
 * Starts an activity from any context; a non-activity context gets FLAG_ACTIVITY_NEW_TASK added to
 * the caller's intent, which Android requires outside an activity.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
