package com.ap.android.trunk.sdk.ad.base;

import com.ap.android.trunk.sdk.core.config.DynamicConfig;

public abstract class ADPlatformInfoProvider {
    /**
     * 获取版本名
     *
     * @return 平台版本名称
     */
    public abstract String getVersionName();

    /**
     * 获取渠道名
     *
     * @return 平台名称
     */
    public abstract String getPlatformName();

    /**
     * 获取某渠道动态配置信息
     *
     * @return 渠道动态配置
     */
    public abstract DynamicConfig getDynamicConfig();

    /**
     * 获取类列表
     *
     * @return 类列表
     */
    public abstract Class<?>[] getClasses();
}
