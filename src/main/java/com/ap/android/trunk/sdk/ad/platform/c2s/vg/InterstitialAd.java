/*
 * Adapts the same network's full-screen video interstitials to AdInterstitialWrapBase. Loading
 * calls Vg.loadAd with a runtime proxy LoadAdCallback and reports fill only when isReady holds
 * after the success notice. Showing calls Vg.playAd with the mute setting and a proxy
 * PlayAdCallback that maps network events to video start, exposure, click, completion, close and
 * failure callbacks. Readiness is the network's own canPlayAd check for the placement, so the
 * adapter keeps no fields.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.vg;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.apd.sdk.c2s.vg.show.AdConfig;
import com.apd.sdk.c2s.vg.show.LoadAdCallback;
import com.apd.sdk.c2s.vg.show.PlayAdCallback;
import com.apd.sdk.c2s.vg.show.Vg;
import com.apd.sdk.c2s.vg.show.error.VgException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class InterstitialAd
        extends AdInterstitialWrapBase {

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
    }

    @Override
    public void initSdk(String appId, String platformId, final AdCallback callback) {
        SdkIniter.init(getContext(), getIntegrationHandler().platformConfig.initParams, appId, callback);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        final Class<?> listenerCls =
                RefUtils.getClass(StringFog.decrypt(new byte[] {}, new byte[] {}));
        // An unresolved load callback interface is reported as a load failure and no request is
        // sent.
        if (listenerCls == null) {
            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
        } else {
            // The load callback interface is resolved at runtime and implemented through a proxy
            Object listener = RefUtils.newInterfaceInstance(listenerCls, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    String name = method.getName();
                    if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        // A success notice without a playable ad, as judged by the base class's
                        // isReady, is turned into a load failure.
                        if (isReady()) {
                            callbackThirdAdFillAndLoadSuccess(null);
                        } else {
                            callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
                        }
                    } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                        // The load-error notice maps straight to a load failure; other callback
                        // names fall through to return null.
                        callbackAdRequestOrLoadFailed(null, StringFog.decrypt(new byte[] {}, new byte[] {}), true);
                    }
                    return null;
                }
            });
            // The cast requires the resolved interface to be LoadAdCallback or extend it.
            Vg.loadAd(getPlacementId(), (LoadAdCallback) listener);
        }
    }

    @Override
    public void showNetworkAd() throws Exception {
        // Base show handling runs before the network is asked to play.
        super.showNetworkAd();
        AdConfig adConfig = new AdConfig();
        // The wrapper's mute state travels to the network only through this config.
        adConfig.setMuted(isMute());
        Object listener = RefUtils.newInterfaceInstance(RefUtils.getClass(StringFog.decrypt(new byte[] {}, new byte[] {})), new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                logI(StringFog.decrypt(new byte[] {}, new byte[] {}) + method.getName() + StringFog.decrypt(new byte[] {}, new byte[] {}) + args);
                String name = method.getName();
                if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                    // The end notice is acted on only with exactly three arguments: (x, true, y)
                    // reports completion then close, (x, false, y) reports close only, and any
                    // other count reports neither.
                    if (args.length == 3) {
                        // The second argument tells whether the video was watched to the end
                        if ((boolean) args[1]) {
                            callbackAdVideoComplete();
                        }
                        // Close is reported whether or not the video was watched to the end.
                        callbackAdClose(null);
                    }
                } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                    // The play-error notice's second argument is cast to VgException and its
                    // message appended to the failure text.
                    callbackAdExposureFailed(
                            StringFog.decrypt(new byte[] {}, new byte[] {}) + ((VgException) args[1]).getMessage());
                } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                    // The remaining decoded names map to video start, click and exposure;
                    // unmatched names are only logged.
                    callbackAdVideoStart(null);
                } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                    callbackAdClicked(null);
                } else if (name.equals(StringFog.decrypt(new byte[] {}, new byte[] {}))) {
                    callbackAdExposure(null);
                }
                return null;
            }
        });
        // Starts playback for the placement; every later event comes back through the proxy built
        // above.
        Vg.playAd(getPlacementId(), adConfig, (PlayAdCallback) listener);
    }

    @Override
    public boolean realIsReady() {
        // Reads the network's state directly, so readiness can change between calls without any
        // local bookkeeping.
        return Vg.canPlayAd(getPlacementId());
    }

    @Override
    public boolean isVideo() {
        // Marks this format as video for the wrapper in every case.
        return true;
    }
}
