/*
 * Shared state of one ad's mediation, owned by APBaseAD. It holds the handler list that startLoad
 * fills, the slot extras, whether a round was sent and which handler won. The package-private
 * fields are written directly by APBaseAD.
 */
package com.ap.android.trunk.sdk.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * The integration handlers of one ad and where its loads stand: the request under way, whether a first round was
 * sent, and the handler whose load won.
 */
public class APADIntegrationManager {
    public final List<APADIntegrationHandler> handlers = new ArrayList<>();
    public final APADIntegrationHandler.SlotConfig config = new APADIntegrationHandler.SlotConfig();
    boolean firstRequestSent;
    APADIntegrationHandler loadedHandler;

    /**
     * @param requestId the id that the handlers' events carry from now on
     */
    public void setRequestId(String requestId) {
        for (APADIntegrationHandler handler : handlers) {
            handler.requestId = requestId;
        }
    }

    /**
     * True until APBaseAD.onRequestsSent runs for the first time.
     */
    public boolean isFirstRequest() {
        return !firstRequestSent;
    }

    public APADIntegrationHandler getLoadedHandler() {
        return loadedHandler;
    }

    public boolean isLoaded() {
        return loadedHandler != null;
    }

    /**
     * @return a handler whose ad is loaded and not shown yet, or null
     */
    public APADIntegrationHandler getReadyHandler() {
        // Returns the first LOADED handler in list order, which is the slot config's order; SHOWN
        // handlers are passed over.
        for (APADIntegrationHandler handler : handlers) {
            if (handler.loadState == APADIntegrationHandler.APIntegrationLoadState.LOADED) {
                return handler;
            }
        }
        return null;
    }

    /**
     * Marks the handler's ad shown, so the next round loads it again, and makes requestId the current request.
     */
    public void markShown(APADIntegrationHandler handler, String requestId) {
        // loadedHandler is left as it is, so isLoaded stays true after the ad is shown.
        handler.loadState = APADIntegrationHandler.APIntegrationLoadState.SHOWN;
        setRequestId(requestId);
    }
}
