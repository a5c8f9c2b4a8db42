package com.ap.android.trunk.sdk.ad.api;

import android.view.MotionEvent;
import android.view.View;

import com.ap.android.trunk.sdk.StringFog;

final class APIBaseAD$6
        implements View.OnTouchListener {
    final APIBaseAD ad;
    final View targetView;
    final AdViewInfo adViewInfo;

    APIBaseAD$6(APIBaseAD ad, View view) {
        this.ad = ad;
        this.targetView = view;
        this.adViewInfo = new AdViewInfo();
    }


    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.adViewInfo.downX = (int) event.getX();
                this.adViewInfo.downY = (int) event.getY();
                break;
            case 1:
                this.adViewInfo.upX = (int) event.getX();
                this.adViewInfo.upY = (int) event.getY();
                this.adViewInfo.height = this.targetView.getHeight();
                this.adViewInfo.width = this.targetView.getWidth();
                String id = (String) view.getTag();
                return this.ad.handleClick(this.adViewInfo, (id != null) && (id.equals(StringFog.a(new byte[]{}, new byte[]{}))));
        }
        return true;
    }
}
