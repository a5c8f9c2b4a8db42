/*
 * Wraps a third-party network's rewarded video ad for the AdVideoWrapBase lifecycle, touching the
 * network only through reflection. createNetworkAd creates the network object for the placement id
 * and hands it a proxy listener. After that, loadNetworkAd, showNetworkAd and realIsReady invoke
 * methods on the stored object by name. Network events arrive through the proxy and are relayed to
 * the base class callbacks, so createNetworkAd has to precede the other ad calls.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.is;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {

    /**
     * Set only by createNetworkAd; until then the load, show and readiness calls find it null.
     */
    private Object platformAd;

    @Override
    public void initSdk(String appID, String appKey, AdCallback callback) {
        // The callback succeeds right after Initer.initSdk returns, with no failure branch; an
        // exception from Initer reaches the caller instead.
        Initer.initSdk(getContext(), getIntegrationHandler().platformConfig.initParams);
        callback.onSuccess();
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig2) throws Exception {
        platformAd = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}))
                .getConstructor(String.class)
                .newInstance(getPlacementId());

        Class adListenerClz = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Proxy forwarding the network's listener callbacks to this wrapper
        Object listenerProxy = RefUtils.newInterfaceInstance(adListenerClz, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    if (method != null) {
                        String adMethodName = method.getName();
                        // The handler matches the invoked method's name against six
                        // StringFog-resolved names in turn, and does nothing for any other name.
                        if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackThirdAdFillAndLoadSuccess(null);
                        } else if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdRequestOrLoadFailed(null, args != null && args.length > 0 ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                        } else if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdExposure(null);
                        } else if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            // Like the load-failure branch, the message falls back to a
                            // StringFog-resolved default when the callback passed no arguments.
                            callbackAdExposureFailed(args != null && args.length > 0 ? args[0].toString() : StringFog.a(new byte[]{}, new byte[]{}));
                        } else if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdClicked(null);
                        } else if (adMethodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                            callbackAdClose(null);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.w(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
                }
                // Every listener call returns null to the network, whatever the method.
                return null;
            }
        });
        // The listener setter is looked up with the listener interface as its parameter type, then
        // invoked with the proxy.
        Method setAdListenerMethod = RefUtils.getMethod(platformAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), adListenerClz);
        setAdListenerMethod.invoke(platformAd, listenerProxy);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method loadAdMethod = RefUtils.getMethod(platformAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        loadAdMethod.invoke(platformAd);
    }

    @Override
    public void showNetworkAd() throws Exception {
        super.showNetworkAd();
        Method showMethod = RefUtils.getMethod(platformAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        showMethod.invoke(platformAd);
    }

    @Override
    public boolean realIsReady() {
        try {
            Method isReadyMethod = RefUtils.getMethod(platformAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
            return (Boolean) isReadyMethod.invoke(platformAd);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
