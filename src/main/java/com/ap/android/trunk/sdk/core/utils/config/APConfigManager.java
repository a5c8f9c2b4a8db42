/*
 * Holds the SDK config in a lazily built singleton. read parses the JSON kept in the SDK
 * preferences into an APConfig, falling back to an empty object when there is no context, nothing
 * kept, or text that does not parse. load reads it again and pushes each registered module its
 * section. getAppConfig and getSdkConfig wrap the app and sdk sections on demand, reading the
 * config first if load has not yet run.
 */
package com.ap.android.trunk.sdk.core.utils.config;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.APFuncModule;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.APConfig;
import com.ap.android.trunk.sdk.core.utils.AppConfig;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.SpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the SDK config kept in the SDK's preferences (under {@link #KEY_CONFIG}), and hands each registered
 * {@link APFuncModule} its section when the config is loaded.
 */
public class APConfigManager {

    private static final String TAG = "APConfigManager";
    public static final String KEY_CONFIG = "sdk_config";

    /**
     * Built lazily under the class lock in getInstance.
     */
    private static APConfigManager instance;

    /**
     * Copy-on-write, so a module can register while load is iterating without a
     * ConcurrentModificationException; a module that registers after load gets nothing until the
     * next load.
     */
    private final List<APFuncModule> modules = new CopyOnWriteArrayList<>();
    /**
     * Null until load or the first getConfig fills it; each load replaces it.
     */
    private APConfig config;

    private APConfigManager() {
    }

    public static synchronized APConfigManager getInstance() {
        if (instance == null) {
            instance = new APConfigManager();
        }
        return instance;
    }

    public void register(APFuncModule module) {
        modules.add(module);
    }

    /**
     * Reads the kept config and hands each registered module its section ({} when it has none).
     */
    public void load() {
        // Reading again instead of reusing config picks up any text written to the preferences
        // since the last read.
        config = read();
        // An empty config is only logged; the modules are still called below.
        if (!config.isNotEmpty()) {
            LogUtils.e(TAG, ErrorCodes.APSDK_STATUS_CODE_CONFIG_UNAVAILABLE + " "
                    + ErrorCodes.getErrorMsg(ErrorCodes.APSDK_STATUS_CODE_CONFIG_UNAVAILABLE));
        }
        for (APFuncModule module : modules) {
            JSONObject section = config.getConfigObject().optJSONObject(module.getModuleConfigKey());
            // A module whose key is missing, or maps to something other than an object, gets an
            // empty object and never null.
            module.stuffAfterConfigFetched(section == null ? new JSONObject() : section);
        }
    }

    private APConfig read() {
        JSONObject object = new JSONObject();
        if (APCore.getContext() != null) {
            String kept = new SpHelper(APCore.getContext()).getString(KEY_CONFIG, "", false);
            try {
                // Empty text means nothing has been kept yet, and parsing is skipped.
                if (!kept.isEmpty()) {
                    object = new JSONObject(kept);
                }
            } catch (JSONException e) {
                LogUtils.w(TAG, "kept config is no JSON object", e);
            }
        }
        // Parsing happens here once, so every caller of getConfig gets an APConfig that is already
        // parsed.
        APConfig apConfig = new APConfig(object);
        apConfig.parse();
        return apConfig;
    }

    public APConfig getConfig() {
        if (config == null) {
            config = read();
        }
        return config;
    }

    public AppConfig getAppConfig() {
        return new AppConfig(getConfig().getConfigObject().optJSONObject("app"));
    }

    public SdkConfig getSdkConfig() {
        return new SdkConfig(getConfig().getConfigObject().optJSONObject("sdk"));
    }

    /**
     * The sdk section of the config; its flags are off when absent.
     */
    public static class SdkConfig {

        private final JSONObject section;

        SdkConfig(JSONObject section) {
            // A missing sdk section, or one that is not an object, becomes {}, so every flag reads
            // its default.
            this.section = section == null ? new JSONObject() : section;
        }

        public boolean isRiskDeviceCheckEnabled() {
            return section.optBoolean("risk_device_check", false);
        }
    }
}
