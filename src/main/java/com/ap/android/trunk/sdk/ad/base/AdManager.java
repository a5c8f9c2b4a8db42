/*
 * Builds, once, a registry of the ad platforms whose config classes are present in the build, and
 * hands out wrapper objects for a platform and ad type on request. The constructor walks a fixed
 * list of provider class names, loads each one found and sorts the wrapper classes it exposes into
 * per-type slots of a PlatformInfoHolder. These holders are stored by platform name. getWrappedAD
 * later picks a slot from the name, ad type and space id and asks PlatformInfoHolder.createWrapper
 * for a new instance. getSupportedPlatforms reads the same map to report which platforms fill any
 * slot for a type.
 */
package com.ap.android.trunk.sdk.ad.base;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APAdType;
import com.ap.android.trunk.sdk.ad.base.annotation.PrimaryAdapter;
import com.ap.android.trunk.sdk.ad.base.annotation.SecondaryAdapter;
import com.ap.android.trunk.sdk.ad.base.banner.AdBannerWrapBase;
import com.ap.android.trunk.sdk.ad.base.interstitial.AdInterstitialWrapBase;
import com.ap.android.trunk.sdk.ad.base.nativ.AdNativeWrapBase;
import com.ap.android.trunk.sdk.ad.base.splash.AdSplashWrapBase;
import com.ap.android.trunk.sdk.ad.base.video.AdVideoWrapBase;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 该类解析管理所有的广告反射类对象
 */

public class AdManager {

    private static final String TAG =
            StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Created eagerly, so the whole platform scan runs during class initialization, before the
     * first getInstance call returns. The shown code writes to infoHolderMap only from that scan;
     * every later call only reads it.
     */
    private static final AdManager instance = new AdManager();

    /**
     * The list order is the scan order. If two providers report the same platform name, the later
     * one replaces the earlier one in infoHolderMap.
     */
    private final List<String> allSupportedADPlatformInfoProviderClasses = Arrays.asList(new String[]{
            "com.ap.android.trunk.sdk.ad.platform.admob.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.apltick.AplTickSDKConfig",
            "com.ap.android.trunk.sdk.ad.platform.c2s.fb.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.c2s.is.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.c2s.vg.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.imbtick.ImbTickConfig",
            "com.ap.android.trunk.sdk.ad.platform.ra.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.topon.SdkConfig",
            "com.ap.android.trunk.sdk.ad.platform.tpntick.TPNSDKConfig",
            "com.ap.android.trunk.sdk.ad.platform.uttick.SdkConfig"});

    /**
     * Keyed by the name each provider returns from getPlatformName, not by its class name. A
     * provider that throws before the put is never added.
     */
    private final HashMap<String, PlatformInfoHolder> infoHolderMap =
            new HashMap<>(allSupportedADPlatformInfoProviderClasses.size());

