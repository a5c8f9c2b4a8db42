// Stand-in for the AppLovin MAX SDK's MediationAdapterBase: the base that MAX adapters extend.
package com.applovin.mediation.adapters;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {

    /**
     * Drops the sdk, which MAX's base keeps.
     */
    public MediationAdapterBase(AppLovinSdk sdk) {
    }
}
