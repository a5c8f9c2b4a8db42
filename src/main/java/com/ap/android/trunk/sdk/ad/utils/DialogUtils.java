/*
 * Builds an OK/Cancel alert dialog over the given activity and routes both of its buttons through
 * one shared handler to the caller's view listeners.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Small dialogs of the SDK's own screens.
 */
public class DialogUtils {

    /**
     * shows the message with an OK and a Cancel button; a click closes the dialog and goes to that button's listener
     */
    public static void showConfirmDialog(Activity activity, String message, final View.OnClickListener ok,
                                         final View.OnClickListener cancel) {
        // One handler serves both buttons and tells them apart by which; any value other than
        // BUTTON_POSITIVE goes to cancel.
        DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog's own button view is passed on, so the caller's View.OnClickListener
                // receives a real view rather than a dialog.
                View button = ((AlertDialog) dialog).getButton(which);
                (which == DialogInterface.BUTTON_POSITIVE ? ok : cancel).onClick(button);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onButton)
                .setNegativeButton(android.R.string.cancel, onButton)
                .show();
    }
}
