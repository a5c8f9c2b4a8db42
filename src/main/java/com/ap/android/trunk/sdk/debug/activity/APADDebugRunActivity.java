/*
 * Drives one ad slot by hand inside an Activity: it reads the slot passed to start(), builds the
 * ad object that matches slotData.type, and appends each ad callback to an on-screen log. The
 * primary button runs loadAd, which destroys the previous ad, empties the containers and disables
 * both buttons before it creates and loads a new ad. Listener callbacks then turn buttons back on:
 * usually the secondary one after a successful load and the primary one after a failure or a
 * finished presentation. The secondary button runs presentAd, which casts the shared currentAd by
 * type and shows it, so it relies on loadAd having stored an ad of the matching class. The play,
 * pause and mute controls act on nativeVideoView, which is set only when a native ad that carries
 * a video is presented.
 */
package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerSize;
import com.ap.android.trunk.sdk.ad.banner.APAdBannerView;
import com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial;
import com.ap.android.trunk.sdk.ad.listener.APAdBannerViewListener;
import com.ap.android.trunk.sdk.ad.listener.APAdInterstitialListener;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeListener;
import com.ap.android.trunk.sdk.ad.listener.APAdNativeVideoViewListener;
import com.ap.android.trunk.sdk.ad.listener.APAdRewardVideoListener;
import com.ap.android.trunk.sdk.ad.listener.APAdSplashListener;
import com.ap.android.trunk.sdk.ad.nativ.APAdNative;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeAdContainer;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeVideoState;
import com.ap.android.trunk.sdk.ad.nativ.APAdNativeVideoView;
import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.ad.utils.AdDrawableUtils;
import com.ap.android.trunk.sdk.ad.video.APAdRewardVideo;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.ImageLoader;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The type string in slotData does not change during the activity's life, so every branch choice
 * in loadAd, presentAd and refreshSlotInfo picks the same ad kind each time it runs.
 */
public class APADDebugRunActivity extends Activity {

    /**
     * Tag passed to LogUtils.w when the reflective read in readAdField throws.
     */
    private final static String logTag = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Filled from the launching intent in loadSlotData; its type picks the branch and its title is
     * passed as the slot identifier to every ad constructor. onCreate calls refreshSlotInfo, which
     * reads it with no null check, so the extra must be present in the intent.
     */
    APADDebugActivity.SlotData slotData;

    /**
     * Receives splash ad views; the splash listeners empty it again on dismiss and on present
     * failure.
     */
    LinearLayout splashContainer;
    /**
     * Holds the banner view or the native ad container. The splash branch hides it and no shown
     * code makes it visible again, so it stays hidden for a splash slot.
     */
    LinearLayout adContainer;
    /**
     * Runs loadAd when clicked; turned off at the start of each load and back on by failure or
     * completion callbacks.
     */
    private Button primaryButton;
    /**
     * Runs presentAd when clicked; turned on mostly by load-success callbacks, so a press normally
     * follows a finished load.
     */
    private Button secondaryButton;
    private Button loadButton;
    /**
     * Only appendLog changes its text, which grows with every callback for the activity's life.
     */
    TextView logText;
    private TextView infoText;
    /**
     * Made visible only when the presented native ad supplies a video view; each loadAd sets it to
     * GONE again.
     */
    View videoContainer;
    private Button playButton;
    private Button pauseButton;
    private Button muteButton;
    private Button unmuteButton;
    /**
     * Checking the box calls play; unchecking it does nothing.
     */
    private CheckBox autoPlayCheckBox;

    /**
     * Keeps the last value assigned in presentAd's native branch, which may be null, so mute,
     * unmute, play and pause each test it before use.
     */
    APAdNativeVideoView nativeVideoView;

    /**
     * Typed Object so one field can hold a splash, native, banner, interstitial or reward ad;
     * readers cast it according to slotData.type, and destroyCurrentAd releases it.
     */
    Object currentAd;

