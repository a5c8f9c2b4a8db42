/*
 * Describes the dsp platform to the ad framework: its name and version string, the classes it
 * provides, and a dynamic config whose name is the same as getPlatformName().
 */
package com.ap.android.trunk.sdk.ad.platform.dsp;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;
import com.ap.android.trunk.sdk.core.config.DynamicConfigAdapter;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

public class SdkConfig extends ADPlatformInfoProvider {

	@Override
	public String getPlatformName() {
		return StringFog.a(new byte[]{}, new byte[]{});
	}

	@Override
	public String getVersionName() {
		return StringFog.a(new byte[]{}, new byte[]{});
	}

	@Override
	public Class<?>[] getClasses() {
		// Five classes are listed, and AsyncTaskExecutor is included alongside the four ad
		// formats.
		return new Class[] { DspSplashAd.class, DspBannerAd.class, DspInterstitialAd.class, DspNativeAd.class, AsyncTaskExecutor.class };
	}

	@Override
	public DynamicConfig getDynamicConfig() {
		return new DynamicConfigAdapter() {
			@Override
			public String getName() {
				return SdkConfig.this.getPlatformName();
			}

			@Override
			public String getSource() {
				// The source is built by CoreUtils.splicing from a single fixed string.
				return CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}));
			}
		};
	}
}
