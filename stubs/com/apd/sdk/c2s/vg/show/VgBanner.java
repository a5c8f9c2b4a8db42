// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.c2s.vg.show;

import android.content.Context;
import android.widget.FrameLayout;

public class VgBanner extends FrameLayout {

    private final PlayAdCallback callback;

    VgBanner(Context context, PlayAdCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callback.onShown();
    }

    public void destroyAd() {
        // nothing is held
    }
}
