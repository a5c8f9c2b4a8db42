/*
 * Turns the first time an ad container is reported visible into an impression. It marks the owner
 * as exposed, logs, records the impression and notifies the listener, and it ignores detach,
 * visibility and hide events.
 */
package com.ap.android.trunk.sdk.ad.nativ.fit;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.utils.ExposureView;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

final class ExposureListener implements ExposureView.ShowStateListener {

    final APINativeCommon owner;
    final ViewGroup group;

    ExposureListener(APINativeCommon context, ViewGroup ap) {
        this.owner = context;
        this.group = ap;
    }

    @Override
    public final void onViewShown(View view) {
        // The flag lives on the owner, so even another listener on the same ad reports the
        // impression only once.
        if (!owner.exposed) {
            owner.exposed = true;
            LogUtils.i(owner.tag, StringFog.a(new byte[]{}, new byte[]{}));
            APINativeCommon.trimChildViews(group);
            // Logger View Exposure
            owner.recordImpression();
            // External exposure callback
            owner.listener.onAdExposure(owner);
        }
    }

    @Override
    public final void onViewDetached() {

    }

    @Override
    public final void onVisibilityChanged(boolean z) {

    }

    @Override
    public final void onViewHidden() {

    }
}
