package com.ap.android.trunk.sdk.ad.api;

/**
 * One of the SDK's own (API) ads. The network wrappers' events take it as an optional parameter; nothing in the
 * build makes one yet.
 */
public class APIBaseAD {
}
