/*
 * Makes activity and dialog windows full screen and sets how their content meets a display
 * cut-out. All three entry points go through setFullScreen, which always adds FLAG_FULLSCREEN. The
 * cut-out mode is set only on Android 9 and later, where the attribute exists; on older versions
 * the mode argument has no effect.
 */
package com.ap.android.trunk.sdk.core.utils.notch;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen windows on displays with a cut-out (notch). Called before the activity's super.onCreate.
 */
public class NotchUtils {
    /**
     * Created eagerly and holds no state; adaptDialog is static and needs no instance.
     */
    private static final NotchUtils INSTANCE = new NotchUtils();

    public static NotchUtils getInstance() {
        return INSTANCE;
    }

    /**
     * full screen, the content laid out into the cut-out; onApplied (may be null) runs afterwards
     */
    public void setFullScreenUseStatus(Activity activity, Runnable onApplied) {
        // SHORT_EDGES lets the window extend into a cut-out on the short edges of the screen.
        setFullScreen(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        if (onApplied != null) {
            onApplied.run();
        }
    }

    /**
     * full screen, the content kept clear of the cut-out; onApplied (may be null) runs afterwards
     */
    public void setFullScreenDontUseStatus(Activity activity, Runnable onApplied) {
        // NEVER keeps the window out of the cut-out area, leaving a band there.
        setFullScreen(activity.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER);
        if (onApplied != null) {
            onApplied.run();
        }
    }

    /**
     * a dialog over a full-screen activity covers the cut-out as the activity does
     */
    public static void adaptDialog(Dialog dialog) {
        setFullScreen(dialog.getWindow(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    private static void setFullScreen(Window window, int cutoutMode) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The attributes are read, changed and written back, because setAttributes is what
            // pushes the change to the window.
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = cutoutMode;
            window.setAttributes(attributes);
        }
    }
}
