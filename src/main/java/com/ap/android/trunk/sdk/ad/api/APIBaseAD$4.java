/*
 * Receives bytes from a request and checks the ad's downloaded file against them with
 * Verifier.verify, passing the result to the ad's download success or failure handler.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.Verifier;
import com.ap.android.trunk.sdk.core.utils.net.BytesCallback;

public final class APIBaseAD$4
        implements BytesCallback {

    final APIBaseAD ad;
    final Context context;

    public APIBaseAD$4(APIBaseAD ad, Context context) {
        this.ad = ad;
        this.context = context;
    }


    @Override
    public final void success(byte[] bytes) {
        // Starts false so that an exception while locating or verifying the file is logged as a
        // warning and then ends in handleDownloadFailure.
        boolean auth = false;
        try {
            auth = Verifier.verify(ad.getDownloadFile(context), bytes);
        } catch (Throwable e) {
            LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        if (auth) {
            APIBaseAD.handleDownloadSuccess(ad, context);
        } else {
            APIBaseAD.handleDownloadFailure(ad);
        }
    }


    @Override
    public final void fail(int statusCode, String errorMsg) {
        // A failed request is handled the same way as a failed check.
        APIBaseAD.handleDownloadFailure(ad);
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
