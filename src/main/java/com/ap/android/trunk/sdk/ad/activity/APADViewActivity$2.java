package com.ap.android.trunk.sdk.ad.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.utils.DialogUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.ResourceInterceptor;
import com.ap.android.trunk.sdk.core.utils.thread.handler.DelayedTaskRunner;
import com.safedk.android.utils.Logger;

final class APADViewActivity$2 extends WebViewClient {

    // 外部类
    final APADViewActivity activity;

    APADViewActivity$2(APADViewActivity activity_) {
        activity = activity_;
    }

    // 是否应该拦截
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null && !url.equals("") && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                && !url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                && !url.toLowerCase().startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
            Intent intent0 = new Intent();
            String fallbackUrl = "";
            if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                try {
                    intent0 = Intent.parseUri(url, 1);
                    restrictToBrowsable(intent0);
                    fallbackUrl = intent0.getStringExtra(StringFog.a(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                try {
                    intent0 = Intent.parseUri(url, 2);
                    restrictToBrowsable(intent0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                intent0.setData(Uri.parse(url));
            }
            PackageManager pm = activity.getPackageManager();
            if (intent0.resolveActivity(pm) != null) {
                openIntent(intent0, url.startsWith(StringFog.a(new byte[]{}, new byte[]{})));
            } else if (!TextUtils.isEmpty(fallbackUrl)) {
                if (fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))
                        || fallbackUrl.startsWith(StringFog.a(new byte[]{}, new byte[]{}))) {
                    webView.loadUrl(fallbackUrl);
                    return true;
                }
                try {
                    Intent intent1 = Intent.parseUri(fallbackUrl, 0);
                    restrictToBrowsable(intent1);
                    if (intent1.resolveActivity(pm) != null) {
                        openIntent(intent1, true);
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
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    private void openIntent(final Intent intent, final boolean resetAfterOpen) {
        if (activity.appName == null || activity.appName == "" || activity.appName.length() <= 0) {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
            try {
                startActivityWithLog(activity, intent);
            } catch (Exception e) {
                LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                CoreUtils.handleExceptions(e);
            }
            if (resetAfterOpen) scheduleDelayedTask();
        } else {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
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
                                    if (resetAfterOpen) scheduleDelayedTask();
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

    final void scheduleDelayedTask() {
        DelayedTaskRunner.postDelayed(new APADViewActivity$2$3(this), 1000L);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        cancelAnimation();
        try {
            activity.enterAnimation.reset();
            activity.loadingImage.startAnimation(activity.enterAnimation);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
        APADViewActivity.sVisitedUrls.add(url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        resetToExit();
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        resetToExit();
        super.onReceivedError(view, webResourceRequest, webResourceError);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return ResourceInterceptor.intercept(request, activity.referer);
    }

    // 取消动画
    private void cancelAnimation() {
        try {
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
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/ad/activity/APADViewActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
