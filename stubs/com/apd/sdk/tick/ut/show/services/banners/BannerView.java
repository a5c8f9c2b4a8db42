// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        setLayoutParams(new LayoutParams(size.width, size.height));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onLoaded();
    }

    public void destroy() {
        // nothing is held
    }

    public interface IListener {

        void onLoaded();
    }
}
