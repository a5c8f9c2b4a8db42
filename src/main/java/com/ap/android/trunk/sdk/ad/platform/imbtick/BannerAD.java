/*
 * Wraps an imbtick SDK banner for the banner base class, reaching it only through reflection.
 * createNetworkAd builds the banner from the context and the placement id parsed as a long, and
 * keeps it in sdkAd. getAdView, loadNetworkAd and onDestroy then call methods on that object by
 * name, so createNetworkAd has to run first. Loading installs a proxy listener that turns listener
 * method names into click, load-failure and fill callbacks.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import android.content.Context;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class BannerAD extends AdBannerWrapBase {
    /**
     * Set by createNetworkAd and cleared by onDestroy. getAdView and loadNetworkAd use it without
     * a null check.
     */
    private Object sdkAd;

    @Override
    public void initSdk(String platformName, String appId, AdCallback callback) {
        SDKIniter.initWithConfig(getIntegrationHandler().platformConfig.initParams, callback);
    }

    @Override
    public void createNetworkAd(AdConfig2 adConfig) throws Exception {
        Class<?> bannerClass = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // A placement id that is not numeric makes Long.parseLong throw a NumberFormatException,
        // which leaves createNetworkAd through its throws clause.
        sdkAd = bannerClass
                .getConstructor(Context.class, long.class)
                .newInstance(getContext(), Long.parseLong(getPlacementId()));
    }

    @Override
    public View getAdView() throws Exception {
        return (View) RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(sdkAd);
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Class<?> listenerClass = RefUtils
                .getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The listener is installed with this first reflective call, before the second call at the
        // end of the method starts the load.
        RefUtils
                .getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}), listenerClass)
        .invoke(sdkAd, RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Any Throwable during dispatch is printed and swallowed, so it never propagates
                // back into the SDK.
                try {
                    // Dispatch on the listener method name.
                    String name = method.getName();
                    int event = -1;
                    int hashCode = name.hashCode();
                    // Nested String.hashCode checks narrow down the name and equals confirms it. A
                    // name that matches none of them leaves event at -1 and produces no callback.
                    if (hashCode != -1648180007) {
                        if (hashCode != -610376507) {
                            if (hashCode != 116028939) {
                                if (hashCode == 1452342117 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
									event = 0;
								}
							} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
								event = 1;
							}
						} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
							event = 2;
						}
					} else if (name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
						event = 3;
					}
					if (event == 0) {
						callbackAdClicked(null);
					} else if (event == 2) {
						// Utils.extractResultString builds the failure message from the listener's
						// arguments.
						callbackAdRequestOrLoadFailed(null, Utils.extractResultString(args), true);
					} else if (event == 3) {
						callbackThirdAdFillAndLoadSuccess(null);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				return null;
			}
		}));
        RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(sdkAd);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check means a repeated onDestroy skips the release call. Clearing sdkAd
        // afterwards drops the reference.
        if (sdkAd != null) {
            RefUtils.getMethod(sdkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(sdkAd);
            sdkAd = null;
        }
    }
}
