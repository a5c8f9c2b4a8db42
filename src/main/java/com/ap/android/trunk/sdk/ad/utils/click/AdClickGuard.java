package com.ap.android.trunk.sdk.ad.utils.click;

import com.ap.android.trunk.sdk.ad.utils.AdDataStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Guards a slot against mistaken clicks. A slot whose extras in the config turn "click_guard" on takes a click on
 * its ad as mistaken while the slot holds a mark for that placement; the marks come from the SDK's own API ads,
 * whose loader is kept out of the build. A close, or the click that was checked, clears the slot's mark.
 */
public class AdClickGuard {
    private static final Map<String, String> marks = new HashMap<>();
    private static int mistakeClicks;

    public static boolean isEnabled(String slotId, String placementId) {
        Map<String, Object> slot = AdDataStore.getSlotConfig(slotId);
        Object extras = slot != null ? slot.get("extras") : null;
        return extras instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) extras).get("click_guard"));
    }

    public static synchronized boolean isClickByMistake(String slotId, String placementId) {
        return placementId != null && placementId.equals(marks.get(slotId));
    }

    public static synchronized void reset(String slotId) {
        marks.remove(slotId);
    }

    /**
     * Counts one mistaken click.
     */
    public static synchronized void onMistakeClick() {
        mistakeClicks++;
    }
}
