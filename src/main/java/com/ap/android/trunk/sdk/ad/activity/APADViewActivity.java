package com.ap.android.trunk.sdk.ad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.APAdUIHelper;
import com.ap.android.trunk.sdk.ad.AdModel;
import com.ap.android.trunk.sdk.ad.api.AdCallback;
import com.ap.android.trunk.sdk.ad.utils.JsonUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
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
    static AdCallback sCallback;
    private static Bitmap sCachedBitmap;// 缓存图片
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_URL = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_TITLE = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_AD_DATA = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_REFERER = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_APP_NAME = StringFog.a(new byte[]{}, new byte[]{});
    private static final String EXTRA_RESERVED = StringFog.a(new byte[]{}, new byte[]{});
    static List<String> sVisitedUrls = new ArrayList<>();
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
    String appName = "";
    boolean downloadClicked = false;
    boolean isDestroyed;

    /**
     * 显示APADViewActivity
     */
    public static void start(Context context, String url, String title, String adData, String appName, String referer, AdCallback callback) {
        Intent intent = new Intent(context, APADViewActivity.class);
        APADViewActivity.sCallback = callback;
        callback.onOpen(url, APADViewActivity.sVisitedUrls);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_AD_DATA, adData);
        intent.putExtra(EXTRA_REFERER, referer);
        intent.putExtra(EXTRA_APP_NAME, appName);
        startActivityWithLog(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        setContentView(IdentifierGetter.getLayoutIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        final Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        adData = intent.getStringExtra(EXTRA_AD_DATA);
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        referer = intent.getStringExtra(EXTRA_REFERER);
        // 加载动画
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, 1, 0.5F, 1, 0.5F);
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
        // 控件id初始化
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
        // 初始化webView
        WebViewConfigurator.configure(webView);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebViewClient(new APADViewActivity$2(this));
        webView.setWebChromeClient(new APADViewActivity$3(this));
        webView.setDownloadListener(new APADViewActivity$4(this));// 监听下载行为
        closeButton.setOnClickListener(new APADViewActivity$5(this));
        JsonUtils.getInstance();
        HashMap<String, Object> m = JsonUtils.toMap(adData);
        AdModel adModel = new AdModel(m);
        AdModel.CloseButtonConfig ad = adModel.closeButtonConfig;
        if (ad != null && ad.getDelay() > 0) {
            // 配置了延迟时，延迟后再显示关闭按钮
            int delay = ad.getDelay();
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + delay);
            DelayedTaskRunner.postDelayed(new APADViewActivity$1(this), delay);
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
        titleView.setText(title);
    }

    /**
     * 根据配置延迟显示关闭按钮
     */
    private void startCountdown() {
        JsonUtils.getInstance();
        HashMap<String, Object> rvm = JsonUtils.toMap(adData);
        AdModel rvadModel = new AdModel(rvm);
        AdModel.CloseButtonConfig rvAd = rvadModel.closeButtonConfig;
        if (rvAd == null || 0 >= rvAd.getDelay()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            int delay = rvAd.getDelay();
            LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}) + delay);
            DelayedTaskRunner.postDelayed(new APADViewActivity$1(this), delay);
        }
    }

    /**
     * 如果 url 为空，则直接关闭页面
     */
    private void finishIfNoUrl() {
        if (url == null || url.trim().equals("")) {
            finish();
        }
    }

    /**
     * 从 intent 中重新加载所有的 extra
     */
    private void reloadIntentExtras() {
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
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, 1, 0.5F, 1, 0.5F);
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
        webView.setWebViewClient(new APADViewActivity$2(this));
        webView.setWebChromeClient(new APADViewActivity$3(this));
        webView.setDownloadListener(new APADViewActivity$4(this));
    }

    @Override
    public void onBackPressed() {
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
        isDestroyed = true;
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        sCallback = null;
        super.onDestroy();
    }

    /**
     * 复用关闭按钮监听
     */
    private void bindCloseListener() {
        closeButton.setOnClickListener(new APADViewActivity$5(this));
    }

    // 记录日志后启动 Activity，intent 为空时不启动
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/core/utils/CoreUtils;->startActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        CoreUtils.startActivity(context, intent);
    }

}
