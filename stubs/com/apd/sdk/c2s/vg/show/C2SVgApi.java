// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.c2s.vg.show;

import android.content.Context;

public final class C2SVgApi {

    static Context context;

    private C2SVgApi() {
    }

    public static void init(Context context, String appId, AppInfo appInfo, OnInitListener listener) {
        C2SVgApi.context = context;
        listener.onInitialized();
    }

    public static class AppInfo {

        public AppInfo(String bundle, String key, int version) {
        }
    }

    public interface OnInitListener {

        void onInitialized();
    }
}
