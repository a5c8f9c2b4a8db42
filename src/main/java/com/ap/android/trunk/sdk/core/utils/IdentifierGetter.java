/*
 * Looks up resource ids by name in the host app's own package, one wrapper per resource type, all
 * going through a single Resources.getIdentifier call.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

public class IdentifierGetter {

    public static int getIDIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * Resources.getIdentifier returns 0 when no resource of that name and type exists in the app's
     * package, so callers must check for 0 before using the id.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
