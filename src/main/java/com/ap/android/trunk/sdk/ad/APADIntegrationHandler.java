/*
 * Holds one ad network's settings for a slot, the wrapper built for it and the state its load has
 * reached, which APBaseAD's main-looper watcher polls. Its time fields are plain fields that
 * callers set, and elapsedSince measures from them with the wall clock. Every report goes through
 * reportEvent. It adds the slot, platform, placement and the request id that
 * APADIntegrationManager.setRequestId writes into each handler, then hands the JSON to
 * EventManager.
 */
package com.ap.android.trunk.sdk.ad;

import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.base.WrapADBase;
import com.ap.android.trunk.sdk.core.analytics.EventManager;
import com.ap.android.trunk.sdk.core.analytics.EventType;
import com.ap.android.trunk.sdk.core.utils.JSONUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One integration (ad network) of a slot while its ad loads: the network's settings, its wrapper, its load state
 * and the times its events report.
 */
public class APADIntegrationHandler {
    public static final String TAG = APADIntegrationHandler.class.getSimpleName();

    /**
     * A null state means the handler was just requested and has no result yet. APBaseAD counts
     * every state except CONSTRUCT_FAILED and FAILED as still pending, and a LOADED handler wins
     * the round at once.
     */
    public enum APIntegrationLoadState {
        CONSTRUCT_FAILED, REQUESTING, FILLED, FAILED, LOADED, SHOWN
    }

    /**
     * The integration's settings, as the slot config gives them (layout in {@link com.ap.android.trunk.sdk.ad.utils.AdDataStore}).
     */
    public static class PlatformConfig {
        public final String platform;
        public final String name;
        public final String appId;
        public final String appKey;
        public final String placementId;
        public final String adType;
        public final String initParams;

        /**
         * Each field is a cast of the map's value, so a missing key leaves it null and a
         * non-String value throws ClassCastException. adType comes from the "format" key.
         */
        public PlatformConfig(Map<String, Object> integration) {
            platform = (String) integration.get("platform");
            name = (String) integration.get("name");
            appId = (String) integration.get("app_id");
            appKey = (String) integration.get("app_key");
            placementId = (String) integration.get("placement_id");
            adType = (String) integration.get("format");
            initParams = (String) integration.get("init_params");
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The slot's settings that the ad classes read while they load.
     */
    public static class SlotConfig {
        public Map<String, Object> extras;
    }

    public final String slotId;
    public final PlatformConfig platformConfig;
    public WrapADBase wrapAd;
    public APIntegrationLoadState loadState;
    /**
     * Set on every handler except the winner once a round is decided, and cleared again when the
     * handler is requested anew.
     */
    public boolean ignoreLoadSuccess;
    public Object trackingInfo;
    public long requestTime;
    public long lastEventTime;
    public long loadedTime;
    public long exposureTime;
    public long clickTime;
    public long downloadStartTime;
    /**
     * Package-private and written only through APADIntegrationManager.setRequestId, so all
     * handlers of one ad carry the same id within a round.
     */
    String requestId;

    public APADIntegrationHandler(String slotId, PlatformConfig platformConfig) {
        this.slotId = slotId;
        this.platformConfig = platformConfig;
    }

    /**
     * Difference on the wall clock; a time field never set is 0, which gives the full epoch
     * milliseconds.
     */
    public long elapsedSince(long time) {
        return System.currentTimeMillis() - time;
    }

    /**
     * Reports an ad event of this integration, with its slot, network, placement and request id added to the params.
     */
    public void reportEvent(EventType type, Map<String, Object> params) {
        // Copies params so the caller's map is untouched. The keys added below overwrite any of
        // the same name in params.
        Map<String, Object> content = params != null ? new HashMap<>(params) : new HashMap<String, Object>();
        content.put("slot_id", slotId);
        content.put("platform", platformConfig.platform);
        content.put("placement_id", platformConfig.placementId);
        content.put("request_id", requestId);
        // Each event gets a fresh random UUID as its id and is stamped with the current wall-clock
        // time.
        EventManager.getInstance().onEvent(UUID.randomUUID().toString(), type.action,
                JSONUtils.toJson(content).toString(), System.currentTimeMillis(), false);
    }

    /**
     * The ad argument is not read; only elapsed goes into the params.
     */
    public void reportAdEvent(APIBaseAD ad, long elapsed, EventType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("elapsed", elapsed);
        reportEvent(type, params);
    }

    public void reportViewEvent(AdViewInfo viewInfo, long elapsed, EventType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("elapsed", elapsed);
        // Without view info only elapsed is reported.
        if (viewInfo != null) {
            params.put("width", viewInfo.width);
            params.put("height", viewInfo.height);
            params.put("x", viewInfo.x);
            params.put("y", viewInfo.y);
        }
        reportEvent(type, params);
    }
}
