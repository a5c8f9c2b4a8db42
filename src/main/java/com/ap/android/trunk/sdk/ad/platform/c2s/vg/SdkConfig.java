/*
 * Describes the platform to the ad framework: its name, a version taken from a fixed
 * DynamicConfig, and the adapter classes for its ad formats. getDynamicConfig builds a new
 * anonymous DynamicConfig on each call, and getVersionName goes through it.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.vg;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class SdkConfig
        extends ADPlatformInfoProvider {

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[] {}, new byte[] {});
    }

    @Override
    public String getVersionName() {
        // Turns the fixed code 61201 into the string "61201" by appending it to an empty literal.
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public Class<?>[] getClasses() {
        // One adapter class per ad format: video, interstitial and banner.
        return new Class<?>[] {
                VideoAd.class,
                InterstitialAd.class,
                BannerAd.class
        };
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String getName() {
                // Delegates to the outer class so both objects report the same platform name.
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public int getVersionCode() {
                return 61201;
            }

            @Override
            public String getVersionLabel() {
                return StringFog.decrypt(new byte[] {}, new byte[] {});
            }

            @Override
            public String getExtra() {
                // No extra data is supplied for this platform.
                return null;
            }

            @Override
            public String getIdentifier() {
                return StringFog.decrypt(new byte[] {}, new byte[] {});
            }
        };
    }
}
