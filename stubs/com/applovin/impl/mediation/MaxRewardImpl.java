// Stand-in for the AppLovin MAX SDK's MaxRewardImpl: the reward an adapter hands to MAX.
package com.applovin.impl.mediation;

public class MaxRewardImpl {

    public static MaxRewardImpl createDefault() {
        return new MaxRewardImpl();
    }
}
