// Stand-in for an ad network SDK that cannot be had here: only the members the adapters call, no network.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareInfo {

    public void setClickViewList(List<View> clickViews) {
    }
}
