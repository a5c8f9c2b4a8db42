package com.ap.android.trunk.sdk.ad.base.nativ;

import com.ap.android.trunk.sdk.ad.base.AdListener2;

/**
 * The native ad's names for what its network wrapper tells it.
 */
public interface NativeAdCallback extends AdListener2 {
}
