/*
 * Keeps the splash's layout and timing in one view. The host sets the skip view, show time and
 * bottom view, then prepareShow reveals them and starts a CountTimer whose ticks and finish go to
 * tickListener. setShowTime replaces the timer, so it has to come before prepareShow to change the
 * running countdown. A skip stops the timer, so onComplete does not follow onSkip.
 */
package com.ap.android.trunk.sdk.ad.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ap.android.trunk.sdk.ad.utils.CountTimer;

/**
 * The splash's root, built in code: a vertical layout of its content part ({@link #contentView}, the same view as
 * {@link #rootContainer}) and, below it, the host's bottom view. The content part holds the container the network
 * puts its ad in, the skip view and the deep-link tips. A countdown of the show time tells {@link #tickListener}
 * each tick, the time left in milliseconds, and at the end; a tap on the skip view ends the countdown and tells it
 * the skip alone.
 */
public class SplashRootView extends LinearLayout {
    /**
     * Seconds used until setShowTime is called, so a countdown always exists.
     */
    private static final int DEFAULT_SHOW_TIME = 5;
    /**
     * Ticks come about once a second.
     */
    private static final long TICK_INTERVAL_MS = 1000;

    public interface SplashTickListener {
        void onSkip();

        void onTick(int time);

        void onComplete();
    }

    /**
     * May stay null; every call checks it first.
     */
    public SplashTickListener tickListener;
    public final FrameLayout rootContainer;
    public final View contentView;
    public final WebView deepLinkTipsView;
    public View clickMistakeView;
    /**
     * Set by other code and not read here; the getters return contentWidth and contentHeight as
     * stored.
     */
    public FrameLayout.LayoutParams clickMistakeLayoutParams;
    public float contentWidth;
    public float contentHeight;
    public int bottomHeight;
    public View bottomView;
    public boolean hasBottomView;
    private final FrameLayout splashContainer;
    private CountTimer countdown;
    private View skipView;

    public SplashRootView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        rootContainer = new FrameLayout(context);
        contentView = rootContainer;
        // A height of 0 with weight 1 gives the content part all the height left over by views
        // added after it, such as a bottom view.
        addView(rootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        splashContainer = new FrameLayout(context);
        // Fills the content part and sits beneath anything added to it later.
        rootContainer.addView(splashContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        deepLinkTipsView = new WebView(context);
        // Creates the default countdown before any skip tap could reach countdown.stop.
        setShowTime(DEFAULT_SHOW_TIME);
    }

    public void setSplashBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setSplashBackgroundColor(Bitmap bitmap) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }

    /**
     * The view whose tap skips the splash; hidden until the splash is shown.
     */
    public void setSkipView(View view) {
        skipView = view;
        // Hidden until prepareShow.
        skipView.setVisibility(GONE);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling drops the timer's pending finish, so onComplete never fires after a
                // skip.
                countdown.stop();
                if (tickListener != null) {
                    tickListener.onSkip();
                }
            }
        });
        // Added after the splash container, so it draws above the ad.
        rootContainer.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /**
     * Does nothing before setSkipView.
     */
    public void setSkipViewPosition(FrameLayout.LayoutParams params) {
        if (skipView != null) {
            skipView.setLayoutParams(params);
        }
    }

    /**
     * @param seconds how long the splash is shown
     */
    public void setShowTime(int seconds) {
        // Multiplying by 1000L keeps the math in long. For example, 5 gives 5000 ms, with ticks
        // about every 1000 ms until finish.
        countdown = new CountTimer(seconds * 1000L, TICK_INTERVAL_MS, new CountTimer.TickListener() {
            @Override
            public void onTick(long millisLeft) {
                if (tickListener != null) {
                    // The milliseconds left are passed through as an int, so 4000 ms left reaches
                    // onTick as 4000, not 4.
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

    public float getContainerWidth() {
        return contentWidth;
    }

    public float getContainerHeight() {
        return contentHeight;
    }

    /**
     * Shows the skip and bottom views, if there are any, and starts the countdown.
     */
    public void prepareShow() {
        if (skipView != null) {
            skipView.setVisibility(VISIBLE);
        }
        // hasBottomView must only be true once bottomView is set.
        if (hasBottomView) {
            bottomView.setVisibility(VISIBLE);
        }
        // A second call while the countdown runs does nothing, as CountTimer.start ignores it.
        countdown.start();
    }
}
