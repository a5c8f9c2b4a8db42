/*
 * Describes this ad platform to the framework: the wrapper classes it supplies, its name and
 * version strings, and a DynamicConfig with the SDK key and version code.
 */
package com.ap.android.trunk.sdk.ad.platform.topon;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        // Each entry is one of the five ad-type wrappers in this package.
        return new Class[]{
                SplashAd.class,
                InterstitialAd.class,
                RewardVideoAd.class,
                NativeAd.class,
                BannerAd.class,
        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String getPlatformName() {
                // Delegates to the outer provider so both report the same platform name, while the
                // version name comes from its own constant.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String getVersionName() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getSdkKey() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public int getSdkVersionCode() {
                // The numeric version code is a fixed constant, separate from the string version
                // names.
                return 6232;
            }

            @Override
            public String getAppId() {
                return "";
            }
        };
    }
}
