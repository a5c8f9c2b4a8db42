/*
 * Registers this network's adapter classes and describes the network's version and labels to the
 * SDK; the version name is derived from the same DynamicConfig values.
 */
package com.ap.android.trunk.sdk.ad.platform.c2s.is;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public class SdkConfig extends ADPlatformInfoProvider {

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{RewardVideoAD.class, InterstitialAD.class, BannerAD.class};
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // A new DynamicConfig is built on each call, so the version name is its code 752 as text,
        // "752".
        return getDynamicConfig().getVersionCode() + "";
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        // Each call returns a fresh anonymous instance; its platform name delegates to the outer
        // getPlatformName, keeping the two in step.
        return new DynamicConfig() {
            @Override
            public int getVersionCode() {
                return 752;
            }

            @Override
            public String getExtraInfo() {
                return null;
            }

            @Override
            public String getPlatformName() {
                return SdkConfig.this.getPlatformName();
            }

            @Override
            public String getSdkTag() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getSdkLabel() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }
        };
    }
}
