/*
 * Describes this platform to the SDK. It lists the video, interstitial and banner adapter classes
 * and a platform name. It also supplies a DynamicConfig with fixed values, whose version code is
 * reused as the version name.
 */
package com.ap.android.trunk.sdk.ad.platform.uttick;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{VideoAd.class, InterstitialAd.class, BannerAd.class};
    }

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {

        // The version name comes from the fixed version code, so it is "444".
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // A new stateless anonymous instance is created on each call.
        return new DynamicConfig() {
            @Override
            public String getName() {
                // Delegates to the outer class so the config name always equals getPlatformName.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public int getVersionCode() {
                return 444;
            }

            @Override
            public String getLabel() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public String getExtra() {
                // Returns null for the extra value, while TPNSDKConfig returns an empty string, so
                // callers must handle both.
                return null;
            }

            @Override
            public String getTag() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        };
    }
}
