/*
 * Reads a slot's config from AdDataStore and looks in its extras map for a click_guard flag; the
 * remaining methods give fixed answers.
 */
package com.ap.android.trunk.sdk.ad.utils.click;

import com.ap.android.trunk.sdk.ad.utils.AdDataStore;

import java.util.Map;

/**
 * Guards a slot against mistaken clicks. A slot whose extras in the config turn "click_guard" on has its clicks
 * checked. The marks that make a click mistaken, and the count of mistaken clicks, belong to the SDK's own API ads,
 * whose loader is kept out of the build: so no click counts as mistaken, and there is nothing to clear or count.
 */
public class AdClickGuard {

    /**
     * placementId is not consulted, so the decision is made per slot.
     */
    public static boolean isEnabled(String slotId, String placementId) {
        Map<String, Object> slot = AdDataStore.getSlotConfig(slotId);
        Object extras = slot != null ? slot.get("extras") : null;
        // Only a real Boolean true turns it on; the string "true", a missing extras map or a
        // missing slot all give false.
        return extras instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) extras).get("click_guard"));
    }

    public static boolean isClickByMistake(String slotId, String placementId) {
        return false;
    }

    public static void reset(String slotId) {
    }

    public static void onMistakeClick() {
    }
}
