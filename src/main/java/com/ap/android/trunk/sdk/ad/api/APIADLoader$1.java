/*
 * Turns the response of an ad load request into an APIAD for the loader's placement, then reports
 * the outcome through a tracking event and the optional AdCallback.
 */
package com.ap.android.trunk.sdk.ad.api;

import com.ap.android.trunk.sdk.core.utils.JSONUtils;
import com.ap.android.trunk.sdk.core.utils.net.ResponseCallback;

import java.util.Map;

public final class APIADLoader$1
        implements ResponseCallback {
    final APIADLoader loader;
    final AdCallback callback;

    public APIADLoader$1(APIADLoader loader, AdCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }


    @Override
    public final void success(Map<String, Object> result) {
        final APIAD ad = APIAD.fromJson(loader.placementId, JSONUtils.toJson(result).toString());
        // The load fails unless the status is 200, content is present and, when the ad needs
        // material, that material exists; for example status 200 with null content still fails.
        if ((ad.statusCode != 200) || (null == ad.content) || ((ad.requiresMaterial()) && (null == ad.getMaterial()))) {
            ad.track(APIADTracking.API_TRACK_EVENT.LOAD_FAILED, null);
            if (null != callback) {
                callback.onLoadFailed();
            }
            return;
        }
        ad.track(APIADTracking.API_TRACK_EVENT.LOAD_SUCCESS, null);
        if (null != callback) {
            callback.onLoaded(ad);
        }

        // Callback and extra info are kept on the ad for later events and are assigned only on the
        // success path.
        ad.loadCallback = callback;
        ad.extraInfo = loader.extraInfo;
    }


    @Override
    public final void fail(int code, String errorMsg) {
        if (null != callback) {
            callback.onLoadFailed();
        }
    }


    @Override
    public final void before() {
    }


    @Override
    public final void after() {
    }


    @Override
    public final void cancel() {
    }
}
