// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem item);
}
