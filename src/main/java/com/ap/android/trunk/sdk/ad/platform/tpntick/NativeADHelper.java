/*
 * Wraps a native ad from a third-party SDK that is reached only by reflection. The constructor
 * loads the SDK's listener interface and builds a dynamic proxy for it that forwards callbacks to
 * a NativeListener. It then builds the ad object with the placement id and that proxy, and stores
 * it in nativeAd. Every other method looks up a method on nativeAd by name and invokes it, so each
 * depends on the constructor having finished.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NativeADHelper {
    /**
     * The listener proxy passed to the SDK ad constructor; it is kept as a field alongside the ad
     * it was given to.
     */
    private Object proxy;
    /**
     * The SDK ad instance that all accessors call into; it is set once, at the end of the
     * constructor.
     */
    Object nativeAd;
    private static final String NATIVEADHELPER;

    public NativeADHelper(final String pid, final NativeListener listener) throws
            NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        // The listener class is loaded first because the ad constructor below is looked up by this
        // exact parameter type.
        Class nativeListenerClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // Forwards the SDK's listener callbacks, matched by method name, to the given listener
        proxy = RefUtils.newInterfaceInstance(nativeListenerClass, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Any exception thrown by the listener is logged and swallowed here, so it does
                // not propagate back into the SDK's calling code.
                try {
                    String methodName = method.getName();
                    if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onClick();
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // Only the first argument is used. A null or empty argument array gives a
                        // null message, while a null first element throws inside the try, so the
                        // call is only logged.
                        listener.onError(args != null && args.length > 0 ? args[0].toString() : null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onRenderFail(args != null && args.length > 0 ? args[0].toString() : null);
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onExposure();
                    } else if (methodName.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onLoaded();
                    }
                } catch (Throwable e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), e);
                }
                // Every call, matched or not, returns null.
                return null;
            }
        });
        Class nativeADClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // getConstructor needs a public constructor declared exactly as (String, listener class);
        // otherwise NoSuchMethodException leaves this constructor.
        Constructor nativeADConstructor = nativeADClass.getConstructor(String.class, nativeListenerClass);
        nativeAd = nativeADConstructor.newInstance(pid, proxy);
    }

    /**
     * Any failure yields null, including the SDK returning null, since toString on null throws
     * inside the try.
     */
    public final String getTitle() {
        try {
            Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
            return method.invoke(nativeAd).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public final String getDescription() {
        try {
            Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
            return method.invoke(nativeAd).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Unlike getTitle, reflective failures propagate to the caller, and a null SDK result raises
     * NullPointerException.
     */
    String getIconUrl() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
        return method.invoke(nativeAd).toString();
    }

    String getImageUrl() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
        return method.invoke(nativeAd).toString();
    }

    private String getPrice() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
        return method.invoke(nativeAd).toString();
    }

    private void registerViews(ViewGroup viewGroup, List<View> clickableViews) throws NoSuchMethodException,
            InvocationTargetException, IllegalAccessException {
        // Parameter types must match exactly, so the ViewGroup is passed through a method declared
        // with View, not ViewGroup.
        Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}), View.class, List.class);
        method.invoke(nativeAd, viewGroup, clickableViews);
    }

    private void destroy() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method method = nativeAd.getClass().getMethod(StringFog.a(new byte[]{}, new byte[]{}));
        method.invoke(nativeAd);
    }

    private void pause() throws InvocationTargetException, IllegalAccessException {
        // The method is looked up on a class loaded by name rather than on nativeAd.getClass(),
        // and is then invoked on nativeAd.
        Method method = RefUtils.getMethod(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})),
                StringFog.a(new byte[]{}, new byte[]{}));
        method.invoke(nativeAd);

    }

    static {
        NATIVEADHELPER = StringFog.a(new byte[]{}, new byte[]{});
    }

    /**
     * Callbacks the helper forwards to; onError and onRenderFail get the SDK's first argument as a
     * string, or null.
     */
    public interface NativeListener {
        void onLoaded();

        void onError(String msg);

        void onClick();

        void onRenderFail(String msg);

        void onExposure();
    }


}
