package com.ap.android.trunk.sdk.ad.base.nativ;

import com.ap.android.trunk.sdk.ad.base.WrapADBase;

/**
 * A network's native ad.
 */
public abstract class AdNativeWrapBase extends WrapADBase<NativeAdCallback> {
}
