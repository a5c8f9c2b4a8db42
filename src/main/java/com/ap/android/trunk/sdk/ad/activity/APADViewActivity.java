/*
 * Shows an ad's landing page in a full-screen WebView. start stores the caller's AdCallback in a
 * static field, reports onOpen, and passes the URL, title, ad JSON, app name and referer as Intent
 * extras. onCreate reads those extras, builds the loading animations and views, and uses the ad
 * JSON's close-button delay to decide when the close button appears. LandingPageClient fades the
 * loading image in and out, records each started page in the static sVisitedUrls list, and hands
 * non-web links to other apps, behind a confirm dialog when appName is set. Downloads go through a
 * confirm dialog to DownloadService, and closing by the button, the back key or the scheduled task
 * reports onClose with the visited list.
 */
package com.ap.android.trunk.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APAdUIHelper;
import com.ap.android.trunk.sdk.ad.AdModel;
import com.ap.android.trunk.sdk.ad.api.AdCallback;
import com.ap.android.trunk.sdk.ad.service.DownloadService;
import com.ap.android.trunk.sdk.ad.utils.DialogUtils;
import com.ap.android.trunk.sdk.ad.utils.JsonUtils;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.ResourceInterceptor;
import com.ap.android.trunk.sdk.core.utils.WebViewConfigurator;
import com.ap.android.trunk.sdk.core.utils.WebViewPreparer;
import com.ap.android.trunk.sdk.core.utils.thread.handler.DelayedTaskRunner;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用于显示网页广告的Activity
 */
public class APADViewActivity extends Activity {
    /**
     * Static so that start, the inner listeners and onBackPressed share one callback. start
     * overwrites it on every launch and onDestroy sets it to null, after which close events are no
     * longer reported.
     */
    static AdCallback sCallback;
    /**
     * The loading bitmap is fetched once from APAdUIHelper and then reused by every later instance
     * of this activity in the process while it stays set.
     */
    private static Bitmap sCachedBitmap;// 缓存图片
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * The extra keys are shared by start, which writes them, and by onCreate and
     * reloadIntentExtras, which read them back.
     */
    private static final String EXTRA_URL = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_TITLE = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_AD_DATA = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_REFERER = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_APP_NAME = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_RESERVED = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Static list shared by all instances. onPageStarted appends each started URL, repeats
     * included, and the same list object is handed to onOpen and onClose.
     */
    static List<String> sVisitedUrls = new ArrayList<>();
    /**
     * Passed to ResourceInterceptor for every sub-resource request the page makes.
     */
    String referer;
    private ProgressBar progressBar;
    String url;
    private WebView webView;
    private TextView titleView;
    private String title;
    private String adData;
    private String placeholderText;
    AnimationSet enterAnimation;
    Animation exitAnimation;
    ImageView loadingImage;
    ImageView closeButton;
    /**
     * A null or empty appName makes openIntent launch external apps at once; otherwise the user
     * must first confirm in a dialog showing it.
     */
    String appName = "";
    /**
     * Set only when the user confirms a download in DownloadConfirmListener's dialog.
     */
    boolean downloadClicked = false;
    /**
     * Set first in onDestroy; the dialog-showing paths check it so that no dialog is attached to a
     * destroyed activity.
     */
    boolean isDestroyed;

