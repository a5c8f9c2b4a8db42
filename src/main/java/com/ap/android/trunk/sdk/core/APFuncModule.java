/*
 * Base class for config-driven SDK parts: the constructor runs the subclass hook, then registers
 * the module so that it later receives its config section.
 */
package com.ap.android.trunk.sdk.core;

import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

import org.json.JSONObject;

/**
 * A part of the SDK that takes its own section of the SDK config: it registers when it is made, and
 * {@link APConfigManager#load()} hands it the section under {@link #getModuleConfigKey()}.
 */
public abstract class APFuncModule {

    public APFuncModule() {
        // Runs before registration and before the subclass's own field initializers, so the hook
        // must not rely on fields the subclass sets.
        stuffInConstructor();
        APConfigManager.getInstance().register(this);
    }

    public abstract void stuffInConstructor();

    public abstract String getModuleConfigKey();

    public abstract void stuffAfterConfigFetched(JSONObject config);
}
