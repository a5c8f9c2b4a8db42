package example;

import android.app.Activity;
import android.os.Bundle;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.config.APConfigManager;

/**
 * A host app's screen: it starts the SDK the way an app does, then uses its ad classes.
 */
public class ExampleHostActivity extends Activity {

    static final String APP_ID = "example-app-id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APCore.init(getApplicationContext(), APP_ID);
        System.out.println("SDK started: " + APCore.isSDKInitSuccessCalled().get()
                + ", app id " + APCore.getAppID()
                + ", session " + APCore.getSessionId()
                + ", version " + APCore.getSdkVersion()
                + ", config " + APConfigManager.getInstance().getConfig());
    }
}
