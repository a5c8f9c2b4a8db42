// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