    /**
     * 显示APADViewActivity
     */
    public static void start(Context context, String url, String title, String adData, String appName, String referer, AdCallback callback) {
        Intent intent = new Intent(context, APADViewActivity.class);
        // The callback is stored and notified before the activity starts, so callback must not be
        // null; onOpen sees the visited list as earlier pages left it.
        APADViewActivity.sCallback = callback;
        callback.onOpen(url, APADViewActivity.sVisitedUrls);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_DATA, adData);
        intent.putExtra(EXTRA_REFERER, referer);
        intent.putExtra(EXTRA_APP_NAME, appName);
        // A null intent is skipped, but this one is always built above, so it is always passed to
        // CoreUtils.startActivity.
        startActivityWithLog(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, ahead of any view creation.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        final Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        adData = intent.getStringExtra(EXTRA_AD_DATA);
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        // Extras missing from the intent come back as null; a null appName is then treated by
        // openIntent like an empty one.
        referer = intent.getStringExtra(EXTRA_REFERER);
        // 加载动画
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // Spins the loading image a full turn around its centre every 2.5 seconds, restarting from
        // 0 degrees without end until it is cancelled.
        rotateAnimation.setDuration(2500L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Fades the image in from transparent over one second; together with the spin it forms the
        // enter set.
        AlphaAnimation overlayAnimation = new AlphaAnimation(0F, 1.0F);
        overlayAnimation.setDuration(1000L);
        overlayAnimation.setFillAfter(true);
        // The exit fade goes from opaque to transparent in half a second; fillAfter keeps the
        // image hidden after it ends instead of letting it snap back.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(500L);
        alphaAnimation.setFillAfter(true);
        // false lets each child keep its own interpolator instead of sharing the set's.
        enterAnimation = new AnimationSet(false);
        enterAnimation.addAnimation(rotateAnimation);
        enterAnimation.addAnimation(overlayAnimation);
        exitAnimation = alphaAnimation;
        // 控件id初始化
        titleView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton.setImageBitmap(APAdUIHelper.getCloseBitmap());
        webView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        progressBar = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingImage = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingImage.setImageResource(IdentifierGetter.getDrawableIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // The drawable resource set just above is immediately replaced by the cached or freshly
        // fetched bitmap.
        if (APADViewActivity.sCachedBitmap == null) {
            APADViewActivity.sCachedBitmap = APAdUIHelper.getLoadingBitmap();
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        } else {
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        }
        // 初始化webView
        WebViewConfigurator.configure(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // All three handlers keep a reference to this activity so they can reach its views and
        // fields.
        webView.setWebViewClient(new LandingPageClient(this));
        webView.setWebChromeClient(new LandingPageChromeClient(this));
        webView.setDownloadListener(new DownloadConfirmListener(this));// 监听下载行为
        closeButton.setOnClickListener(new CloseClickListener(this));
        JsonUtils.getInstance();
        // adData is the ad's JSON; toMap turns it into the map from which AdModel reads
        // closeButtonConfig.
        HashMap<String, Object> map = JsonUtils.toMap(adData);
        AdModel adModel = new AdModel(map);
        AdModel.CloseButtonConfig closeConfig = adModel.closeButtonConfig;
        // Example: a config with delay 3000 posts ShowCloseButtonTask to run after 3000, while a
        // missing config or a delay of 0 or less shows the button at once.
        if (closeConfig != null && closeConfig.getDelay() > 0) {
            // 配置了延迟时，延迟后再显示关闭按钮
            int delay = closeConfig.getDelay();
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + delay);
            DelayedTaskRunner.postDelayed(new ShowCloseButtonTask(this), delay);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
        // 如果 url 为空，则直接关闭页面
        if (url == null || url.trim().equals("")) {
            finish();
            return;
        }
        WebViewPreparer.prepare();
        webView.loadUrl(url);
        // The title always comes from the intent, because LandingPageChromeClient's
        // onReceivedTitle only defers to the default.
        titleView.setText(title);
    }

    /**
     * 根据配置延迟显示关闭按钮
     */
    private void startCountdown() {
        // Applies the same close-button rule as onCreate and needs closeButton and adData to be
        // set first.
        JsonUtils.getInstance();
        HashMap<String, Object> map = JsonUtils.toMap(adData);
        AdModel adModel = new AdModel(map);
        AdModel.CloseButtonConfig closeConfig = adModel.closeButtonConfig;
        if (closeConfig == null || 0 >= closeConfig.getDelay()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            int delay = closeConfig.getDelay();
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + delay);
            DelayedTaskRunner.postDelayed(new ShowCloseButtonTask(this), delay);
        }
    }

    /**
     * 如果 url 为空，则直接关闭页面
     */
    private void finishIfNoUrl() {
        // Applies the same blank-URL rule as onCreate, but here finish is not followed by a
        // return, so the caller keeps running.
        if (url == null || url.trim().equals("")) {
            finish();
        }
    }

    /**
     * 从 intent 中重新加载所有的 extra
     */
    private void reloadIntentExtras() {
        // Reads the same extras as onCreate; any extra absent from the intent becomes null.
        final Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        adData = intent.getStringExtra(EXTRA_AD_DATA);
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        referer = intent.getStringExtra(EXTRA_REFERER);
    }

    /**
     * 设置动画资源
     */
    private void setupAnimations() {
        // Builds the same enter and exit animations as onCreate; both must exist before
        // LandingPageClient's page callbacks run.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(2500L);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        AlphaAnimation overlayAnimation = new AlphaAnimation(0F, 1.0F);
        overlayAnimation.setDuration(1000L);
        overlayAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(500L);
        alphaAnimation.setFillAfter(true);

        enterAnimation = new AnimationSet(false);
        enterAnimation.addAnimation(rotateAnimation);
        enterAnimation.addAnimation(overlayAnimation);
        exitAnimation = alphaAnimation;
    }

    /**
     * 设置 loading 图片资源
     */
    private void setupLoadingImage() {
        // Shares the static bitmap with onCreate, so the loading bitmap is fetched at most once
        // per process while it stays set.
        if (APADViewActivity.sCachedBitmap == null) {
            APADViewActivity.sCachedBitmap = APAdUIHelper.getLoadingBitmap();
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        } else {
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        }
    }

    /**
     * 初始化 UI 控件（findViewById、事件监听等）
     */
    private void initViews() {
        // Repeats onCreate's view lookup and WebView setup, so setContentView must already have
        // run; the close listener is bound separately in bindCloseListener.
        titleView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        closeButton.setImageBitmap(APAdUIHelper.getCloseBitmap());
        webView = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        progressBar = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingImage = findViewById(IdentifierGetter.getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        loadingImage.setImageResource(IdentifierGetter.getDrawableIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        if (APADViewActivity.sCachedBitmap == null) {
            APADViewActivity.sCachedBitmap = APAdUIHelper.getLoadingBitmap();
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        } else {
            loadingImage.setImageBitmap(APADViewActivity.sCachedBitmap);
        }
        WebViewConfigurator.configure(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new LandingPageClient(this));
        webView.setWebChromeClient(new LandingPageChromeClient(this));
        webView.setDownloadListener(new DownloadConfirmListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history. Only on the first page does it report onClose
        // and let the default handling finish the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (APADViewActivity.sCallback != null) {
                APADViewActivity.sCallback.onClose(url, APADViewActivity.sVisitedUrls);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so that the dialog paths in the WebView listeners see it.
        isDestroyed = true;
        // The WebView is detached from its parent and has JavaScript switched off and its history
        // cleared before destroy is called.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        // After this, a pending ClosePageTask still calls finish but reports nothing.
        sCallback = null;
        super.onDestroy();
    }

    /**
     * 复用关闭按钮监听
     */
    private void bindCloseListener() {
        // Binds the same close behaviour that onCreate sets up.
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    // 记录日志后启动 Activity，intent 为空时不启动
    public static void startActivityWithLog(Context context, Intent intent) {
        // Logs the call through Logger, then skips a null intent instead of passing it to
        // CoreUtils.startActivity.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }

    /**
     * Shows the page's close button once the ad's delay has passed.
     */
    private static final class ShowCloseButtonTask implements Runnable {

        final APADViewActivity activity;

        ShowCloseButtonTask(APADViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            // Only changes visibility; the click listener was already bound in onCreate.
            activity.closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles navigation, loading-animation state and resource interception for the landing page,
     * reading the activity's fields directly.
     */
    private static final class LandingPageClient extends WebViewClient {

        // 外部类
        final APADViewActivity activity;

        LandingPageClient(APADViewActivity activity) {
            this.activity = activity;
        }

        // 是否应该拦截
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A non-empty URL that starts with none of the three tested prefixes (the last one is
            // compared in lower case) is treated as external and always consumed with true, so the
            // WebView never loads it. Null, empty or prefixed URLs get the default handling.
            if (url != null && !url.equals("") && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                    && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                    && !url.toLowerCase().startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                Intent intent = new Intent();
                String fallbackUrl = "";
                // The first form is parsed with URI_INTENT_SCHEME and may carry a fallback URL
                // extra; the second is parsed with URI_ANDROID_APP_SCHEME; anything else becomes
                // an empty Intent with only the URL as its data.
                if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        restrictToBrowsable(intent);
                        fallbackUrl = intent.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                    try {
                        intent = Intent.parseUri(url, Intent.URI_ANDROID_APP_SCHEME);
                        restrictToBrowsable(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    intent.setData(Uri.parse(url));
                }
                PackageManager pm = activity.getPackageManager();
                // Only an intent that some installed activity can handle is opened. The page
                // closes afterwards only when the URL starts with the prefix tested here.
                if (intent.resolveActivity(pm) != null) {
                    openIntent(intent, url.startsWith(StringFog.a(new byte[]{}, new byte[]{})));
                } else if (!TextUtils.isEmpty(fallbackUrl)) {
                    // A fallback that starts with either of these prefixes loads in the WebView
                    // itself, and the page stays open.
                    if (fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                            || fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                        webView.loadUrl(fallbackUrl);
                        return true;
                    }
                    try {
                        // Any other fallback is parsed with flags 0 and restricted to browsable
                        // targets. If something resolves it, it is opened and the page closes
                        // afterwards; otherwise the link is dropped.
                        Intent fallbackIntent = Intent.parseUri(fallbackUrl, 0);
                        restrictToBrowsable(fallbackIntent);
                        if (fallbackIntent.resolveActivity(pm) != null) {
                            openIntent(fallbackIntent, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // 网页中解析出的 intent 只能打开可从浏览器启动的页面
        private static void restrictToBrowsable(Intent intent) {
            // Requiring CATEGORY_BROWSABLE and clearing the explicit component and selector stop a
            // page link from naming a specific activity, so it resolves only to activities that
            // accept browsable intents.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }

        private void openIntent(final Intent intent, final boolean closeAfterOpen) {
            // With no appName the intent starts immediately. With one, a confirm dialog showing
            // appName must be accepted first, and declining only logs.
            if (activity.appName == null || activity.appName == "" || activity.appName.length() <= 0) {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                try {
                    startActivityWithLog(activity, intent);
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                    // Launch failures are logged and passed to CoreUtils.handleExceptions instead
                    // of being thrown.
                    CoreUtils.handleExceptions(e);
                }
                if (closeAfterOpen) schedulePageClose();
            } else {
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
                // Once onDestroy has run, no dialog is shown and the link is dropped.
                if (!activity.isDestroyed) {
                    try {
                        DialogUtils.showConfirmDialog(activity, activity.appName,
                                new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                                                StringFog.a(new byte[]{}, new byte[]{}));
                                        try {
                                            startActivityWithLog(activity, intent);
                                        } catch (Exception e) {
                                            LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                            CoreUtils.handleExceptions(e);
                                        }
                                        if (closeAfterOpen) schedulePageClose();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                                                StringFog.a(new byte[]{}, new byte[]{}));
                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        CoreUtils.handleExceptions(e);
                    }
                }
            }
        }

        final void schedulePageClose() {
            // Closes the page after a fixed delay of 1000 through ClosePageTask, which reports
            // onClose just as the close button does.
            DelayedTaskRunner.postDelayed(new ClosePageTask(this), 1000L);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any running animation on the loading image is cancelled first, so the enter set
            // starts from the beginning for each new page or redirect.
            cancelAnimation();
            try {
                activity.enterAnimation.reset();
                activity.loadingImage.startAnimation(activity.enterAnimation);
            } catch (Exception e) {
                CoreUtils.handleExceptions(e);
            }
            // Every started URL is appended, so redirects and back navigation add entries; nothing
            // in this class clears the list.
            APADViewActivity.sVisitedUrls.add(url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both a finished load and an error stop the spinner by fading the loading image out;
            // fillAfter keeps it hidden until the next page start.
            resetToExit();
        }

        @Override
        public final void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            resetToExit();
            super.onReceivedError(view, webResourceRequest, webResourceError);
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Every sub-resource request goes through ResourceInterceptor with the referer from
            // the intent; a null return lets the WebView fetch the resource itself.
            return ResourceInterceptor.intercept(request, activity.referer);
        }

        // 取消动画
        private void cancelAnimation() {
            try {
                // Failures here and in the two methods below go to CoreUtils.handleExceptions, so
                // animation errors never interrupt page loading.
                Animation animation = activity.loadingImage.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            } catch (Exception e) {
                CoreUtils.handleExceptions(e);
            }
        }

        // 转为退出状态
        private void resetToExit() {
            cancelAnimation();
            try {
                activity.exitAnimation.reset();
                activity.loadingImage.startAnimation(activity.exitAnimation);
            } catch (Exception e) {
                CoreUtils.handleExceptions(e);
            }
        }

        // 转为进入状态
        private void resetToEnter() {
            // Repeats onPageStarted's animation restart without recording a URL.
            cancelAnimation();
            try {
                activity.enterAnimation.reset();
                activity.loadingImage.startAnimation(activity.enterAnimation);
            } catch (Exception e) {
                CoreUtils.handleExceptions(e);
            }
        }

        // 记录日志后启动 Activity，intent 为空时不启动
        public static void startActivityWithLog(APADViewActivity activity, Intent intent) {
            // Applies the same null check as the outer helper but launches through the activity's
            // own startActivity.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/ad/activity/APADViewActivity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Closes the page, as its close button does, a while after it opened an outside app.
     */
    private static final class ClosePageTask implements Runnable {

        /**
         * Kept only to reach client.activity when the task runs.
         */
        final LandingPageClient client;

        ClosePageTask(LandingPageClient client) {
            this.client = client;
        }

        @Override
        public final void run() {
            // CloseClickListener ignores its view argument, so null is passed; it reports onClose
            // if a callback is still set and then finishes the activity.
            new CloseClickListener(client.activity).onClick(null);
        }
    }

    /**
     * Both overrides only defer to the defaults, so page titles and load progress change nothing
     * on screen.
     */
    private static final class LandingPageChromeClient extends WebChromeClient {

        // 外部类
        final APADViewActivity activity;

        LandingPageChromeClient(APADViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    private static final class DownloadConfirmListener implements DownloadListener {

        final APADViewActivity activity;

        DownloadConfirmListener(APADViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long length) {
            // As in openIntent, no dialog is shown after onDestroy and the download is dropped.
            if (!activity.isDestroyed) {
                try {
                    // The dialog text is a string resource looked up by name through
                    // CoreUtils.getResString with the global APCore context.
                    DialogUtils.showConfirmDialog(activity,
                            CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))
                            , new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    try {
                                        // Confirming sets downloadClicked and hands
                                        // DownloadService both the page URL from the intent and
                                        // the file's URL; failures are only logged.
                                        activity.downloadClicked = true;
                                        DownloadService.startDownload(APCore.getContext(), activity.url, url, null, null);
                                    } catch (Exception e) {
                                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                    }
                                }
                            },
                            new DownloadCancelListener(this));
                } catch (Exception e) {
                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                }
            }
        }
    }

    /**
     * Cancel button of the page's download dialog: nothing is downloaded.
     */
    private static final class DownloadCancelListener implements View.OnClickListener {

        final DownloadConfirmListener listener;

        DownloadCancelListener(DownloadConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onClick(View view) {
            // Only logs the page URL; no state changes.
            LogUtils.i("APADViewActivity", "download cancelled: " + listener.activity.url);
        }
    }

    private static final class CloseClickListener implements View.OnClickListener {

        // 外部类
        final APADViewActivity activity;

        CloseClickListener(APADViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(View view) {
            // Shared by the close button and ClosePageTask: it reports onClose with the visited
            // list if a callback is still set, then finishes the activity.
            if (APADViewActivity.sCallback != null) {
                APADViewActivity.sCallback.onClose(activity.url, APADViewActivity.sVisitedUrls);
            }
            activity.finish();
        }
    }
}