    /**
     * Intent extra key shared by start, which writes the slot, and loadSlotData, which reads it
     * back; both must use this same constant.
     */
    private final static String slotExtraKey = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Packs the slot into an Intent aimed at this activity. loadSlotData reads it back with
     * getSerializableExtra, so the slot has to go in as a Serializable value.
     */
    public static void start(Activity activity, APADDebugActivity.SlotData slotData) {
        Intent intent = new Intent(activity, APADDebugRunActivity.class);
        intent.putExtra(slotExtraKey, slotData);
        // Launches through startCoreActivity instead of calling activity.startActivity directly.
        startCoreActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so its window setup is applied before
        // the content view is attached.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // The layout is looked up by name at runtime through IdentifierGetter, not through a
        // generated resource constant.
        setContentView(IdentifierGetter.getLayoutIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        // Order matters: slotData must be read before refreshSlotInfo uses it, and views must be
        // bound before listeners are attached and the info text is set.
        loadSlotData();
        bindViews();
        bindListeners();
        refreshSlotInfo();
    }

    /**
     * Does nothing until presentAd has stored a native video view.
     */
    private void mute() {
        if (nativeVideoView != null) {
            nativeVideoView.setMute(true);
        }
    }

    /**
     * Does nothing until presentAd has stored a native video view.
     */
    private void unmute() {
        if (nativeVideoView != null) {
            nativeVideoView.setMute(false);
        }
    }

    /**
     * Does nothing until presentAd has stored a native video view; the autoplay checkbox calls
     * this too.
     */
    private void play() {
        if (nativeVideoView != null) {
            nativeVideoView.play();
        }
    }

    /**
     * Does nothing until presentAd has stored a native video view.
     */
    private void pause() {
        if (nativeVideoView != null) {
            nativeVideoView.pause();
        }
    }

    /**
     * Ad and image callbacks may arrive off the main thread, so the update is posted with
     * runOnUiThread, which runs the Runnable at once when already on the UI thread. Every call
     * rebuilds the whole text: with "A\n" shown, appending "B" sets "A\nB\n".
     */
    final void appendLog(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logText.setText(logText.getText().toString() + str + "\n");
            }
        });
    }

    /**
     * The instanceof test is false for null, so the null check adds nothing. The two type checks
     * are independent, so an object of both types gets both destroy calls.
     */
    final void destroyCurrentAd() {
        if (currentAd != null && currentAd instanceof APBaseAD) {
            ((APBaseAD) currentAd).destroy();
        }
        if (currentAd instanceof APAdBannerView) {
            ((APAdBannerView) currentAd).destroy();
        }
        // Reset even when neither type matched, so a second call right after is a no-op.
        currentAd = null;
    }

    /**
     * Does the same teardown as the first four steps of loadAd, but leaves both buttons as they
     * are.
     */
    private void clearAds() {
        destroyCurrentAd();
        splashContainer.removeAllViews();
        adContainer.removeAllViews();
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * Every load begins by destroying the previous ad and emptying both containers, so at most one
     * ad is attached to the activity at a time.
     */
    private void loadAd() {
        destroyCurrentAd();
        splashContainer.removeAllViews();
        adContainer.removeAllViews();
        videoContainer.setVisibility(View.GONE);
        // Both buttons stay off until a listener callback turns one back on. After a successful
        // banner load no shown callback re-enables the primary button; only a banner load failure
        // does.
        disablePrimaryButton();
        disableSecondaryButton();
        appendLog(StringFog.a(new byte[]{}, new byte[]{}) + slotData.title);
        String type = slotData.type;
        // This branch loads and presents in one call, so it needs no secondary step; the primary
        // button comes back on present success, present failure or dismiss.
        if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // The splash is drawn into splashContainer, so the general ad container is hidden for
            // this branch.
            adContainer.setVisibility(View.GONE);
            APAdSplash splash = new APAdSplash(slotData.title, new APAdSplashListener() {
                @Override
                public void onAPAdSplashLoadSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashLoadFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                    // The log line is built as prefix, error code, separator, then error message;
                    // every failure callback in this class uses the same pattern.
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdSplashPresentSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    // Presentation has finished successfully, so another load is allowed.
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdSplashPresentFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                    // A failed presentation can leave partial views behind, so the container is
                    // emptied before reloading is allowed.
                    splashContainer.removeAllViews();
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdSplashClick(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashDidPresentLanding(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashDidDismissLanding(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashDismiss(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    // The dismissed splash's views are removed so the next load starts with an
                    // empty container.
                    splashContainer.removeAllViews();
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdSplashPresentTimeLeft(long millis) {
                    // Called repeatedly while the splash is showing; each call adds one line with
                    // the remaining milliseconds.
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + millis);
                }

                @Override
                public void onAPAdSplashRenderSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdSplashDidAssembleViewFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                    // Only logged; it does not turn any button back on.
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                }
            });
            // A single call both loads and displays the splash inside splashContainer.
            splash.loadAndPresentWithViewContainer(splashContainer);
            // Stored after the load call; none of the splash callbacks read currentAd, so the
            // order does not affect them.
            currentAd = splash;
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // The native branch only loads here; presentAd builds the views after the success
            // callback has enabled the secondary button.
            APAdNative apAdNative = new APAdNative(slotData.title, new APAdNativeListener() {
                @Override
                public void onApAdNativeDidLoadSuccess(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    // Makes presenting possible only after the native content has arrived.
                    enableSecondaryButton();
                }

                @Override
                public void onApAdNativeDidLoadFail(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative, APAdError adError) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                    // Lets the user retry the load; the secondary button stays off.
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdNativePresentSuccess(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdNativeDidClick(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdNativeDidPresentLanding(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdNativeDidDismissLanding(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdNativeApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }
            });
            apAdNative.load();
            currentAd = apAdNative;
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // Created with the 728x90 size constant; final so it can be referenced after
            // construction.
            final APAdBannerView bannerView = new APAdBannerView(slotData.title, APAdBannerSize.APAdBannerSize728x90, new APAdBannerViewListener() {
                @Override
                public void onAPAdBannerViewLoadSuccess(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdBannerViewLoadFail(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner, APAdError error) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdBannerViewPresentSuccess(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBannerView) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdBannerViewClick(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + slotData.title);
                }
            });
            // The accepted image size of 380 by 90 and the refresh timer value of 20 are passed
            // through to the banner unchanged.
            bannerView.setImageAcceptedSize(380, 90);
            bannerView.setRefreshTimer(20);
            bannerView.load();
            // The view goes into adContainer right after load is requested, not from the success
            // callback.
            adContainer.addView(bannerView);
            // Kept so that destroyCurrentAd can release the banner on the next load or in
            // onDestroy.
            currentAd = bannerView;
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // Interstitial flow: a load success turns on the secondary button and a load or
            // present failure turns on the primary one; dismissing the ad changes no button.
            APAdInterstitial apAdInterstitial = new APAdInterstitial(slotData.title, new APAdInterstitialListener() {
                @Override
                public void onApAdInterstitialLoadSuccess(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    // The buttons change before the log line is appended, unlike most other
                    // callbacks here; the order makes no difference to the outcome.
                    enableSecondaryButton();
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdInterstitialLoadFail(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial, APAdError adError) {
                    enablePrimaryButton();
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                }

                @Override
                public void onApAdInterstitialPresentSuccess(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdInterstitialPresentFail(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial, APAdError adError) {
                    enablePrimaryButton();
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                }

                @Override
                public void onApAdInterstitialClick(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdInterstitialDidPresentLanding(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdInterstitialDidDismissLanding(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onApAdInterstitialApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdInterstitialDismiss(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }
            });
            apAdInterstitial.load();
            currentAd = apAdInterstitial;
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // Reward flow: a load success turns on presenting, a present success or failure turns
            // loading back on, and a dismiss turns presenting off again.
            APAdRewardVideo apAdRewardVideo = new APAdRewardVideo(slotData.title, new APAdRewardVideoListener() {
                @Override
                public void onAPAdRewardVideoLoadSuccess(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    enableSecondaryButton();
                }

                @Override
                public void onAPAdRewardVideoLoadFail(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo, APAdError adError) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdRewardVideoPresentSuccess(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdRewardVideoPresentFail(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo, APAdError adError) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                    enablePrimaryButton();
                }

                @Override
                public void onAPAdRewardVideoClick(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdRewardVideoDidPlayComplete(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAPAdRewardVideoDismiss(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo apAdRewardVideo) {
                    appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    // Once the reward ad is dismissed it cannot be presented again, so the
                    // secondary button goes off.
                    disableSecondaryButton();
                }
            });
            apAdRewardVideo.load();
            currentAd = apAdRewardVideo;
            // The primary button was already disabled at the start of loadAd; this keeps it off
            // until a reward callback turns it on.
            disablePrimaryButton();
        }
    }

    // Reads a string field declared in the ad's superclass via reflection.
    private String readAdField() {
        // With no ad loaded, an empty string is returned without any reflection.
        if (currentAd == null) {
            return "";
        }
        try {
            Field field;
            // Looks only at fields declared in the direct superclass of the ad's runtime class;
            // getDeclaredField does not search further up, so a field declared elsewhere raises
            // NoSuchFieldException.
            field = currentAd.getClass().getSuperclass().getDeclaredField(StringFog.a(new byte[]{}, new byte[]{}));
            // Needed so that a non-public field can be read.
            field.setAccessible(true);
            // A value that is not a String throws ClassCastException, which the catch below
            // handles like any other failure.
            return (String) field.get(currentAd);
        } catch (Exception e) {
            LogUtils.w(logTag, e.toString());
            // After the warning is logged the exception is handed to CoreUtils.handleExceptions,
            // and the method falls through to return an empty string.
            CoreUtils.handleExceptions(e);
        }
        return "";
    }

    private void showVideoContainer() {
        videoContainer.setVisibility(View.VISIBLE);
    }

    private void hideVideoContainer() {
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * The secondary button goes off and the primary one comes on before any branch runs, so a
     * reload is possible whatever the branch does; some branches then change the buttons again.
     */
    private void presentAd() {
        disableSecondaryButton();
        enablePrimaryButton();
        String type = slotData.type;
        // Each branch casts currentAd to the class that loadAd created for the same type, so it
        // depends on loadAd having run for this slot.
        if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            ((APAdInterstitial) currentAd).presentWithActivity(this);
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // The native branch wraps either the SDK's video view or hand-built image and text
            // views in a vertical layout, puts that inside an APAdNativeAdContainer, and binds the
            // ad to it.
            final APAdNativeAdContainer apAdNativeAdContainer = new APAdNativeAdContainer(this);
            final LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            // Null when the native ad has no video; the else branch then builds a static layout
            // instead.
            nativeVideoView = ((APAdNative) currentAd).getAPAdVideo();
            if (nativeVideoView != null) {
                // The video controls are shown only in this case; loadAd hides them again.
                videoContainer.setVisibility(View.VISIBLE);
                nativeVideoView.setApAdNativeVideoViewListener(new APAdNativeVideoViewListener() {
                    @Override
                    public void onAPAdNativeVideoViewDidChangeState(APAdNativeVideoView videoView, APAdNativeVideoState state) {
                        String stateStr = "";
                        // Turns the numeric state codes 0, 2, 3 and 4 into labels for the log; any
                        // other code, 1 among them, keeps the initial value of stateStr.
                        if (state.getState() == 0) {
                            stateStr = StringFog.a(new byte[]{}, new byte[]{});
                        } else if (state.getState() == 2) {
                            stateStr = StringFog.a(new byte[]{}, new byte[]{});
                        } else if (state.getState() == 3) {
                            stateStr = StringFog.a(new byte[]{}, new byte[]{});
                        } else if (state.getState() == 4) {
                            stateStr = StringFog.a(new byte[]{}, new byte[]{});
                        }
                        appendLog(StringFog.a(new byte[]{}, new byte[]{}) + stateStr);
                    }

                    @Override
                    public void onAPAdNativeVideoViewDidPlayFinish(APAdNativeVideoView videoView) {
                        appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                    }
                });
                // Each view added here gets an ID from generateViewId, which is unique within the
                // app process.
                nativeVideoView.setId(View.generateViewId());
                layout.addView(nativeVideoView);
            } else {
                final ImageView screenshotImageView = new ImageView(this);
                screenshotImageView.setId(View.generateViewId());
                // The screenshot is shown at 300 by 300 pixels and the icon below at 150 by 150.
                screenshotImageView.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
                // The image is fetched only when the ad supplies a URL; an empty onLoadFailed
                // leaves the ImageView blank.
                if (((APAdNative) currentAd).getAPAdScreenshotUrl() != null) {
                    ImageLoader.loadBitmap(((APAdNative) currentAd).getAPAdScreenshotUrl(), new ImageLoader.Callback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            screenshotImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }
                final ImageView adIconImageView = new ImageView(this);
                adIconImageView.setId(View.generateViewId());
                adIconImageView.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
                // Same as the screenshot: fetched only when a URL exists, and left blank on
                // failure.
                if (((APAdNative) currentAd).getAPAdIconUrl() != null) {
                    ImageLoader.loadBitmap(((APAdNative) currentAd).getAPAdIconUrl(), new ImageLoader.Callback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            adIconImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }
                final TextView titleView = new TextView(this);
                titleView.setId(View.generateViewId());
                // Title and description are set straight from the ad object, with no null check
                // here.
                titleView.setText(((APAdNative) currentAd).getAPAdTitle());
                final TextView descriptionView = new TextView(this);
                descriptionView.setId(View.generateViewId());
                descriptionView.setText(((APAdNative) currentAd).getAPAdDescription());
                // Children are stacked top to bottom: title, description, icon, then screenshot.
                layout.addView(titleView);
                layout.addView(descriptionView);
                layout.addView(adIconImageView);
                layout.addView(screenshotImageView);
            }

            // The whole layout is the one clickable view, so a tap anywhere in it counts as a tap
            // on the ad.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(layout);
            // The layout must be inside the ad container before bindAdToView receives the
            // container and the clickable list.
            apAdNativeAdContainer.addView(layout);
            ((APAdNative) currentAd).bindAdToView(apAdNativeAdContainer, clickableViews);
            // adContainer is emptied only by loadAd, so each call to presentAd adds its own native
            // container.
            adContainer.addView(apAdNativeAdContainer);
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // Presents only when the reward ad reports it is ready; otherwise it just logs a line.
            if (((APAdRewardVideo) currentAd).isReady()) {
                ((APAdRewardVideo) currentAd).presentWithViewContainer(this);
            } else {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
            // Turned back on in both cases, so the user can try presenting again.
            enableSecondaryButton();
        } else if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // In this branch both buttons end up off, overriding the settings at the top of the
            // method.
            disablePrimaryButton();
            disableSecondaryButton();
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released after the Activity's own teardown, and the reference is cleared so
        // later calls do nothing.
        super.onDestroy();
        destroyCurrentAd();
    }

    /**
     * Builds, loads and stores a reward ad with the same callbacks as the reward branch of loadAd.
     * It assigns currentAd without calling destroyCurrentAd and without turning off the secondary
     * button first.
     */
    private void loadRewardVideo() {
        APAdRewardVideo rewardVideo = new APAdRewardVideo(slotData.title, new APAdRewardVideoListener() {
            @Override
            public void onAPAdRewardVideoLoadSuccess(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enableSecondaryButton();
            }

            @Override
            public void onAPAdRewardVideoLoadFail(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                enablePrimaryButton();
            }

            @Override
            public void onAPAdRewardVideoPresentSuccess(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enablePrimaryButton();
            }

            @Override
            public void onAPAdRewardVideoPresentFail(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                enablePrimaryButton();
            }

            @Override
            public void onAPAdRewardVideoClick(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdRewardVideoDidPlayComplete(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdRewardVideoDismiss(com.ap.android.trunk.sdk.ad.video.APAdRewardVideo rewardVideo) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                disableSecondaryButton();
            }
        });
        rewardVideo.load();
        currentAd = rewardVideo;
        // Keeps loading off until a reward callback turns it back on.
        disablePrimaryButton();
    }

    /**
     * Repeats the reward branch of presentAd; currentAd must hold an APAdRewardVideo, or the cast
     * throws.
     */
    private void presentRewardVideo() {
        if (((APAdRewardVideo) currentAd).isReady()) {
            ((APAdRewardVideo) currentAd).presentWithViewContainer(this);
        } else {
            appendLog(StringFog.a(new byte[]{}, new byte[]{}));
        }
        // Turned back on whether or not the ad was ready.
        enableSecondaryButton();
    }

    /**
     * Same splash flow as in loadAd, but without destroying the previous ad, emptying
     * splashContainer or changing the buttons first.
     */
    private void loadSplash() {
        adContainer.setVisibility(View.GONE);
        APAdSplash splash = new APAdSplash(slotData.title, new APAdSplashListener() {
            @Override
            public void onAPAdSplashLoadSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashLoadFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                enablePrimaryButton();
            }

            @Override
            public void onAPAdSplashPresentSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enablePrimaryButton();
            }

            @Override
            public void onAPAdSplashPresentFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                splashContainer.removeAllViews();
                enablePrimaryButton();
            }

            @Override
            public void onAPAdSplashClick(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDidPresentLanding(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDidDismissLanding(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDismiss(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                splashContainer.removeAllViews();
                enablePrimaryButton();
            }

            @Override
            public void onAPAdSplashPresentTimeLeft(long millis) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + millis);
            }

            @Override
            public void onAPAdSplashRenderSuccess(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdSplashDidAssembleViewFail(com.ap.android.trunk.sdk.ad.splash.APAdSplash splash, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
            }
        });
        // Loads and displays in one call; the listener above handles clearing the container and
        // turning the primary button back on.
        splash.loadAndPresentWithViewContainer(splashContainer);
        currentAd = splash;
    }

    /**
     * Same banner setup as in loadAd. The view is added to adContainer without the container being
     * emptied first.
     */
    private void loadBanner() {
        APAdBannerView bannerView = new APAdBannerView(slotData.title, APAdBannerSize.APAdBannerSize728x90, new APAdBannerViewListener() {
            @Override
            public void onAPAdBannerViewLoadSuccess(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdBannerViewLoadFail(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner, APAdError error) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + error.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + error.getMsg());
                enablePrimaryButton();
            }

            @Override
            public void onAPAdBannerViewPresentSuccess(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBannerView) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdBannerViewClick(com.ap.android.trunk.sdk.ad.banner.APAdBannerView apAdBanner) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + slotData.title);
            }
        });
        bannerView.setImageAcceptedSize(380, 90);
        bannerView.setRefreshTimer(20);
        bannerView.load();
        adContainer.addView(bannerView);
        currentAd = bannerView;
    }

    /**
     * Same interstitial flow as in loadAd; presenting still goes through presentWithActivity in
     * presentAd once the success callback has enabled the secondary button.
     */
    private void loadInterstitial() {
        APAdInterstitial apAdInterstitial = new APAdInterstitial(slotData.title, new APAdInterstitialListener() {
            @Override
            public void onApAdInterstitialLoadSuccess(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                enableSecondaryButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialLoadFail(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial, APAdError adError) {
                enablePrimaryButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
            }

            @Override
            public void onApAdInterstitialPresentSuccess(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialPresentFail(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial, APAdError adError) {
                enablePrimaryButton();
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
            }

            @Override
            public void onApAdInterstitialClick(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialDidPresentLanding(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialDidDismissLanding(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdInterstitialApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAPAdInterstitialDismiss(com.ap.android.trunk.sdk.ad.interstitial.APAdInterstitial apAdInterstitial) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
        apAdInterstitial.load();
        currentAd = apAdInterstitial;
    }

    /**
     * Same native flow as in loadAd; the views are built later by presentAd.
     */
    private void loadNative() {
        APAdNative apAdNative = new APAdNative(slotData.title, new APAdNativeListener() {
            @Override
            public void onApAdNativeDidLoadSuccess(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
                enableSecondaryButton();
            }

            @Override
            public void onApAdNativeDidLoadFail(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative, APAdError adError) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}) + adError.getCode() + StringFog.a(new byte[]{}, new byte[]{}) + adError.getMsg());
                enablePrimaryButton();
            }

            @Override
            public void onAPAdNativePresentSuccess(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidClick(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidPresentLanding(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeDidDismissLanding(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onApAdNativeApplicationWillEnterBackground(com.ap.android.trunk.sdk.ad.nativ.APAdNative apAdNative) {
                appendLog(StringFog.a(new byte[]{}, new byte[]{}));
            }
        });
        apAdNative.load();
        currentAd = apAdNative;
    }

    private void loadSlotData() {
        Intent intent = getIntent();
        // Null when the extra is missing; refreshSlotInfo then fails during onCreate.
        this.slotData = (APADDebugActivity.SlotData) intent.getSerializableExtra(slotExtraKey);
    }

    /**
     * Every view is looked up by its resource name. A name that does not resolve makes
     * findViewById return null, and the first use, here or in bindListeners, throws.
     */
    private void bindViews() {
        infoText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        logText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        // Lets the log view scroll once the appended lines exceed its height.
        logText.setMovementMethod(ScrollingMovementMethod.getInstance());
        loadButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        primaryButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        secondaryButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        splashContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        adContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        videoContainer = findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        playButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        pauseButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        muteButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        unmuteButton = (Button) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        autoPlayCheckBox = (CheckBox) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
    }

    /**
     * The primary button loads and the secondary button presents; the four video buttons and the
     * checkbox call the null-checked helpers.
     */
    private void bindListeners() {
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAd();
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentAd();
            }
        });
        loadButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mute();
            }
        });
        unmuteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unmute();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        // Only a change to checked starts playback; nothing pauses when the box is cleared.
        autoPlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    play();
                }
            }
        });
    }

    /**
     * Unlike appendLog, the four button helpers change the view directly without posting to the UI
     * thread, and they are called from ad callbacks.
     */
    final void enablePrimaryButton() {
        primaryButton.setEnabled(true);
    }

    final void enableSecondaryButton() {
        secondaryButton.setEnabled(true);
    }

    final void disablePrimaryButton() {
        primaryButton.setEnabled(false);
    }

    final void disableSecondaryButton() {
        secondaryButton.setEnabled(false);
    }

    /**
     * Shows the slot type and title, gives each button its own newly created background drawable,
     * and for two of the types hides the secondary button and relabels the primary one.
     */
    private void refreshSlotInfo() {
        // The text is a prefix, the type, a separator, then the title.
        infoText.setText(StringFog.a(new byte[]{}, new byte[]{}) + slotData.type + StringFog.a(new byte[]{71}, new byte[]{}) + slotData.title);
        primaryButton.setBackgroundDrawable(AdDrawableUtils.createButtonDrawable());
        secondaryButton.setBackgroundDrawable(AdDrawableUtils.createButtonDrawable());
        String type = slotData.type;
        if (type.equals(StringFog.a(new byte[]{}, new byte[]{}))
                || type.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            // For these types the ad shows itself after loading, so there is no separate present
            // step.
            secondaryButton.setVisibility(View.GONE);
            primaryButton.setText(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Public static helper that writes one fixed debug line through Logger, returns without doing
     * anything when the intent is null, and otherwise hands off to CoreUtils.startActivity.
     */
    public static void startCoreActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // A null intent is dropped with no error, so a failed launch is silent to the caller.
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }
}
