/*
 * Builds SDK error events and passes them to EventManager.onErrorEvent. Each event carries the
 * current session id, the action of its event type, the parameters serialized as JSON, and a
 * millisecond timestamp.
 */
package com.ap.android.trunk.sdk.core.analytics;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EventParamsBuilder;
import com.ap.android.trunk.sdk.core.utils.JSONUtils;

import java.util.Map;

public class SDKEventReporter {

    public static void reportSdkErrEvent(EventType eventType, Map<String, Object> params) {

        long ts = System.currentTimeMillis();

        final String sessionId = APCore.getSessionId();
        final String action = eventType.action;
        final String content = JSONUtils.toJson(params).toString();
        EventManager.getInstance().onErrorEvent(sessionId, action, content, ts);
    }

    /**
     * Same as the public overload, except the timestamp comes from the caller instead of the
     * current time.
     */
    private static void reportSdkErrEvent(EventType eventType, Map<String, Object> params, long ts) {

        final String sessionId = APCore.getSessionId();
        final String action = eventType.action;
        final String content = JSONUtils.toJson(params).toString();
        EventManager.getInstance().onErrorEvent(sessionId, action, content, ts);
    }

    public static void reportInternalErrorEvent(String action, String reason) {
        String stackTrace = "";

        // The stack trace slot is always an empty string here. The event is only forwarded when
        // the map built from the stack trace, action and reason is non-empty.
        Map<String, Object> map = EventParamsBuilder
                .build(new String[]{}, new Object[]{stackTrace, action, reason});
        if (CoreUtils.isNotEmpty(map)) {
            final String sessionId = APCore.getSessionId();
            final String eventAction = EventType.INTERNAL_ERROR.action;
            final String content = JSONUtils.toJson(map).toString();
            long ts = System.currentTimeMillis();
            EventManager.getInstance().onErrorEvent(sessionId, eventAction, content, ts);
        }
    }

}
