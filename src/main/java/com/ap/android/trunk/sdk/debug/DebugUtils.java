package com.ap.android.trunk.sdk.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.AppInfoUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.receiver.ReceiverUtils;
import com.ap.android.trunk.sdk.debug.activity.APCoreDebugActivity;
import com.ap.android.trunk.sdk.debug.receiver.DebugReceiver;

public class DebugUtils {

    private static final int DEBUG_NOTIFICATION_ID = 72938;
    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    private static final String NOTIFICATION_CHANNEL_NAME = StringFog.a(new byte[]{}, new byte[]{});
    private static final String NOTIFICATION_CHANNEL_ID = StringFog.a(new byte[]{}, new byte[]{});

    public static void registerCoreDebugReceiver() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        IntentFilter filter = new IntentFilter();
        filter.addAction(APCore.getContext().getPackageName());
        filter.addDataScheme(StringFog.a(new byte[]{}, new byte[]{}));
        filter.addDataScheme(StringFog.a(new byte[]{}, new byte[]{}));
        filter.addDataScheme(StringFog.a(new byte[]{}, new byte[]{}));
        ReceiverUtils.registerReceiver(APCore.getContext(), new DebugReceiver(), filter);
    }

    public static void showDebugNotification() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        NotificationManager notificationManager = (NotificationManager) (APCore.getContext().getSystemService(StringFog.a(new byte[]{}, new byte[]{})));
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setSound(null, null);
        notificationChannel.setVibrationPattern(null);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification.Builder builder = new Notification.Builder(APCore.getContext(), NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle(StringFog.a(new byte[]{}, new byte[]{}))
                .setContentText(StringFog.a(new byte[]{}, new byte[]{}) + AppInfoUtils.getAppLabel(APCore.getContext(), APCore.getContext().getPackageName()))
                .setSmallIcon(android.R.drawable.ic_menu_info_details);
        builder.setOngoing(true);
        builder.setAutoCancel(false);

        // 设置点击跳转
        Intent hangIntent = new Intent(APCore.getContext(), APCoreDebugActivity.class);
        hangIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent hangPendingIntent = PendingIntent.getActivity(APCore.getContext(), DEBUG_NOTIFICATION_ID, hangIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(hangPendingIntent);

        // 显示 notification
        notificationManager.notify(DEBUG_NOTIFICATION_ID, builder.build());
    }
}
