/*
 * Describes this ad platform to the base framework: the two adapter classes it supplies, its
 * platform name, a version name, and a DynamicConfig.
 */
package com.ap.android.trunk.sdk.ad.platform.ra;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        // VideoAd and InterstitialAd are the adapters the framework can create for this platform.
        return new Class<?>[]{
                VideoAd.class,
                InterstitialAd.class,
        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // The version name is the integer version code written as its decimal string, so the two
        // values always match.
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // Each call builds a new anonymous DynamicConfig; its platform name delegates to the outer
        // getPlatformName, so both objects report the same value.
        return new DynamicConfig() {
            @Override
            public String getPlatformName() {
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String getConfigKey() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getConfigTag() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getConfigType() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public int getVersionCode() {
                return 2023121401;
            }
        };
    }
}
