/*
 * Adapts the anythink ATRewardVideoAd to the AdVideoWrapBase lifecycle. createNetworkAd must run
 * first, because it builds the ad for the current placement and attaches a proxy listener. Until
 * then, loadNetworkAd and showNetworkAd do nothing and realIsReady returns false. The proxy
 * matches each SDK callback by method name and turns it into the base class's callbacks, so load,
 * exposure, completion, close and click events all reach the wrapper by one path. SDK setup is
 * shared with the other wrappers through SdkUtils.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAd extends AdVideoWrapBase {
    private ATRewardVideoAd rewardVideoAd;

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        rewardVideoAd = new ATRewardVideoAd(getContext(), getPlacementId());
        // The listener is a dynamic proxy that dispatches on the callback method name
        ATRewardVideoListener listener = (ATRewardVideoListener) ReflectUtils
                .onClass(ATRewardVideoListener.class)
                .newProxyInstance(new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        logD(StringFog.a(new byte[]{}, new byte[]{}) + method.getName() + StringFog.a(new byte[]{}, new byte[]{}) + args);
                        String name = method.getName();
                        // This callback reports fill and then load success, in that order, so the
                        // base sees the third-party fill before the ad counts as loaded.
                        if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackThirdAdFillAndStartLoad(null);
                            callbackAdLoadSuccess(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // The first argument is taken as the SDK's AdError, and its code and
                            // description are joined into the failure message.
                            AdError adError = (AdError) args[0];
                            callbackAdRequestOrLoadFailed(null, StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc(), false);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // One SDK callback counts as both the exposure and the start of video
                            // playback.
                            callbackAdExposure(null);
                            callbackAdVideoStart(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            AdError adError = (AdError) args[0];
                            // A show-side error is reported as an exposure failure, not a load
                            // failure, and its message carries the code and description.
                            callbackAdExposureFailed(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getDesc());
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdVideoComplete(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdClose(null);
                        } else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdClicked(null);
                        }
                        // Callbacks that match no branch are only logged, and the proxy returns
                        // null for every method.
                        return null;
                    }
                });
        rewardVideoAd.setAdListener(listener);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        if (rewardVideoAd!=null)
       rewardVideoAd.load();
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class runs its own show step before the SDK ad is displayed on the current
        // activity.
        super.showNetworkAd();
        if (rewardVideoAd!=null)
            rewardVideoAd.show(getActivity());
    }

    @Override
    public void initSdk(String key, String value, AdCallback cb) {
        SdkUtils.initSdk(getContext(), key, value, cb);
    }

    @Override
    public boolean realIsReady() {
        if (rewardVideoAd!=null)
       return rewardVideoAd.isAdReady();
        else return false;
    }

}
