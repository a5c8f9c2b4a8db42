// Stand-in for the AppLovin MAX SDK's MaxAdapterInitializationParameters: what MAX passes to initialize.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

public interface MaxAdapterInitializationParameters {

    Bundle getServerParameters();
}
