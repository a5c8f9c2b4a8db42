/*
 * Describes this ad platform to the host SDK. getClasses lists the three wrappers it provides:
 * rewarded video, interstitial and banner. The name, version and config key strings come from
 * StringFog.a. getDynamicConfig returns an adapter that reports the same platform name as
 * getPlatformName and config version 1.
 */
package com.ap.android.trunk.sdk.ad.platform.admob;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;
import com.ap.android.trunk.sdk.core.config.DynamicConfigAdapter;

public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        return new Class<?>[]{
                VideoAd.class,
                Interstitial.class,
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
        return new DynamicConfigAdapter() {
            @Override
            public String getPlatform() {
                // Delegates to the outer getPlatformName so the two platform names cannot diverge.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String getConfigKey() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public int getConfigVersion() {
                return 1;
            }
        };
    }
}