    private AdManager() {
        analyseAllSupportedADPlatforms();
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Joins the ad type value, the space id and the platform name into the text logged when a
     * lookup finds no platform.
     */
    private static final String buildNotSupportErrorMsg(String platformName, APAdType adType, String codeId) {
        return StringFog.a(new byte[]{}, new byte[]{}) + adType.value + StringFog.a(new byte[]{}, new byte[]{}) + codeId
                + StringFog.a(new byte[]{}, new byte[]{}) + platformName + StringFog.a(new byte[]{}, new byte[]{});
    }

    /**
     * Each provider is handled in its own try block, so one broken or missing platform does not
     * stop the rest from registering.
     */
    private void analyseAllSupportedADPlatforms() {
        for (String adProviderClassName : allSupportedADPlatformInfoProviderClasses) {
            try {
                // Provider classes that are not in the build are skipped quietly. This lets
                // optional platform modules be left out.
                boolean isClassExist = CoreUtils.isClassExist(adProviderClassName);
                if (!isClassExist) {
                    continue;
                }
                Class<?> providerClass = RefUtils.getClass(adProviderClassName);
                if (!CoreUtils.isNotEmpty(providerClass)) {
                    continue;
                }
                PlatformInfoHolder infoHolder = new PlatformInfoHolder(providerClass);
                ADPlatformInfoProvider platformInfoProvider = infoHolder.getProvider();
                infoHolder.platformName = platformInfoProvider.getPlatformName();
                infoHolder.versionName = platformInfoProvider.getVersionName();
                infoHolder.dynamicConfig = platformInfoProvider.getDynamicConfig();

                // The wrapper classes the provider exposes. Each one is sorted below into at most
                // one slot by its base type.
                Class<?>[] classes = platformInfoProvider.getClasses();
                LogUtils.d(TAG,
                        StringFog.a(new byte[]{}, new byte[]{}) + infoHolder.platformName + StringFog.a(new byte[]{}, new byte[]{})
                                + infoHolder.versionName + StringFog.a(new byte[]{}, new byte[]{}) + infoHolder.dynamicConfig);

                // A provider with a null or empty class array is still registered, but with every
                // slot null. getSupportedPlatforms then lists it for no ad type.
                if (classes != null && classes.length > 0) {
                    for (Class<?> clazz : classes) {
                        try {
                            // The instance is made only for the instanceof tests and then
                            // discarded; only the Class is kept. A class without an accessible
                            // no-arg constructor throws here and falls into the inner catch.
                            Object object = clazz.newInstance();  // 这里没有处理在子线程初始化
                            // The checks run in order and the first matching base type wins.
                            // Within one type, a later class of the same kind overwrites the slot
                            // filled by an earlier one.
                            if (object instanceof AdSplashWrapBase) {
                                PrimaryAdapter primary = clazz.getAnnotation(PrimaryAdapter.class);
                                if (primary != null) {
                                    infoHolder.splashPrimary = clazz;
                                } else {
                                    infoHolder.splashDefault = clazz;
                                }
                            } else if (object instanceof AdNativeWrapBase) {
                                infoHolder.nativeWrapper = clazz;
                            } else if (object instanceof AdBannerWrapBase) {
                                PrimaryAdapter primary = clazz.getAnnotation(PrimaryAdapter.class);
                                if (primary != null) {
                                    infoHolder.bannerPrimary = clazz;
                                } else {
                                    infoHolder.bannerDefault = clazz;
                                }
                            } else if (object instanceof AdInterstitialWrapBase) {
                                // Interstitials have three slots. PrimaryAdapter is checked before
                                // SecondaryAdapter, so a class that carries both annotations is
                                // stored as primary.
                                PrimaryAdapter primary = clazz.getAnnotation(PrimaryAdapter.class);
                                if (primary != null) {
                                    infoHolder.interstitialPrimary = clazz;
                                } else {
                                    SecondaryAdapter secondary = clazz.getAnnotation(SecondaryAdapter.class);
                                    if (secondary != null) {
                                        infoHolder.interstitialSecondary = clazz;
                                    } else {
                                        infoHolder.interstitialDefault = clazz;
                                    }
                                }
                            } else if (object instanceof AdVideoWrapBase) {
                                PrimaryAdapter primary = clazz.getAnnotation(PrimaryAdapter.class);
                                if (primary != null) {
                                    infoHolder.videoPrimary = clazz;
                                } else {
                                    infoHolder.videoDefault = clazz;
                                }
                            }
                        } catch (Exception e) {
                            // A failing wrapper class is logged and skipped. The platform is still
                            // put into the map with whatever slots the other classes filled.
                            LogUtils.w(TAG,
                                    StringFog.a(new byte[]{}, new byte[]{}) + infoHolder.platformName, e);
                            CoreUtils.handleExceptions(e);
                        }
                    }
                }
                infoHolderMap.put(infoHolder.platformName, infoHolder);
            } catch (Throwable t) {
                // Any Throwable from loading or querying the provider leaves this platform out of
                // the map entirely.
                LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}) + adProviderClassName, t);
            }
        }
    }

    /**
     * Picks the primary video class when the space id equals a fixed string, otherwise the default
     * class. A platform missing from the map yields null after a verbose log.
     */
    private AdVideoWrapBase getAdVideo(String adPlatformName, String adSpaceId) {
        PlatformInfoHolder platform = infoHolderMap.get(adPlatformName);
        if (platform == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(adPlatformName, APAdType.VIDEO, adSpaceId));
            return null;
        }
        return (AdVideoWrapBase) PlatformInfoHolder.createWrapper(StringFog.a(new byte[]{}, new byte[]{}).equals(adSpaceId) ? platform.videoPrimary : platform.videoDefault, platform.platformName, platform.dynamicConfig);
    }

    private AdBannerWrapBase getAdBanner(String adPlatformName, String adSpaceId) {
        PlatformInfoHolder platform = infoHolderMap.get(adPlatformName);
        if (platform == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(adPlatformName, APAdType.BANNER, adSpaceId));
            return null;
        }
        // Chooses bannerPrimary only when adSpaceId equals APAdType.NATIVE.value, and
        // bannerDefault otherwise.
        return (AdBannerWrapBase) PlatformInfoHolder.createWrapper(APAdType.NATIVE.value.equals(adSpaceId) ? platform.bannerPrimary : platform.bannerDefault, platform.platformName, platform.dynamicConfig);
    }

    private AdInterstitialWrapBase getAdInterstitial(String adPlatformName, String adSpaceId) {
        PlatformInfoHolder platform = infoHolderMap.get(adPlatformName);
        if (platform == null) {
            LogUtils.v(TAG, buildNotSupportErrorMsg(adPlatformName, APAdType.INTERSTITIAL, adSpaceId));
            return null;
        }
        Class clazz;
        // The exact-match test runs before the contains test. An id that both equals the first
        // string and contains the second therefore gets interstitialSecondary. adSpaceId is
        // non-null here because getWrappedAD checks it first.
        if (StringFog.a(new byte[]{}, new byte[]{}).equals(adSpaceId)) {
            clazz = platform.interstitialSecondary;
        } else if (adSpaceId.contains(StringFog.a(new byte[]{}, new byte[]{}))) {
            clazz = platform.interstitialPrimary;
        } else {
            clazz = platform.interstitialDefault;
        }
        return (AdInterstitialWrapBase) PlatformInfoHolder.createWrapper(clazz, platform.platformName, platform.dynamicConfig);
    }

    /**
     * The space id plays no part here. A native platform has a single wrapper slot, and the log
     * message uses the enum name in place of an id.
     */
    private AdNativeWrapBase getAdNative(String adPlatformName) {
        PlatformInfoHolder platform = infoHolderMap.get(adPlatformName);
        if (platform == null) {
            LogUtils.d(TAG, buildNotSupportErrorMsg(adPlatformName, APAdType.NATIVE, APAdType.NATIVE.name()));
            return null;
        }
        return (AdNativeWrapBase) PlatformInfoHolder.createWrapper(platform.nativeWrapper, platform.platformName, platform.dynamicConfig);
    }

    private AdSplashWrapBase getAdSplash(String adPlatformName, String adSpaceId) {
        PlatformInfoHolder platform = infoHolderMap.get(adPlatformName);
        if (platform == null) {
            LogUtils.d(TAG, buildNotSupportErrorMsg(adPlatformName, APAdType.SPLASH, adSpaceId));
            return null;
        }
        // Like banners, the primary splash class is chosen only when adSpaceId equals
        // APAdType.NATIVE.value.
        return (AdSplashWrapBase) PlatformInfoHolder.createWrapper(APAdType.NATIVE.value.equals(adSpaceId) ? platform.splashPrimary : platform.splashDefault, platform.platformName, platform.dynamicConfig);
    }

    /**
     * Returns null when any argument is null or the platform is not registered. Otherwise it
     * returns the result of createWrapper for the slot chosen by the type-specific getter.
     */
    public WrapADBase getWrappedAD(String adPlatformName, String adSpaceId, APAdType adType) {
        WrapADBase wrapADBase = null;
        if (adPlatformName == null || adSpaceId == null || adType == null) {
            // do nothing...
        } else {
            switch (adType) {
                case SPLASH:
                    wrapADBase = getAdSplash(adPlatformName, adSpaceId);
                    break;
                case NATIVE:
                    wrapADBase = getAdNative(adPlatformName);
                    break;
                case BANNER:
                    wrapADBase = getAdBanner(adPlatformName, adSpaceId);
                    break;
                case INTERSTITIAL:
                    wrapADBase = getAdInterstitial(adPlatformName, adSpaceId);
                    break;
                case VIDEO:
                    wrapADBase = getAdVideo(adPlatformName, adSpaceId);
                    break;
                default:
                    break;
            }
        }
        return wrapADBase;
    }

    /**
     * Lists every registered platform that has at least one non-null slot for adType. For example,
     * a platform with only interstitialSecondary set appears for INTERSTITIAL but not for BANNER.
     * Order follows HashMap iteration, not the provider list, and a null adType gives an empty
     * list.
     */
    public List<String> getSupportedPlatforms(APAdType adType) {
        List<String> supportedPlatforms = new ArrayList<>();
        try {
            for (PlatformInfoHolder platformInfoHolder : infoHolderMap.values()) {
                LogUtils.i(TAG,
                        StringFog.a(new byte[]{},
                                new byte[]{}) + platformInfoHolder.platformName);
                String platformName;
                if (adType == APAdType.SPLASH && (platformInfoHolder.splashDefault != null || platformInfoHolder.splashPrimary != null)) {
                    platformName = platformInfoHolder.platformName;
                } else if (adType == APAdType.NATIVE && (platformInfoHolder.nativeWrapper != null)) {
                    platformName = platformInfoHolder.platformName;
                } else if (adType == APAdType.INTERSTITIAL && (platformInfoHolder.interstitialDefault != null || platformInfoHolder.interstitialPrimary != null || platformInfoHolder.interstitialSecondary != null)) {
                    platformName = platformInfoHolder.platformName;
                } else if (adType == APAdType.BANNER && (platformInfoHolder.bannerDefault != null || platformInfoHolder.bannerPrimary != null)) {
                    platformName = platformInfoHolder.platformName;
                } else if (adType == APAdType.VIDEO && (platformInfoHolder.videoDefault != null || platformInfoHolder.videoPrimary != null)) {
                    platformName = platformInfoHolder.platformName;
                } else {
                    platformName = null;
                }
                // Only a name set by one of the matching branches is added. The else branch leaves
                // it null, so unsupported platforms are skipped.
                if (CoreUtils.isNotEmpty(platformName)) {
                    supportedPlatforms.add(platformName);
                }
            }
        } catch (Exception e) {
            // An exception during the walk is logged, and the names collected so far are still
            // returned.
            LogUtils.w(TAG,
                    StringFog.a(new byte[]{}, new byte[]{}), e);
        }
        return supportedPlatforms;
    }

}
