/*
 * Plays a video ad full screen for an ad object passed in through a static field. The layout
 * depends on whether the ad has an interaction and how much screen the scaled video leaves: the
 * video sits above a banner, sits with a full-screen template, or plays alone. start stores the ad
 * and launches the activity; onCreate then finds views, reads extras, wraps the ad's listener,
 * builds the layout and starts playback, in that order. The wrapping listener forwards every
 * callback to the ad's earlier listener and adds local reactions. The skip and mute buttons, a
 * Handler that reveals skip later, and pause/resume tracking all drive the shared video controller
 * until onDestroy reports the close and clears the static ad.
 */
package com.ap.android.trunk.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APAdUIHelper;
import com.ap.android.trunk.sdk.ad.api.APIADVideoController;
import com.ap.android.trunk.sdk.ad.api.APIBaseAD;
import com.ap.android.trunk.sdk.ad.api.AdViewInfo;
import com.ap.android.trunk.sdk.ad.api.ui.VideoAdDecorator;
import com.ap.android.trunk.sdk.ad.nativ.InteractionChecker;
import com.ap.android.trunk.sdk.ad.nativ.NativeAdInfo;
import com.ap.android.trunk.sdk.ad.nativ.fit.APINativeBase;
import com.ap.android.trunk.sdk.ad.nativ.fit.NativeAdListener;
import com.ap.android.trunk.sdk.ad.template.FullScreenTemplate;
import com.ap.android.trunk.sdk.ad.template.LargeBannerTemplate;
import com.ap.android.trunk.sdk.ad.template.MediumBannerTemplate;
import com.ap.android.trunk.sdk.ad.template.SmallBannerTemplate;
import com.ap.android.trunk.sdk.ad.utils.ClickMistakeMonitor;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.ViewHelper;
import com.safedk.android.utils.Logger;

public class APIVideoADActivity extends Activity {

    /**
     * Intent extra keys shared by start and readIntentExtras; both sides must use these same
     * constants for the values to round-trip.
     */
    public static final String EXTRA_AUTO_CLOSE = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_MUTED = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_TITLE = StringFog.a(new byte[]{}, new byte[]{});
    public static final String EXTRA_DESCRIPTION = StringFog.a(new byte[]{}, new byte[]{});
    private static final String LOG_TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Static hand-off slot: start writes the ad here instead of putting it in the Intent, and
     * onCreate reads it. onDestroy sets it back to null, so each launch needs a fresh call to
     * start.
     */
    static APINativeBase nativeAd;
    /**
     * Base ad data cast from nativeAd.getBaseAd() in onCreate; it supplies video size, texts and
     * URLs for the layout and receives the skip report.
     */
    APIBaseAD adData;
    /**
     * Assigned in setupVideoAd; updateMuteButton, the click handlers and the lifecycle methods all
     * use it afterwards.
     */
    APIADVideoController videoController;

    TextView titleView;

    ImageView muteView;

    TextView skipView;

    ImageView endView;

    ViewGroup topContainer;

    ViewGroup bannerContainer;

    ViewGroup fullContainer;

    ViewGroup closeContainer;

    /**
     * Listener the ad held before hookListener replaced it; the wrapped callbacks, both skip paths
     * and onDestroy forward to it when it is non-null.
     */
    NativeAdListener previousListener;

