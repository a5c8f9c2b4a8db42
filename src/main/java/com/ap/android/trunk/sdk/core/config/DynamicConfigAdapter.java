package com.ap.android.trunk.sdk.core.config;

/**
 * A {@link DynamicConfig} that a platform extends when it overrides only a few of its names.
 */
public abstract class DynamicConfigAdapter extends DynamicConfig {
}
