/*
 * Debug module built on APFuncModule. init only constructs an instance, and the work happens in
 * stuffAfterConfigFetched. When the config's integer flag equals 1, it logs, shows a long toast,
 * posts the ongoing debug notification and registers the debug broadcast receiver through
 * DebugUtils. Any other value only logs.
 */
package com.ap.android.trunk.sdk.debug;

import android.content.Context;
import android.widget.Toast;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.APFuncModule;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONObject;

public class APDebug extends APFuncModule {

    private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});
    /**
     * Read once, when the instance is created, and used later for the toast.
     */
    private Context context = APCore.getContext();

    public static void init() {
        // The new instance is not stored by this method.
        new APDebug();
    }

    @Override
    public void stuffInConstructor() {

    }

    @Override
    public String getModuleConfigKey() {
        return StringFog.a(new byte[]{}, new byte[]{});
    }

    @Override
    public void stuffAfterConfigFetched(JSONObject config) {
        try {
            // getInt throws when the key is missing or not numeric, and a null config throws too.
            // The catch below logs either case and leaves debug mode off.
            if (config.getInt(StringFog.a(new byte[]{}, new byte[]{})) == 1) {
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
                Toast.makeText(context, StringFog.a(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
                DebugUtils.showDebugNotification();
                DebugUtils.registerCoreDebugReceiver();
            } else {
                LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, StringFog.a(new byte[]{}, new byte[]{}), e);
        }
    }

    private void activateDebugMode() {
        LogUtils.i(TAG, StringFog.a(new byte[]{}, new byte[]{}));
        Toast.makeText(context, StringFog.a(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        DebugUtils.showDebugNotification();
        DebugUtils.registerCoreDebugReceiver();
    }
}
