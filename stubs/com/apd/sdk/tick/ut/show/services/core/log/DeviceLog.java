// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.apd.sdk.tick.ut.show.services.core.log;

public final class DeviceLog {

    private DeviceLog() {
    }

    public static void setLogLevel(int level) {
    }
}
