/*
 * Tells the base provider which loader, renderer, tracker, reporter and executor classes this
 * platform contributes. It also supplies the platform's name, version and a DynamicConfigAdapter.
 * The adapter takes its name from getPlatformName, so both always report the same name.
 */
package com.ap.android.trunk.sdk.ad.platform.adx;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.base.ADPlatformInfoProvider;
import com.ap.android.trunk.sdk.core.config.DynamicConfig;
import com.ap.android.trunk.sdk.core.config.DynamicConfigAdapter;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

/**
 * Api初始化配置类
 *
 */
public class SdkConfig extends ADPlatformInfoProvider {


	@Override
	public Class<?>[] getClasses() {
		return new Class[]{
			AdxAdLoader.class, AdxAdRenderer.class, AdxAdTracker.class, AdxAdReporter.class,
			AsyncTaskExecutor.class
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
			public String getName() {
				return SdkConfig.this.getPlatformName();
			}

			@Override
			public String getSdkPath() {
				return CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}));
			}

			@Override
			public int getVersionCode() {
				// The version code is a fixed literal, unlike the name and version name, which are
				// built by StringFog.a.
				return 3;
			}
		};
	}
}
