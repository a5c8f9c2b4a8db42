/*
 * Describes this platform to the base provider: its eight ad wrapper classes, its name, and a
 * DynamicConfig whose name comes from getPlatformName. The version name is derived from that
 * config, so getVersionName returns "2017" from version code 2017.
 */
package com.ap.android.trunk.sdk.ad.platform.apltick;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;

/**
 * 初始化配置类
 */
public class AplTickSDKConfig extends ADPlatformInfoProvider {
    /**
     * Public class-name constants for use by other code; this class itself does not read them.
     */
    public static final String APL_NATIVE_AD_CLASS = StringFog.a(new byte[]{}, new byte[]{});
    public static final String APL_NATIVE_AD_LISTENER_CLASS = StringFog.a(new byte[]{}, new byte[]{});

    @Override
    public Class<?>[] getClasses() {
        return new Class[]{
                APLNativeAD.class,
                NativeInterstitialAD.class,
                NativeSplashAD.class,
                NativeBannerAD.class,
                RewardVideoAD.class,
                InterstitialAD.class,
                BannerAD.class,
                SplashAD.class
        };
    }

    @Override
    public String getPlatformName() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public String getVersionName() {
        // Builds a new DynamicConfig on each call and turns its version code into text, for
        // example 2017 becomes "2017".
        return "" + getDynamicConfig().getVersionCode();
    }

    @Override
    public DynamicConfig getDynamicConfig() {
        return new DynamicConfig() {
            @Override
            public String getName() {
                return AplTickSDKConfig.this.getPlatformName();
            }

            @Override
            public String getSdkPath() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public String getConfigValue() {
                return StringFog.a(new byte[]{}, new byte[]{});
            }

            @Override
            public int getVersionCode() {
                return 2017;
            }

            @Override
            public String getExtraInfo() {
                // Extra info is an empty string, not null.
                return "";
            }
        };
    }
}
