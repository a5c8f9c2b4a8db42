package com.ap.android.trunk.sdk.ad.activity;

import android.view.View;
import android.webkit.DownloadListener;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.ad.service.DownloadService;
import com.ap.android.trunk.sdk.ad.utils.DialogUtils;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

final class APADViewActivity$4 implements DownloadListener {

    final APADViewActivity activity;

    APADViewActivity$4(APADViewActivity activity_) {
        activity = activity_;
    }

    @Override
    public final void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long length) {
        if (!activity.isDestroyed) {
            try {
                DialogUtils.showConfirmDialog(activity,
                        CoreUtils.getResString(APCore.getContext(), StringFog.a(new byte[]{}, new byte[]{}))
                        , new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                try {
                                    activity.downloadClicked = true;
                                    DownloadService.startDownload(APCore.getContext(), activity.url, url, null, null);
                                } catch (Exception e) {
                                    LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                                }
                            }
                        },
                        new APADViewActivity$4$2(this));
            } catch (Exception e) {
                LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
            }
        }
    }
}
