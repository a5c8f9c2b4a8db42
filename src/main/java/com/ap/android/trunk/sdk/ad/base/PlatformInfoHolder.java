/*
 * Records one network: its provider class, name, version, dynamic config and one wrapper class per
 * format slot, from which createWrapper builds wrappers by reflection, each given the network's
 * name and config.
 */
package com.ap.android.trunk.sdk.ad.base;

import com.ap.android.trunk.sdk.core.config.DynamicConfig;

/**
 * What {@link AdManager} keeps of one network: its provider's facts and the wrapper class it has for each format.
 */
public class PlatformInfoHolder {
    private final Class<?> providerClass;
    String platformName;
    String versionName;
    DynamicConfig dynamicConfig;
    Class<?> splashPrimary;
    Class<?> splashDefault;
    Class<?> nativeWrapper;
    Class<?> bannerPrimary;
    Class<?> bannerDefault;
    Class<?> interstitialPrimary;
    Class<?> interstitialSecondary;
    Class<?> interstitialDefault;
    Class<?> videoPrimary;
    Class<?> videoDefault;

    PlatformInfoHolder(Class<?> providerClass) {
        this.providerClass = providerClass;
    }

    /**
     * Builds a new provider on every call through its no-argument constructor; a missing or
     * inaccessible constructor throws, and a class that is no ADPlatformInfoProvider fails the
     * cast.
     */
    ADPlatformInfoProvider getProvider() throws ReflectiveOperationException {
        return (ADPlatformInfoProvider) providerClass.getDeclaredConstructor().newInstance();
    }

    /**
     * A new wrapper of the class, or null for no class or when it can't be made.
     */
    static WrapADBase createWrapper(Class<?> wrapperClass, String platformName, DynamicConfig dynamicConfig) {
        if (wrapperClass == null) {
            return null;
        }
        // Catching Exception turns a failed constructor, a class that is no WrapADBase and a
        // failing setter alike into null, so callers need only a null check.
        try {
            WrapADBase wrapper = (WrapADBase) wrapperClass.getDeclaredConstructor().newInstance();
            wrapper.setPlatformName(platformName);
            wrapper.setDynamicConfig(dynamicConfig);
            return wrapper;
        } catch (Exception e) {
            return null;
        }
    }
}
