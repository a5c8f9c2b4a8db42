/*
 * Shows an SDK diagnostics screen. onCreate fills debugItems with a label for each class that
 * CoreUtils.isClassExist finds, binds those labels to a grid whose taps launch a matching activity
 * in this package, and fills text views with the SDK version, app ID, app label, package name,
 * device identifiers and two strings read through SpHelper. The app icon is shown in an ImageView
 * and also written as a JPEG into app-specific external storage by saveIcon. Launches go through
 * startActivityWithLog and are tried only after APCore's init-success flag is set; otherwise a
 * toast explains why nothing opened. initViews and addDebugItems hold the same steps as the
 * matching parts of onCreate.
 */
package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ap.android.trunk.sdk.StringFog;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.AppInfoUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.DeviceInfoUtils;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.SpHelper;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain Activity with no saved state: every view reference is looked up again by resource name
 * in onCreate, and the grid's data lives only in debugItems.
 */
public class APCoreDebugActivity extends Activity {
    /**
     * Tag string from StringFog.a, shared by all instances because it is static.
     */
    private static final String logTag = StringFog.a(new byte[]{},
            new byte[]{});
    /**
     * Static, so the value fetched by the last onCreate is visible to every instance of this
     * screen until another onCreate overwrites it.
     */
    private static String apiUrl = "";
    /**
     * Grid data, in insertion order: at most three labels, one per class check that passes. The
     * adapter reads this list directly, so its size is the grid's item count.
     */
    List<String> debugItems = new ArrayList<>();
    Button actionButton;
    TextView appIdText;
    TextView appNameText;
    TextView deviceIdText;
    TextView fallbackInfoText;
    ImageView iconView;
    /**
     * File name under the external files directory that saveIcon writes to; the same name is
     * reused on every save, so each save replaces the previous icon.
     */
    private String iconFileName = StringFog.a(new byte[]{},
            new byte[]{});
    TextView imeiText;
    TextView infoText;
    TextView packageNameText;
    TextView sdkVersionText;

