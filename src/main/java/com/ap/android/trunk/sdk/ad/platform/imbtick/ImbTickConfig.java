/*
 * Describes the imbtick platform to the framework: its name, the banner, interstitial and reward
 * video classes, and a dynamic config that is built anew on every call.
 */
package com.ap.android.trunk.sdk.ad.platform.imbtick;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class ImbTickConfig extends ADPlatformInfoProvider {

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // The version name is the dynamic config's version code turned into a string, so it reads
        // "2015".
        return "" + getDynamicConfig().getVersionCode();
    }

    @Override
    public Class<?>[] getClasses() {
        return new Class[] { BannerAD.class, InterstitialAD.class, RewardVideoAD.class };
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // A new anonymous DynamicConfig is created on each call, so every getVersionName builds
        // one. Source and entry are fixed strings, and extra is always empty.
        return new DynamicConfig() {
            @Override
            public String getName() {
                return ImbTickConfig.this.getPlatformName();
            }

            @Override
            public String getSource() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getEntry() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public int getVersionCode() {
                return 2015;
            }

            @Override
            public String getExtra() {
                return "";
            }
        };
    }
}
