/*
 * Drives a reward video SDK entirely through reflection. createNetworkAd resolves the SDK and
 * listener classes by name, creates an instance for the placement and the current resumed
 * activity, installs a dynamic proxy as its listener and applies the mute setting. Load,
 * readiness, show and destroy each look up a no-argument method by name on that instance and
 * invoke it. The proxy's handler turns incoming listener method names into base-class callbacks.
 * adInstance is shared by all of these, so createNetworkAd must run before load or show.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.app.Activity;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.AdConfig2;
import com.ap.android.trunk.sdk.ad.base.AdCallback;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoAD extends AdVideoWrapBase {

    private Object adInstance;
    private static final String sdkClassName = StringFog.a(new byte[]{}, new byte[]{});
    private static final String listenerClassName = StringFog.a(new byte[]{}, new byte[]{});

    // Dispatches the ad SDK's listener callbacks by method name.
    private InvocationHandler handler = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                String methodName = method.getName();
                // Either of two listener methods closes the ad.
                if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))
                        || methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdClose(null);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // Render is reported before video start for the same event.
                    reportAdRender(null);
                    callbackAdVideoStart(null);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdExposure(null);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdVideoComplete(null);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    callbackAdClicked(null);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // The error text is the second argument when at least two are passed; with
                    // zero or one argument a fixed StringFog string is used.
                    callbackAdRequestOrLoadFailed(null, args != null && args.length >= 2 ? args[1].toString() : StringFog.a(new byte[]{}, new byte[]{}), true);
                } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                    // A single SDK event reports both fill and load success.
                    callbackThirdAdFillAndLoadSuccess(null);
                }
            } catch (Throwable ignored) {

            }

            return null;
        }
    };

    @Override
    public void initSdk(String appKey, String extraKey, final AdCallback cb) {
        SDKIniter.init(getIntegrationHandler().platformConfig.initParams, cb);
    }

    @Override
    public void createNetworkAd(AdConfig2 config) throws Exception {
        Class<?> sdk = RefUtils.getClass(sdkClassName);
        Class<?> listenerClass = RefUtils.getClass(listenerClassName);
        // Looked up on the class and invoked with the class as receiver, so it must be a static
        // factory taking the placement id and an Activity.
        Method ctor = RefUtils.getMethod(sdk, StringFog.a(new byte[]{}, new byte[]{}), String.class, Activity.class);
        adInstance = ctor.invoke(sdk, getPlacementId(), CoreUtils.getCurrentResumedActivity());

        Method setListener = RefUtils.getMethod(sdk, StringFog.a(new byte[]{}, new byte[]{}), listenerClass);
        // A proxy implementing the listener interface routes every call to handler.
        Object listenerProxy = RefUtils.newInterfaceInstance(listenerClass, handler);
        setListener.invoke(adInstance, listenerProxy);

        Method setMute = RefUtils.getMethod(sdk, StringFog.a(new byte[]{}, new byte[]{}), boolean.class);
        // The mute state is read from the base class once, at creation.
        setMute.invoke(adInstance, isMute());
    }

    @Override
    public boolean realIsReady() {
        // Returns false when there is no instance or when any lookup, invocation or cast fails.
        try {
            if (adInstance != null) {
                Method isReady = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                return (Boolean) isReady.invoke(adInstance);
            }
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public void loadNetworkAd() throws Exception {
        Method load = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        load.invoke(adInstance);
    }

    @Override
    public void showNetworkAd() throws Exception {
        // The base class show logic runs before the SDK's show method is invoked.
        super.showNetworkAd();
        Method show = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
        show.invoke(adInstance);
    }

    @Override
    public void onDestroy() throws Exception {
        super.onDestroy();
        // A failure while destroying the SDK instance is swallowed, since the base class cleanup
        // has already run.
        if (adInstance != null) {
            try {
                Method destroy = RefUtils.getMethod(adInstance.getClass(), StringFog.a(new byte[]{}, new byte[]{}));
                destroy.invoke(adInstance);
            } catch (Throwable ignored) {

            }
        }
    }
}