    ViewGroup adContainer;
    private ViewGroup topLayout;
    private ViewGroup bottomContainer;
    private String title;
    private String description;
    private boolean autoCloseEnabled;
    /**
     * Starts from the EXTRA_MUTED extra and is flipped by the mute button; it drives both the
     * controller's audio and the button bitmap.
     */
    boolean muted = false;
    /**
     * Set in onPause and cleared in onResume, so playback restarts on resume only after a real
     * pause; the first resume after onCreate does nothing because setupVideoAd has already started
     * playing.
     */
    private boolean wasPaused = false;
    /**
     * Created once in findViews, added to adContainer by the banner and video-only layouts, and
     * removed by hideAllViews.
     */
    View overlayView;
    private static final int MSG_SKIP_DELAY = 1;
    /**
     * Created on the main thread along with the activity, so showSkipButton changes views on that
     * thread; only MSG_SKIP_DELAY is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SKIP_DELAY) {
                showSkipButton();

            }
        }
    };

    /**
     * Callback type the activity assigns to the controller's closeListener in setupVideoAd.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Stores the ad statically, then packs only the texts and flags into the Intent; the ad must
     * be stored before launch because onCreate reads the static field directly.
     */
    public static void start(Context context, APINativeBase ad, String title, String description, boolean autoClose, boolean muted) {
        nativeAd = ad;
        Intent intent = new Intent(context, APIVideoADActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DESCRIPTION, description);
        intent.putExtra(EXTRA_AUTO_CLOSE, autoClose);
        intent.putExtra(EXTRA_MUTED, muted);
        launchActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // Without an ad there is nothing to play, so the activity logs and closes before touching
        // any view or controller.
        if (null == nativeAd) {
            Log.e(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}));
            finish();
            return;
        }
        adData = (APIBaseAD) nativeAd.getBaseAd();
        // Order matters: views must exist before the layout is built. Extras must be read before
        // setupVideoAd builds the click monitor and before scheduleAutoClose and updateMuteButton
        // use them. previousListener must be captured before setupVideoAd's callbacks forward to
        // it, and videoController is set only in setupVideoAd, so updateMuteButton comes after it.
        findViews();
        readIntentExtras();
        hookListener();
        setupVideoAd();
        bindClickListeners();
        scheduleAutoClose();
        updateMuteButton();
    }

    private void findViews() {
        topContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        topLayout = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        adContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        bannerContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        bottomContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        fullContainer = (ViewGroup) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        titleView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        skipView = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        muteView = (ImageView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        endView = (ImageView) findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // This overlay is separate from the one showFullView adds to bottomContainer; only this
        // instance is later removed by hideAllViews.
        overlayView = APAdUIHelper.createOverlayView(false);
    }

    private void readIntentExtras() {
        if (getIntent() == null) {
            finish();
        }
        // Missing boolean extras default to false, so auto close and mute are off unless start set
        // them.
        autoCloseEnabled = getIntent().getBooleanExtra(EXTRA_AUTO_CLOSE, false);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        muted = getIntent().getBooleanExtra(EXTRA_MUTED, false);
    }

    private void hookListener() {
        // Replaces the ad's listener in place; the wrapper keeps the old one so outside code still
        // receives every event.
        previousListener = nativeAd.listener;
        nativeAd.listener = new NativeAdListener() {
            @Override
            public void onAdClicked(APINativeBase nativ, AdViewInfo adViewInfo) {
                if (previousListener != null) {
                    previousListener.onAdClicked(nativ, adViewInfo);
                }
            }

            @Override
            public void onAdShow(APINativeBase nativ, AdViewInfo adViewInfo, double eCPM) {
                if (previousListener != null) {
                    previousListener.onAdShow(nativ, adViewInfo, eCPM);
                }
            }

            @Override
            public void onAdImpression(APINativeBase nativ, AdViewInfo adViewInfo, double eCPM) {
                if (previousListener != null) {
                    previousListener.onAdImpression(nativ, adViewInfo, eCPM);
                }
            }

            @Override
            public void onVideoProgress(APINativeBase nativ, int total, int remain) {
                if (previousListener != null) {
                    previousListener.onVideoProgress(nativ, total, remain);
                }
                updateProgress(remain);
            }

            @Override
            public void onVideoSkip(APINativeBase nativ) {
                if (previousListener != null) {
                    previousListener.onVideoSkip(nativ);
                }
            }

            @Override
            public void onVideoComplete(APINativeBase nativ) {
                if (previousListener != null) {
                    previousListener.onVideoComplete(nativ);
                }
                // Completion tears down the on-video controls and containers the same way a skip
                // does.
                hideAllViews();
            }

            @Override
            public void onAdClose(APINativeBase nativ) {
                if (previousListener != null) {
                    previousListener.onAdClose(nativ);
                }
            }

            @Override
            public void onVideoError(APINativeBase nativ, String msg) {
                if (previousListener != null) {
                    previousListener.onVideoError(nativ, msg);
                }
                // A playback error closes the activity after the outer listener has seen it;
                // onDestroy then also reports onAdClose.
                finish();
            }
        };
    }

    /**
     * Scales the video to the screen width to get its displayed height, then chooses a layout.
     * With an interaction in portrait, the ratio of that height to the leftover height picks a
     * banner or the full-screen template. In landscape the full-screen template is used, and
     * without an interaction the video is shown alone. Example: a 1280x720 video on a 1080x1920
     * screen gives videoHeightFinal = round(720 * 1080 / 1280) = 608 and remainHeight = 1312.
     */
    private void setupVideoAd() {
        videoController = (APIADVideoController) nativeAd.getVideoController();
        // parseSize's result is read as width at index 0 and height at index 1.
        int[] videoWH = DensityUtils.parseSize(adData.getVideoSize());
        int videoWidth = videoWH[0];
        int videoHeight = videoWH[1];
        int heightScreen = CoreUtils.getAppScreenHeight(APIVideoADActivity.this);
        int widthScreen = CoreUtils.getScreenWidth(APIVideoADActivity.this);
        float videoRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) widthScreen / heightScreen;
        final int videoHeightFinal = Math.round(videoHeight * ((float) widthScreen / videoWidth));
        int remainHeight = heightScreen - videoHeightFinal;
        final NativeAdInfo info = new NativeAdInfo(adData.getTitle(), adData.getDescription(), adData.getIconUrl(), adData.getImageUrl(), adData.appName, adData.packageName, adData.getActionText(), adData.getLandingUrl(), adData.getDeeplinkUrl(), adData.getRating());
        info.interactionType = adData.getInteractionType();
        InteractionChecker interactionChecker = new InteractionChecker(info);
        // Computed in double: 608 / 1312 ≈ 0.46 selects the large banner. If the scaled video
        // fills or exceeds the screen height, remainHeight is zero or negative, so ratio is
        // infinite, NaN or negative; no banner range matches and the full-screen template is used.
        float ratio = (float) (videoHeightFinal * 1.0 / remainHeight);
        topContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams paramRotate = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        paramRotate.gravity = Gravity.TOP;
        topLayout.setLayoutParams(paramRotate);
        // Both containers are bound whichever layout is chosen below, though only one of them
        // receives a template.
        adData.bindViews(fullContainer, fullContainer);
        adData.bindViews(bannerContainer, bannerContainer);
        if (interactionChecker.hasInteraction()) {
            if (CoreUtils.isActivityPortrait(APIVideoADActivity.this)) {
                // The banner template is chosen by the ratio of video height to the remaining screen height
                if (ratio >= 0 && ratio < 0.8) {
                    showBannerView(videoHeightFinal, remainHeight, new LargeBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else if (ratio >= 0.8 && ratio < 1.5) {
                    showBannerView(videoHeightFinal, remainHeight, new MediumBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else if (ratio >= 1.5 && ratio < 2.6) {
                    showBannerView(videoHeightFinal, remainHeight, new SmallBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else {
                    // Example: a 1080x1440 video on a 1080x1920 screen gives 1440 / 480 = 3.0,
                    // past 2.6, so it lands here.
                    showFullView(new FullScreenTemplate(APIVideoADActivity.this, info).createView(fullContainer), info);
                }
            } else {
                showFullView(new FullScreenTemplate(APIVideoADActivity.this, info).createView(fullContainer), info);
            }
        } else {
            int h = videoHeightFinal;
            // A video narrower in aspect than the screen would be taller than the screen once
            // scaled to full width, so its height is capped at the screen height. Example:
            // 600x1280 on 1080x2160 gives 0.469 < 0.5, so h = 2160 instead of 2304.
            if (videoRatio < screenRatio) {
                h = heightScreen;
            }
            ViewGroup view = (ViewGroup) videoController.createVideoView(widthScreen, h);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
            param.gravity = Gravity.CENTER;
            view.setLayoutParams(param);
            adContainer.addView(view);
            adContainer.addView(overlayView, APAdUIHelper.getOverlayLayoutParams());
            adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            VideoAdDecorator.decorate(this, adContainer, false, info);
        }
        // Playback starts once whichever layout was chosen has attached the video view.
        videoController.play(false);
        // A close from the controller is reported outward as a skip, not a close, and the
        // controller then refreshes its view state; the activity itself stays open.
        videoController.closeListener = new OnCloseListener() {
            @Override
            public void onClose() {
                if (previousListener != null) previousListener.onVideoSkip(nativeAd);
                videoController.refreshViewState();
            }
        };
        // The monitor takes the title and description read from the Intent, which is why
        // readIntentExtras must run first; a detected click is handled like the close above.
        videoController.clickMonitor = new ClickMistakeMonitor(title, description,
                new ClickMistakeMonitor.OnClickListener() {
                    @Override
                    public void onClickDetected() {
                        if (previousListener != null) previousListener.onVideoSkip(nativeAd);
                        videoController.refreshViewState();
                    }
                });
    }

    private void setupLayoutAd() {
        int[] videoWH = DensityUtils.parseSize(adData.getVideoSize());
        int videoWidth = videoWH[0];
        int videoHeight = videoWH[1];
        int heightScreen = CoreUtils.getAppScreenHeight(APIVideoADActivity.this);
        int widthScreen = CoreUtils.getScreenWidth(APIVideoADActivity.this);
        float videoRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) widthScreen / heightScreen;
        final int videoHeightFinal = Math.round(videoHeight * ((float) widthScreen / videoWidth));
        int remainHeight = heightScreen - videoHeightFinal;
        final NativeAdInfo info = new NativeAdInfo(adData.getTitle(), adData.getDescription(), adData.getIconUrl(), adData.getImageUrl(), adData.appName, adData.packageName, adData.getActionText(), adData.getLandingUrl(), adData.getDeeplinkUrl(), adData.getRating());
        info.interactionType = adData.getInteractionType();
        InteractionChecker interactionChecker = new InteractionChecker(info);
        float ratio = (float) (videoHeightFinal * 1.0 / remainHeight);
        topContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams paramRotate = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        paramRotate.gravity = Gravity.TOP;
        topLayout.setLayoutParams(paramRotate);
        adData.bindViews(fullContainer, fullContainer);
        adData.bindViews(bannerContainer, bannerContainer);
        if (interactionChecker.hasInteraction()) {
            if (CoreUtils.isActivityPortrait(APIVideoADActivity.this)) {
                if (ratio >= 0 && ratio < 0.8) {
                    showBannerView(videoHeightFinal, remainHeight, new LargeBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else if (ratio >= 0.8 && ratio < 1.5) {
                    showBannerView(videoHeightFinal, remainHeight, new MediumBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else if (ratio >= 1.5 && ratio < 2.6) {
                    showBannerView(videoHeightFinal, remainHeight, new SmallBannerTemplate(APIVideoADActivity.this, info).createView(bannerContainer), info);
                } else {
                    showFullView(new FullScreenTemplate(APIVideoADActivity.this, info).createView(fullContainer), info);
                }
            } else {
                showFullView(new FullScreenTemplate(APIVideoADActivity.this, info).createView(fullContainer), info);
            }
        } else {
            int h = videoHeightFinal;
            if (videoRatio < screenRatio) {
                h = heightScreen;
            }
            ViewGroup view = (ViewGroup) videoController.createVideoView(widthScreen, h);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
            param.gravity = Gravity.CENTER;
            view.setLayoutParams(param);
            adContainer.addView(view);
            adContainer.addView(overlayView, APAdUIHelper.getOverlayLayoutParams());
            adContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            VideoAdDecorator.decorate(this, adContainer, false, info);
        }
    }

    /**
     * An exception while showing the button is logged and handed to the shared exception handler
     * instead of escaping the Handler callback.
     */
    private void showSkipButton() {
        try {
            skipView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Applies the initial muted flag to both the icon and the controller; requires videoController
     * to be set.
     */
    private void updateMuteButton() {
        muteView.setImageBitmap(muted ? APAdUIHelper.getMutedBitmap() : APAdUIHelper.getUnmutedBitmap());
        if (muted) {
            videoController.mute();
        } else {
            videoController.unmute();
        }
    }

    private void scheduleAutoClose() {
        if (autoCloseEnabled) {
            // Five seconds (5000 ms) after creation the handler reveals the skip button; when auto
            // close is off, this message is not sent here.
            handler.sendEmptyMessageDelayed(MSG_SKIP_DELAY, 5000);
        }
    }

    private void updateProgress(int remain) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Banner layout: the banner gets the leftover height bannerH and the video a fixed
     * videoViewHeight, with decorations at zero offset. In the 1280x720 example the video gets 608
     * px and the banner 1312 px.
     */
    private void showBannerView(int videoViewHeight, int bannerH, View bannerView, NativeAdInfo info) {
        bannerContainer.setVisibility(View.VISIBLE);
        bannerContainer.addView(bannerView);
        bannerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerH));
        adContainer.addView(videoController.createVideoView(FrameLayout.LayoutParams.MATCH_PARENT, videoViewHeight));
        adContainer.addView(overlayView, APAdUIHelper.getOverlayLayoutParams());
        VideoAdDecorator.decorateWithOffset(this, adContainer, false, 0, info);

    }

    /**
     * Full-screen layout: the template goes into fullContainer with the close container shown, and
     * the video is sized to the screen height. The decorations are offset by the template view's
     * height as ViewHelper reports it.
     */
    private void showFullView(View fullView, NativeAdInfo info) {
        topContainer.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        topContainer.setVisibility(View.VISIBLE);
        closeContainer.setVisibility(View.VISIBLE);
        fullContainer.addView(fullView);
        bottomContainer.addView(APAdUIHelper.createOverlayView(false));
        final int videoHeight = CoreUtils.getScreenHeight(this);
        View displayView = videoController.createVideoView(FrameLayout.LayoutParams.MATCH_PARENT, videoHeight);
        adContainer.addView(displayView);
        VideoAdDecorator.decorateWithOffset(this, adContainer, false, ViewHelper.getViewHeight(fullView), info);
    }

    /**
     * Called on completion and on skip. It hides the on-video controls, removes the tagged view
     * and overlayView from adContainer, and collapses the banner, full and close containers.
     */
    private void hideAllViews() {
        titleView.setVisibility(View.GONE);
        muteView.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        endView.setVisibility(View.GONE);
        ViewHelper.removeTaggedView(adContainer, StringFog.a(new byte[]{}, new byte[]{}));
        // When overlayView was never added, as in the full-screen layout, removeView leaves the
        // container unchanged.
        adContainer.removeView(overlayView);
        bannerContainer.setVisibility(View.GONE);
        fullContainer.setVisibility(View.GONE);
        closeContainer.setVisibility(View.GONE);
    }

    private void bindClickListeners() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip order: the tracker is marked before the outer listener hears of it, then
                // playback is paused and the controller is forced to its END state before the
                // views are hidden.
                videoController.tracker.playStatus.setSkipStatus(true);
                if (previousListener != null) previousListener.onVideoSkip(nativeAd);
                videoController.pause();
                videoController.viewState = APIADVideoController.ViewState.END;
                videoController.refreshViewState();
                hideAllViews();
                // A failing skip report is only logged; the UI changes above have already been
                // made.
                try {
                    adData.reportSkip();
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
        });
        muteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts on the old value before flipping it, so controller and icon agree on
                    // the new state; if mute or unmute throws, muted stays unchanged and the icon
                    // is not redrawn.
                    if (!muted) {
                        videoController.mute();
                    } else {
                        videoController.unmute();
                    }
                    muted = !muted;
                    muteView.setImageBitmap(muted ? APAdUIHelper.getMutedBitmap() : APAdUIHelper.getUnmutedBitmap());
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    CoreUtils.handleExceptions(e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.v(LOG_TAG, StringFog.a(new byte[]{}, new byte[]{}) + wasPaused);
        if (wasPaused) {
            videoController.play(false);
            wasPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wasPaused = true;
        // Every pause is recorded so the next onResume restarts playback.
        videoController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops any pending skip reveal so it cannot fire after destruction.
            handler.removeMessages(MSG_SKIP_DELAY);
            handler = null;
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, e.toString());
            CoreUtils.handleExceptions(e);
        }
        // The close is reported on every destruction, including the error path, and then the
        // static ad is cleared for the next launch.
        if (previousListener != null) previousListener.onAdClose(nativeAd);
        if (nativeAd != null) nativeAd = null;
    }

    public static void launchActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent is ignored without launching anything; otherwise launching is delegated to
        // CoreUtils.startActivity.
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }

    @Override
    public void onBackPressed() {
        // Do nothing to prevent the user from leaving the activity
    }
}
