// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.banner.api;

/** The banner view is reached by name only, so nothing reports through this. */
public interface ATBannerListener {
}
