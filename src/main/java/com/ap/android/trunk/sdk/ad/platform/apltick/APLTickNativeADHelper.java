/*
 * Wraps a native ad object whose class is looked up by name at runtime and reaches all of its
 * members through reflection. The constructor creates the target from the placement id. The
 * getters, bindToView and destroy each look up a public method on the target's class by name and
 * invoke it. setListener builds a dynamic proxy for the target's listener interface and forwards
 * its events to a NativeAdListener.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 通过反射调用原生广告SDK的代理类。
 */
public class APLTickNativeADHelper {
    /**
     * These are the events the proxy in setListener forwards. onAdFailed receives the second
     * argument of the underlying failure call as text, or null.
     */
    public interface NativeAdListener {
        void onAdLoaded();

        void onAdFailed(String error);

        void onAdClicked();

        void onAdExposure();
    }

    private static final String logTag = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Instance of the class loaded at runtime; it is set once in the constructor and used by every
     * other method.
     */
    private Object target;

    public APLTickNativeADHelper(String placementId) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
        Class<?> realClass = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The class needs a public constructor that takes a single String. Reflection failures
        // reach the caller as the declared checked exceptions.
        target = realClass.getConstructor(String.class).newInstance(placementId);
    }

    public final String getIconUrl() {
        // Any failure, including a null result whose toString then throws, yields null instead of
        // an exception.
        try {
            return this.target
                    .getClass()
                    .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(this.target)
                    .toString();
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * This getter also returns null on any failure, the same as getIconUrl.
     */
    public final String getImageUrl() {
        try {
            return this.target
                    .getClass()
                    .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                    .invoke(this.target)
                    .toString();
        } catch (Throwable ignored) {
        }
        return null;
    }

    public final String getTitle() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // Unlike the URL getters, errors reach the caller here, and a null result throws
        // NullPointerException at toString.
        return this.target
                .getClass()
                .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(this.target)
                .toString();
    }

    public final String getDesc() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return this.target
                .getClass()
                .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(this.target)
                .toString();
    }

    public final String getActionText() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return this.target
                .getClass()
                .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(this.target)
                .toString();
    }

    public final void bindToView(ViewGroup container, List<View> views) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // getMethod matches on the exact declared parameter types ViewGroup and List.
        this.target
                .getClass()
                .getMethod(StringFog.a(new byte[]{}, new byte[]{}), ViewGroup.class, List.class)
                .invoke(this.target, container, views);
    }

    public final void destroy() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        this.target
                .getClass()
                .getMethod(StringFog.a(new byte[]{}, new byte[]{}))
                .invoke(this.target);
    }

    public final void setListener(final NativeAdListener listener) throws InvocationTargetException, IllegalAccessException {
        final Class<?> listenerInterface = RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{}));
        // The setter is looked up on a class found by name rather than on target.getClass(), with
        // the listener interface as its only parameter. It is then invoked on target with a proxy
        // that implements that interface.
        RefUtils.getMethod(RefUtils.getClass(StringFog.a(new byte[]{}, new byte[]{})), StringFog.a(new byte[]{}, new byte[]{}), listenerInterface).invoke(this.target, RefUtils.newInterfaceInstance(listenerInterface, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    // dispatch by the name of the called listener method
                    String name = method.getName();
                    // The hash is a cheap check before the exact name comparison. Method names
                    // that match none of the four branches do nothing and return null.
                    int hashCode = name.hashCode();
                    if (hashCode == 392585502 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onAdExposure();
                    } else if (hashCode == -2098163384 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onAdClicked();
                    } else if (hashCode == -1560158206 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        // If fewer than two arguments arrive, the error passed on is null.
                        listener.onAdFailed(args != null && args.length >= 2 ? args[1].toString() : null);
                    } else if (hashCode == 1300891332 && name.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
                        listener.onAdLoaded();
                    }
                } catch (Throwable e) {
                    // Exceptions thrown by the listener are logged here and go no further, so they
                    // never reach the ad object that called the proxy.
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), e);
                }
                return null;
            }
        }));
    }

}