    /**
     * Builds the whole screen in one pass: feature list, grid, view lookups, icon, button state
     * and info rows. Steps that use views come after setContentView, because findViewById returns
     * null before a layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it changes is in place before
        // the layout is inflated.
        CoreUtils.setFullScreenUseStatus(this);
        super.onCreate(savedInstanceState);
        // Layout and view IDs are resolved by name at runtime through IdentifierGetter rather than
        // R constants, so the names passed in must match resources packaged with the app.
        setContentView(IdentifierGetter.getLayoutIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        // Gives APCore the application context, not this Activity, before any APCore call below,
        // so the SDK does not keep a reference to the screen.
        APCore.setContext(getApplicationContext());
        // Each check tests whether a class named by CoreUtils.splicing is on the classpath and
        // adds one label only if it is. Example: if only the second class exists, debugItems is a
        // single entry and the grid shows one cell.
        if (CoreUtils.isClassExist(
                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (CoreUtils.isClassExist(
                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (CoreUtils.isClassExist(CoreUtils
                .splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
        GridView debugTable = (GridView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        // The list is filled before the adapter is attached, so getCount already sees every label;
        // adding items later would also need notifyDataSetChanged for the grid to redraw.
        debugTable.setAdapter(new BaseAdapter() {
            public final int getCount() {
                return debugItems.size();
            }

            public final Object getItem(int position) {
                return debugItems.get(position);
            }

            // Inflates a new cell for each call and sets its text to the label at this position.
            // Passing parent with false gives the cell the grid's layout params without attaching
            // it, since the grid attaches the returned view itself.
            public final View getView(int position, View convertView, ViewGroup parent) {
                View itemView = getLayoutInflater().inflate(
                        IdentifierGetter.getLayoutIdentifier(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{}, new byte[]{})), parent, false);
                ((TextView) itemView.findViewById(IdentifierGetter
                        .getIDIdentifier(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{}, new byte[]{}))))
                        .setText(getItem(position).toString());
                return itemView;
            }

            // The position doubles as the ID, so the id argument in onItemClick equals position.
            public final long getItemId(int position) {
                return position;
            }
        });
        // Maps the tapped label to an activity class and tries to start it. The label is logged
        // before anything else, so a tap is recorded even if the launch fails.
        debugTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + APCoreDebugActivity.this.debugItems.get(position));
                Intent intent = new Intent();
                String activity = APCoreDebugActivity.this.debugItems.get(position);
                // -1 means no match; it stays -1 for any label other than the two checked below,
                // such as the third label that may be added above.
                int choice = -1;
                // Switches on hashCode first and then confirms with equals, because two different
                // strings can share a hash; a hash match alone is not enough to pick a target.
                switch (activity.hashCode()) {
                    case 2083:
                        if (activity.equals(StringFog.a(new byte[]{},
                                new byte[]{}))) {
                            choice = 1;
                            break;
                        }
                        break;
                    case 79581:
                        if (activity.equals(StringFog.a(new byte[]{},
                                new byte[]{}))) {
                            choice = 0;
                            break;
                        }
                        break;
                }
                // choice 0 and 1 each build an explicit ComponentName in this app's package, with
                // the class name from CoreUtils.splicing.
                switch (choice) {
                    case 0:
                        intent.setComponent(new ComponentName(APCoreDebugActivity.this.getPackageName(),
                                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}))));
                        break;
                    case 1:
                        intent.setComponent(new ComponentName(APCoreDebugActivity.this.getPackageName(),
                                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}))));
                        break;
                    // With no component, the intent also has no action or data, so startActivity
                    // cannot resolve it. It throws ActivityNotFoundException, which the catch
                    // below turns into a long toast.
                    default:
                        intent.setComponent(null);
                        break;
                }
                // The launch is only tried after APCore's init-success flag reads true; before
                // that, the tap only shows a short toast and nothing is started.
                if (APCore.isSDKInitSuccessCalled().get()) {
                    try {
                        startActivityWithLog(APCoreDebugActivity.this, intent);
                    } catch (Exception e) {
                        // Any failure to start, such as a missing or unexported target, is logged
                        // as a warning and also shown to the user with the exception message
                        // appended.
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        Toast.makeText(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{},
                                        new byte[]{}) + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(APCoreDebugActivity.this,
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Every lookup below depends on setContentView having run; if a name has no matching ID in
        // the layout, findViewById returns null and the first use of that view throws.
        this.iconView = (ImageView) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        this.actionButton = (Button) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.sdkVersionText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.appIdText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.appNameText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        this.packageNameText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{},
                        new byte[]{})));
        this.imeiText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.deviceIdText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        this.fallbackInfoText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.infoText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        // These four containers wrap the optional rows; each one is hidden with GONE below when
        // its value is empty, so the row takes no space instead of showing a blank label.
        LinearLayout imeiContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout deviceIdContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout fallbackContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout stateInfoContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        // The same bitmap is saved to disk and then shown. saveIcon catches its own exceptions, so
        // a failed save never stops the icon from being displayed.
        Bitmap iconBitmap = CoreUtils.getAppIcon(this);
        saveIcon(iconBitmap);
        this.iconView.setImageBitmap(iconBitmap);
        // The fetched value decides the button's state. If it is empty, or equals the fixed string
        // from StringFog.a, the button is disabled with one caption; otherwise it is enabled with
        // another caption and a click handler.
        apiUrl = CoreUtils
                .getUrlByAPIKey(StringFog.a(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(apiUrl) || apiUrl.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            this.actionButton.setText(StringFog.a(new byte[]{},
                    new byte[]{}));
            this.actionButton.setEnabled(false);
        } else {
            this.actionButton.setText(StringFog.a(new byte[]{},
                    new byte[]{}));
            this.actionButton.setEnabled(true);
            // The click handler is only attached in the enabled branch, and all it does is show a
            // short toast.
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Toast.makeText(APCoreDebugActivity.this,
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        this.sdkVersionText.setText(APCore.getSdkVersion());
        this.appIdText.setText(APCore.getAppID());
        this.appNameText.setText(AppInfoUtils.getAppLabel(this, getPackageName()));
        this.packageNameText.setText(getPackageName());
        // getIMEI is called a second time to fill the text, so the shown value comes from that
        // second call, not from the one that was checked.
        if (CoreUtils.isNotEmpty(CoreUtils.getIMEI(this))) {
            this.imeiText.setText(CoreUtils.getIMEI(this));
        } else {
            imeiContainer.setVisibility(View.GONE);
        }
        // Same pattern as the IMEI row: a non-empty device ID fills the text, and an empty one
        // hides the whole container.
        if (CoreUtils.isNotEmpty(DeviceInfoUtils.getDeviceId(this))) {
            this.deviceIdText.setText(DeviceInfoUtils.getDeviceId(this));
        } else {
            deviceIdContainer.setVisibility(View.GONE);
        }
        // The default "" means a missing key reads as empty, so the matching row is hidden rather
        // than showing a blank value.
        SpHelper preferenceUtils = new SpHelper(this);
        String errorInfo = preferenceUtils.getString(StringFog.a(new byte[]{},
                new byte[]{}), "", false);
        // Non-empty stored info fills infoText; otherwise the state-info container is hidden.
        if (CoreUtils.isNotEmpty(errorInfo)) {
            this.infoText.setText(errorInfo);
        } else {
            stateInfoContainer.setVisibility(View.GONE);
        }
        // The value read here only decides visibility. The text itself comes from a second read
        // through SpHelper.getInstance, shown below.
        String fallbackInfo = preferenceUtils.getString(StringFog.a(new byte[]{},
                new byte[]{}), "", false);
        if (CoreUtils.isNotEmpty(fallbackInfo)) {
            this.fallbackInfoText.setText(SpHelper.getInstance(this).getString(StringFog.a(new byte[]{},
                    new byte[]{}), "", false));
        } else {
            fallbackContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the grid, view lookup, icon, button and info-row steps of onCreate in the same
     * order. It needs setContentView to have run first, and its grid shows whatever debugItems
     * holds when the adapter is attached.
     */
    private void initViews() {
        GridView debugTable = (GridView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        debugTable.setAdapter(new BaseAdapter() {
            public final int getCount() {
                return debugItems.size();
            }

            public final Object getItem(int position) {
                return debugItems.get(position);
            }

            public final View getView(int position, View convertView, ViewGroup parent) {
                View itemView = getLayoutInflater().inflate(
                        IdentifierGetter.getLayoutIdentifier(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{}, new byte[]{})), parent, false);
                ((TextView) itemView.findViewById(IdentifierGetter
                        .getIDIdentifier(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{}, new byte[]{}))))
                        .setText(getItem(position).toString());
                return itemView;
            }

            public final long getItemId(int position) {
                return position;
            }
        });
        debugTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}) + APCoreDebugActivity.this.debugItems.get(position));
                Intent intent = new Intent();
                String activity = APCoreDebugActivity.this.debugItems.get(position);
                int choice = -1;
                switch (activity.hashCode()) {
                    case 2083:
                        if (activity.equals(StringFog.a(new byte[]{},
                                new byte[]{}))) {
                            choice = 1;
                            break;
                        }
                        break;
                    case 79581:
                        if (activity.equals(StringFog.a(new byte[]{},
                                new byte[]{}))) {
                            choice = 0;
                            break;
                        }
                        break;
                }
                switch (choice) {
                    case 0:
                        intent.setComponent(new ComponentName(APCoreDebugActivity.this.getPackageName(),
                                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}))));
                        break;
                    case 1:
                        intent.setComponent(new ComponentName(APCoreDebugActivity.this.getPackageName(),
                                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{}))));
                        break;
                    default:
                        intent.setComponent(null);
                        break;
                }
                // Same gate as in onCreate: the launch is only tried after APCore's init-success
                // flag reads true.
                if (APCore.isSDKInitSuccessCalled().get()) {
                    try {
                        startActivityWithLog(APCoreDebugActivity.this, intent);
                    } catch (Exception e) {
                        LogUtils.w(StringFog.a(new byte[]{}, new byte[]{}), e.toString());
                        Toast.makeText(APCoreDebugActivity.this,
                                StringFog.a(new byte[]{},
                                        new byte[]{}) + e.getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(APCoreDebugActivity.this,
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.iconView = (ImageView) findViewById(IdentifierGetter.getIDIdentifier(this,
                StringFog.a(new byte[]{}, new byte[]{})));
        this.actionButton = (Button) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.sdkVersionText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.appIdText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.appNameText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        this.packageNameText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{},
                        new byte[]{})));
        this.imeiText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.deviceIdText = (TextView) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        this.fallbackInfoText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        this.infoText = (TextView) findViewById(IdentifierGetter
                .getIDIdentifier(this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout imeiContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout deviceIdContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout fallbackContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        LinearLayout stateInfoContainer = (LinearLayout) findViewById(IdentifierGetter.getIDIdentifier(
                this, StringFog.a(new byte[]{}, new byte[]{})));
        Bitmap iconBitmap = CoreUtils.getAppIcon(this);
        saveIcon(iconBitmap);
        this.iconView.setImageBitmap(iconBitmap);
        // Overwrites the static apiUrl again, so the button state always reflects the most recent
        // fetch.
        apiUrl = CoreUtils
                .getUrlByAPIKey(StringFog.a(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(apiUrl) || apiUrl.equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            this.actionButton.setText(StringFog.a(new byte[]{},
                    new byte[]{}));
            this.actionButton.setEnabled(false);
        } else {
            this.actionButton.setText(StringFog.a(new byte[]{},
                    new byte[]{}));
            this.actionButton.setEnabled(true);
            this.actionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    Toast.makeText(APCoreDebugActivity.this,
                            StringFog.a(new byte[]{}, new byte[]{}),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
        this.sdkVersionText.setText(APCore.getSdkVersion());
        this.appIdText.setText(APCore.getAppID());
        this.appNameText.setText(AppInfoUtils.getAppLabel(this, getPackageName()));
        this.packageNameText.setText(getPackageName());
        if (CoreUtils.isNotEmpty(CoreUtils.getIMEI(this))) {
            this.imeiText.setText(CoreUtils.getIMEI(this));
        } else {
            imeiContainer.setVisibility(View.GONE);
        }
        if (CoreUtils.isNotEmpty(DeviceInfoUtils.getDeviceId(this))) {
            this.deviceIdText.setText(DeviceInfoUtils.getDeviceId(this));
        } else {
            deviceIdContainer.setVisibility(View.GONE);
        }
        SpHelper preferenceUtils = new SpHelper(this);
        String errorInfo = preferenceUtils.getString(StringFog.a(new byte[]{},
                new byte[]{}), "", false);
        if (CoreUtils.isNotEmpty(errorInfo)) {
            this.infoText.setText(errorInfo);
        } else {
            stateInfoContainer.setVisibility(View.GONE);
        }
        String fallbackInfo = preferenceUtils.getString(StringFog.a(new byte[]{},
                new byte[]{}), "", false);
        if (CoreUtils.isNotEmpty(fallbackInfo)) {
            this.fallbackInfoText.setText(SpHelper.getInstance(this).getString(StringFog.a(new byte[]{},
                    new byte[]{}), "", false));
        } else {
            fallbackContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same three class checks as onCreate. Each call appends, so calling it after
     * onCreate has filled the list would add duplicate labels.
     */
    private void addDebugItems() {
        if (CoreUtils.isClassExist(
                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (CoreUtils.isClassExist(
                CoreUtils.splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
        if (CoreUtils.isClassExist(CoreUtils
                .splicing(StringFog.a(new byte[]{}, new byte[]{})))) {
            this.debugItems.add(StringFog.a(new byte[]{}, new byte[]{}));
        }
    }

    // Logs the call, then starts the activity unless the intent is null.
    private static void startActivityWithLog(APCoreDebugActivity activity, Intent intent) {
        // The log line is written before the null check, so it is written even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/ap/android/trunk/sdk/debug/activity/APCoreDebugActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored quietly. The grid handlers always pass a non-null Intent, so
        // for them failures come from startActivity itself.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Writes bm as a JPEG to a fixed name under app-specific external storage. Every exception is
     * caught and logged, so the caller continues whatever happens.
     */
    private void saveIcon(Bitmap bm) {
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // NullPointerException from getAbsolutePath then lands in the catch below and nothing
            // is written.
            File file = new File(getExternalFilesDir(StringFog.a(new byte[]{},
                    new byte[]{})).getAbsolutePath() + File.separator + this.iconFileName);
            // Deleting and then recreating the file means each save starts from an empty file with
            // the same name.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // try-with-resources closes the stream even if compress or flush throws; that
            // exception still reaches the outer catch.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // JPEG has no alpha channel, so transparent icon pixels are saved without
                // transparency. Quality 100 is the top of compress's 0 to 100 range.
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            // A null bitmap or an I/O failure both end up here: it is logged with the tag from
            // StringFog.a and passed on to CoreUtils.handleExceptions.
            LogUtils.e(StringFog.a(new byte[]{}, new byte[]{}), "", e);
            CoreUtils.handleExceptions(e);
        }
    }
}
