package com.ap.android.trunk.sdk.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ap.android.trunk.sdk.ad.utils.CountTimer;

/**
 * The splash's root, built in code: its content part ({@link #rootContainer}) holds the container the network
 * puts its ad in; a countdown of the show time tells {@link #tickListener} each second and at the end.
 */
public class SplashRootView extends LinearLayout {
    private static final int SHOW_TIME_MS = 5000;

    public interface SplashTickListener {
        void onSkip();

        void onTick(int time);

        void onComplete();
    }

    public SplashTickListener tickListener;
    public final FrameLayout rootContainer;
    public final WebView deepLinkTipsView;
    public View clickMistakeView;
    public FrameLayout.LayoutParams clickMistakeLayoutParams;
    private final FrameLayout splashContainer;
    private final CountTimer countdown;
    private View skipView;

    public SplashRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        rootContainer = new FrameLayout(context);
        addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        splashContainer = new FrameLayout(context);
        rootContainer.addView(splashContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        deepLinkTipsView = new WebView(context);
        countdown = new CountTimer(SHOW_TIME_MS, 1000, new CountTimer.TickListener() {
            @Override
            public void onTick(long millisLeft) {
                if (tickListener != null) {
                    tickListener.onTick((int) millisLeft);
                }
            }

            @Override
            public void onFinish() {
                if (tickListener != null) {
                    tickListener.onComplete();
                }
            }
        });
    }

    public View getSkipView() {
        return skipView;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public CountTimer getCountdown() {
        return countdown;
    }

    public View getDeepLinkView() {
        return deepLinkTipsView;
    }

    /**
     * Shows the skip view, if there is one, and starts the countdown.
     */
    public void prepareShow() {
        if (skipView != null) {
            skipView.setVisibility(VISIBLE);
        }
        countdown.start();
    }
}
