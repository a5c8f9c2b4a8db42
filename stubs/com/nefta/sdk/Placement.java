// Stand-in for the Nefta SDK's Placement: an ad placement as the plugin reports it.
package com.nefta.sdk;

public class Placement {

    public enum Types { Banner, Interstitial, RewardedVideo }

    public String _id;
    public Types _type;
    public boolean _isManualPosition;
}
