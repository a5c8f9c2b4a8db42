/*
 * Guards the network's banner-view call and exposes the container width from the helper set on it.
 */
package com.ap.android.trunk.sdk.ad.base.banner;

import android.view.View;

import com.ap.android.trunk.sdk.ad.base.WrapADBase;

/**
 * A network's banner: it gives the view that the banner shows, sized by the {@link BannerHelper} of its banner.
 */
public abstract class AdBannerWrapBase extends WrapADBase<BannerAdCallback> {
    private BannerHelper bannerHelper;

    public void setBannerHelper(BannerHelper bannerHelper) {
        this.bannerHelper = bannerHelper;
    }

    public BannerHelper getBannerHelper() {
        return bannerHelper;
    }

    /**
     * Casts the float width down, so 359.7 becomes 359; setBannerHelper must come first or this
     * throws NullPointerException.
     */
    public int getBannerContainerWidth() {
        return (int) bannerHelper.width;
    }

    /**
     * @return the network's banner view, or null when it can't give one
     */
    public View getView() {
        try {
            // The render clock starts before the network builds its view, so the time spent in
            // getAdView falls after it.
            mRenderStartTime = System.currentTimeMillis();
            return getAdView();
        } catch (Exception e) {
            printStackTrace(e);
        }
        return null;
    }

    protected abstract View getAdView() throws Exception;
}
