/*
 * Combines the config's risk-check switch with DeviceCheck's root, emulator and debuggable tests.
 */
package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

public class EnvironmentCheck {

    /**
     * The SDK refuses to work on a risk device (rooted, an emulator or debuggable) when the SDK config asks for the check.
     */
    public static boolean isRestricted() {
        // The switch is read first, so when it is off no device test runs; the debuggable test
        // needs APCore's context to be set already.
        return APConfigManager.getInstance().getSdkConfig().isRiskDeviceCheckEnabled() &&
                (DeviceCheck.isRooted() || DeviceCheck.isEmulator() || DeviceCheck.isDebuggable(APCore.getContext()));
    }
}
