/*
 * Describes this adapter package to the ad platform: the ad wrapper classes it supplies, its
 * platform name, and a DynamicConfig naming the initializer class and config key.
 * withPackagePrefix is shared with RewardVideoAD and SDKIniter, which use it to turn short class
 * names into the network SDK's full class names.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.fb;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

/**
 * Describes the platform info for provider.
 */
public class SdkConfig extends ADPlatformInfoProvider {
    public static final String PKG_PREFIX =
            StringFog.a(new byte[]{}, new byte[]{});

    private static final String PLATFORM_NAME = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Plain concatenation, with no separator added between the prefix and the name.
     */
    public static final String withPackagePrefix(String className) {
        return PKG_PREFIX + className;
    }

    @Override
    public Class<?>[] getClasses() {
        // Registers the four ad wrapper classes with the provider.
        return new Class[]{
                NativeAD.class,
                RewardVideoAD.class,
                InterstitialAD.class,
                BannerAD.class,
        };
    }

    @Override
    public String getPlatformName() {
        return PLATFORM_NAME;
    }

    @Override
    public String getVersionName() {
        // Derived from the dynamic config's versionCode, so the result is "1". A fresh
        // DynamicConfig is built for each call.
        return getDynamicConfig().versionCode() + "";
    }

    @Override
    public DynamicConfig getDynamicConfig() {

        // Each call builds a new anonymous config. All of its methods return fixed values except
        // platformName, which delegates to the enclosing provider.
        return new DynamicConfig() {

            /**
             * The platform name.
             */
            @Override
            public String platformName() {
                return SdkConfig.this.getPlatformName();
            }

            /**
             * the name of the Initer class.
             */
            @Override
            public String initerClassName() {
                return SDKIniter.sdkIniterClassName;
            }

            @Override
            public String configKey() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            /**
             * The version of this platform's dynamic config.
             */
            @Override
            public int versionCode() {
                // Changing this also changes the result of getVersionName.
                return 1;
            }

            @Override
            public String extraInfo() {
                return "";
            }
        };
    }
}
