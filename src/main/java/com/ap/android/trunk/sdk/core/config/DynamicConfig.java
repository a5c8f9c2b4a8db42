/*
 * Every accessor returns null or 0 unless a subclass overrides it, so callers must read null and 0
 * as absent. Each accessor stands alone, even where names look alike: overriding getPlatformName
 * leaves platformName null, and overriding getVersionCode leaves versionCode at 0. Nothing here is
 * abstract, so a subclass compiles with no overrides at all.
 */
package com.ap.android.trunk.sdk.core.config;

/**
 * What a network platform tells the SDK about its SDK: each platform's provider overrides the names it has;
 * every value defaults to null (or 0).
 */
public abstract class DynamicConfig {

    /** The class whose presence shows that the platform's SDK is in the app. */
    public String getSdkClassName() {
        // DynamicConfigLoader passes this value as its failure reason, so that reason is null
        // unless this is overridden.
        return null;
    }

    public String getName() {
        return null;
    }

    public String getPlatformName() {
        return null;
    }

    public String getPlatform() {
        return null;
    }

    public String platformName() {
        return null;
    }

    /**
     * 0 stands for an unset version in this and the other int accessors.
     */
    public int getVersionCode() {
        return 0;
    }

    public int getSdkVersionCode() {
        return 0;
    }

    public int getConfigVersion() {
        return 0;
    }

    public int versionCode() {
        return 0;
    }

    public String getVersionName() {
        return null;
    }

    public String getLabel() {
        return null;
    }

    public String getVersionLabel() {
        return null;
    }

    public String getSdkLabel() {
        return null;
    }

    public String getConfigType() {
        return null;
    }

    public String getExtra() {
        return null;
    }

    public String getExtraInfo() {
        return null;
    }

    public String extraInfo() {
        return null;
    }

    public String getAppId() {
        return null;
    }

    public String getTag() {
        return null;
    }

    public String getSdkTag() {
        return null;
    }

    public String getIdentifier() {
        return null;
    }

    public String getConfigTag() {
        return null;
    }

    public String getSdkKey() {
        return null;
    }

    public String getConfigKey() {
        return null;
    }

    public String configKey() {
        return null;
    }

    public String getConfigValue() {
        return null;
    }

    public String getSdkPath() {
        return null;
    }

    public String getSource() {
        return null;
    }

    public String getEntry() {
        return null;
    }

    public String initerClassName() {
        return null;
    }
}
