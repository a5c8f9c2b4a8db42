/*
 * Describes one ad platform to the SDK. It lists the five ad format classes the platform supplies
 * and gives its name. It also builds a DynamicConfig whose fixed version code doubles as the
 * version name.
 */
package com.ap.android.trunk.sdk.ad.platform.tpntick;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class TPNSDKConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{NativeAD.class, RewardVideoAD.class, InterstitialAD.class, BannerAD.class, SplashAD.class};
    }

    @Override
    public String getPlatformName() {
        return StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {

        // Builds a fresh DynamicConfig and turns its version code into text, so the version name
        // is "2017". Editing getVersionCode changes both values.
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // A new anonymous instance is created on every call and holds no state, so two calls never
        // return the same object.
        return new DynamicConfig() {
            @Override
            public String getName() {
                // Delegates to the outer provider so the config name and the platform name cannot
                // diverge.
                return TPNSDKConfig.this.getPlatformName();
            }

            @Override
            public int getVersionCode() {
                return 2017;
            }

            @Override
            public String getLabel() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }

            @Override
            public String getExtra() {
                // Extra is an empty string here, not null as in SdkConfig.
                return "";
            }

            @Override
            public String getTag() {
                return StringFog.decrypt(new byte[]{}, new byte[]{});
            }
        };
    }
}
