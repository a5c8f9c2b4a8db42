// Stand-in for the AppLovin MAX SDK's MaxAdapterResponseParameters: what MAX passes to a load or show.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterResponseParameters {

    String getThirdPartyAdPlacementId();

    Bundle getCustomParameters();
}
