/*
 * Wraps a third-party banner ad that is reached only through reflection and adapts its callbacks
 * to the base banner wrapper. createNetworkAd must run first. It builds a dynamic proxy for the
 * network's listener interface and constructs the ad object with the placement id and a 320 by 50
 * dp size converted to pixels, storing it in networkAd. loadNetworkAd, getAdView and onDestroy
 * then invoke no-argument methods on that stored object by name. Network callbacks reach the proxy
 * and are matched by method name, then reported to the base class as fill, load success, failure
 * or click.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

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

    private Object networkAd;

    @Override public void createNetworkAd(AdConfig2 config) throws Exception {
        final Class adClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        final Class listenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Proxy for the network's listener interface, dispatched by callback method name
        Object listenerInstance =
                RefUtils.newInterfaceInstance(listenerClass, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        try {
                            String methodName = method.getName();
                            // One network callback produces two base reports, fill-and-start-load
                            // first and then load success.
                            if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackThirdAdFillAndStartLoad(null);
                                callbackAdLoadSuccess(null);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                // The failure message is the first callback argument's toString.
                                // If args is null, empty or has a null first element, a fixed
                                // fallback string is used instead.
                                callbackAdRequestOrLoadFailed(null, (args != null) &&
                                                (args.length > 0) &&
                                                (args[0] != null) ? args[0].toString()
                                                : StringFog.a(new byte[]{}, new byte[]{}),
                                        true);
                            } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                                callbackAdClicked(null);
                            }
                        } catch (Throwable e) {
                        }
                        // Every proxied listener method gets null back, and any exception thrown
                        // during dispatch is swallowed, so it never reaches the network's calling
                        // code.
                        return null;
                    }
                });
        // The constructor is matched by exact parameter types (String, int, int, listener
        // interface). If no such constructor exists, getConstructor throws and createNetworkAd
        // propagates the exception.
        networkAd =
                adClass.getConstructor(String.class, int.class, int.class, listenerClass).newInstance(
                        getPlacementId(), dpToPx(getContext(), 320.0F), dpToPx(getContext(), 50.0F),
                        listenerInstance);
    }

    @Override public void loadNetworkAd() throws Exception {
        RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
    }

    @Override public void initSdk(String appId, String appKey, AdCallback adCallback) {
        // Initialization is delegated to SDKIniter with the integration's platform init params;
        // appId and appKey are not used here.
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, adCallback);
    }

    @Override public View getAdView() throws Exception {
        return (View) RefUtils.getMethod(networkAd.getClass(),
                StringFog.a(new byte[]{}, new byte[]{})).invoke(networkAd);
    }

    @Override public void onDestroy() throws Exception {
        super.onDestroy();
        // The null check and the reset below make a second onDestroy call a no-op.
        if (networkAd != null) {
            RefUtils.getMethod(networkAd.getClass(), StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(networkAd);
            networkAd = null;
        }
    }

    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50 dp at density
        // 2.75 gives 137.5 + 0.5 = 138, and 320 dp at density 1.5 gives 480.5, which truncates to
        // 480.
        return (int) (dp * density + 0.5F);
    }
}
