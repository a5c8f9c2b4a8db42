package com.ap.android.trunk.sdk.ad.activity;

/**
 * Closes the page, as its close button does, a while after it opened an outside app.
 */
final class APADViewActivity$2$3 implements Runnable {

    final APADViewActivity$2 client;

    APADViewActivity$2$3(APADViewActivity$2 client_) {
        client = client_;
    }

    @Override
    public final void run() {
        new APADViewActivity$5(client.activity).onClick(null);
    }
}
