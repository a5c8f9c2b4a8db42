/*
 * Wraps an ad banner in a RelativeLayout: the constructor inflates a layout into this view, finds
 * the container inside it and builds an APAdBanner that renders there, forwarding its load, error,
 * click and show callbacks to the caller's listener with this view as the source. The size,
 * refresh and deep-link setters write straight into the banner's fields, load starts at most one
 * successful request per view, and destroy hands cleanup to the banner. If the environment is
 * restricted no banner is built, so the setters do nothing and load only reports failure.
 */
package com.ap.android.trunk.sdk.ad.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.listener.APAdBannerViewListener;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.EnvironmentCheck;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

public class APAdBannerView extends RelativeLayout {

    private static final String logTag;

    static {
        logTag = StringFog.decrypt(new byte[]{}, new byte[]{});
    }

    private ViewGroup bannerContainer;
    private APAdBanner banner;
    private APAdBannerViewListener listener;
    private boolean loaded = false;

    public APAdBannerView(String unitId, APAdBannerSize size, APAdBannerViewListener listener) {
        super(APCore.getContext());
        this.listener = listener;
        // In a restricted environment the constructor stops here, leaving bannerContainer and
        // banner null; the setters then skip their work, getECPM returns 0 and load reports a
        // no-fill failure.
        if (EnvironmentCheck.isRestricted()) return;

        LayoutInflater inflater = LayoutInflater.from(APCore.getContext());
        View view = inflater.inflate(IdentifierGetter.getLayoutIdentifier(APCore.getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})), this);

        bannerContainer = view.findViewById(IdentifierGetter.getIDIdentifier(APCore.getContext(), StringFog.decrypt(new byte[]{}, new byte[]{})));
        LogUtils.d(StringFog.decrypt(new byte[]{}, new byte[]{}), StringFog.decrypt(new byte[]{}, new byte[]{}) + size.getSize());
        // The banner draws into bannerContainer; each callback passes this view rather than the
        // banner to the outer listener, and an error becomes an APAdError with the same code and
        // message.
        banner = new APAdBanner(unitId, size, bannerContainer, new APAdBanner.BannerListener() {
            @Override
            public final void onLoaded() {
                listener.onAPAdBannerViewLoadSuccess(APAdBannerView.this);
            }

            @Override
            public final void onError(int errorCode, String message) {
                listener.onAPAdBannerViewLoadFail(APAdBannerView.this, new APAdError(errorCode, message));
            }

            @Override
            public final void onClicked() {
                listener.onAPAdBannerViewClick(APAdBannerView.this);
            }

            @Override
            public final void onShown() {
                listener.onAPAdBannerViewPresentSuccess(APAdBannerView.this);
            }
        });
    }

    /**
     * 设置素材尺寸
     *
     * @param width  设置的宽
     * @param height 设置的高
     */
    public void setImageAcceptedSize(int width, int height) {
        try {
            int h;
            // Sizes arrive in dp and are converted to pixels, then each is capped at the matching
            // screen dimension; for example a width that converts to 1200 px on a 1080 px wide
            // screen becomes 1080.
            int w = DensityUtils.dp2px(getContext(), width);
            h = DensityUtils.dp2px(getContext(), height);
            if (w > CoreUtils.getScreenWidth(getContext())) {
                w = CoreUtils.getScreenWidth(getContext());
            }
            if (h > CoreUtils.getScreenHeight(getContext())) {
                h = CoreUtils.getScreenHeight(getContext());
            }
            // The same pixel size goes to the container's layout params and to the banner helper's
            // width and height, so both hold matching dimensions.
            if (bannerContainer != null) {
                bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            }
            if (banner != null && banner.bannerHelper != null) {
                banner.bannerHelper.width = w;
                banner.bannerHelper.height = h;
            }
        } catch (Throwable e) {
            // Any failure while resizing is logged and swallowed, leaving whatever size was set
            // before.
            LogUtils.w(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * 计算正确的广告尺寸
     *
     * @param width  目标宽
     * @param height 目标高
     * @return 调节后的尺寸
     */
    private int[] clampSize(int width, int height) {
        int w = DensityUtils.dp2px(getContext(), width);
        int h = DensityUtils.dp2px(getContext(), height);
        w = w > CoreUtils.getScreenWidth(getContext()) ? CoreUtils.getScreenWidth(getContext()) : w;
        h = h > CoreUtils.getScreenHeight(getContext()) ? CoreUtils.getScreenHeight(getContext()) : h;
        return new int[]{w, h};
    }

    /**
     * 设置广告刷新间隔
     *
     * @param second 刷新间隔（秒）：小于等于0时为0，其余限制在20到120之间
     */
    public void setRefreshTimer(int second) {
        if (banner != null) {
            long intervalSeconds;
            // Mapping: zero or negative gives 0, 1 to 19 rise to 20, 20 to 119 stay as given, and
            // 120 or more cap at 120; for example 45 becomes 45000 ms and 5 becomes 20000 ms.
            if (second <= 0) {
                intervalSeconds = 0;
            } else if (second >= 20) {
                intervalSeconds = (second < 120 ? second : 120);
            } else {
                intervalSeconds = 20;
            }
            banner.refreshIntervalMs = intervalSeconds * 1000;
        }
    }

    public void load() {
        try {
            // The loaded flag allows one load per view; a second call, or a call when no banner
            // was built, reports a no-fill failure instead.
            if (banner != null && !loaded) {
                banner.load();
                loaded = true;
            } else if (listener != null) {
                listener.onAPAdBannerViewLoadFail(this, new APAdError(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL, StringFog.decrypt(new byte[]{}, new byte[]{})));
            }
        } catch (Throwable e) {
            // An exception from banner.load becomes a no-fill failure carrying the exception text,
            // and because loaded is set only after load returns, a later call can retry.
            if (listener != null) {
                listener.onAPAdBannerViewLoadFail(this, new APAdError(ErrorCodes.AP_AD_STATUS_CODE_NO_FILL, StringFog.decrypt(new byte[]{}, new byte[]{}) + e));
            }
        }
    }

    /**
     * 设置深度链接弹窗的自定义文字
     *
     * @param msg 显示文字，为空时忽略
     */
    public void setDeeplinkTipWithTitle(String msg) {
        try {
            // Null or empty text leaves the current tip unchanged.
            if (banner != null && !TextUtils.isEmpty(msg)) {
                banner.deepLinkTips = msg;
            }
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }

    }

    public int getECPM() {
        // Returns 0 when no banner was built.
        if (banner != null) {
            return banner.getECPM();
        }
        return 0;
    }


    public void destroy() {
        try {
            // Failures during destroy are logged, not rethrown, and loaded is not reset, so a
            // later load still reports failure if one already succeeded.
            if (banner != null) {
                banner.destroy();
            }
        } catch (Throwable e) {
            LogUtils.w(logTag, StringFog.decrypt(new byte[]{}, new byte[]{}), e);
        }
    }
}
