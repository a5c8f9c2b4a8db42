/*
 * Video ad adapter on top of AdVideoWrapBase that drives the SDK through the base class's
 * lifecycle hooks. initSdk delegates to SdkIniter with the platform config's initParams,
 * createNetworkAd caches the placement id, and loadNetworkAd and showNetworkAd pass that id to
 * UnityAds with listeners built as dynamic proxies. Those proxies translate SDK events into the
 * base class's fill, failure, exposure, click, completion and close callbacks. createNetworkAd
 * must run first, because load and show read the cached placementId.
 */
package com.ap.android.trunk.sdk.ad.platform.uttick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsLoadListener;
import com.apd.sdk.tick.ut.show.ads.IUnityAdsShowListener;
import com.apd.sdk.tick.ut.show.ads.UnityAds;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class VideoAd extends AdVideoWrapBase {

    private String placementId;
    /**
     * Set to true only by a successful load event and never cleared in this class, so it stays
     * true for the instance.
     */
    private boolean ready;

    @Override
    public void initSdk(String appId, String clientId, AdCallback callback) {
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        placementId = getPlacementId();
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> adLoadCallbackClass = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        if (adLoadCallbackClass == null) {
            // When the listener interface cannot be resolved, the load is reported as failed and
            // UnityAds.load is never called.
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
            return;
        }

        // The load listener is backed by a dynamic proxy dispatching on the listener method name.
        Object callback = RefUtils.newInterfaceInstance(adLoadCallbackClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                int hash = name.hashCode();
                // The method name's String.hashCode is compared with a constant first, and equals
                // confirms the match; names matching neither branch are ignored.
                if (hash == 668444706 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // The fill-and-load-success callback runs before ready is set, so realIsReady
                    // still returns false while that callback runs.
                    callbackThirdAdFillAndLoadSuccess(null);
                    ready = true;
                } else if (hash == -2144142920 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[]{}, new byte[]{}), true);
                }

                // Returning null suits listener methods that return void.
                return null;
            }
        });
        UnityAds.load(placementId, (IUnityAdsLoadListener) callback);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class step runs before the activity and listener checks, so it happens even
        // when the show fails here.
        super.showNetworkAd();

        Activity activity = getActivity();
        Class<?> adShowCallbackClass = RefUtils.getClass(StringFog.decrypt(new byte[]{}, new byte[]{}));
        // Either a missing activity or an unresolved listener interface is reported as an exposure
        // failure without calling the SDK.
        if (activity == null || adShowCallbackClass == null) {
            callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        // The show listener is backed by a dynamic proxy dispatching on the listener method name.
        Object callback = RefUtils.newInterfaceInstance(adShowCallbackClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                int hash = name.hashCode();
                if (hash == -1246973069 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // The first listener argument is appended to the failure message.
                    callbackAdExposureFailed(StringFog.decrypt(new byte[]{}, new byte[]{}) + args[0]);
                } else if (hash == 668249227 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // Video start is reported before exposure for the same event.
                    callbackAdVideoStart(null);
                    callbackAdExposure(null);
                } else if (hash == 653241777 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (hash == -1276842896 && name.equals(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                    // Completion is reported before close, so the base class sees the video finish
                    // before the ad closes.
                    callbackAdVideoComplete(null);
                    callbackAdClose(null);
                }
                return null;
            }
        });
        // The activity is fetched again rather than reusing the local checked above.
        UnityAds.show(getActivity(), placementId, (IUnityAdsShowListener) callback);
    }

    @Override
    public boolean realIsReady() {
        return ready;
    }
}
