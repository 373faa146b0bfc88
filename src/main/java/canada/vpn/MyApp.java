/*
 * Sets up the Canada flavor of the app. On creation it registers itself as App.instance, writes
 * the flavor settings, starts Firebase, gives WebView a per-process data directory and finally
 * injects dependencies through the Dagger component. The flavor values are therefore in place
 * before injection runs.
 */
package canada.vpn;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.google.firebase.FirebaseApp;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.injection.AppComponent;
import com.valtavo.lib.injection.DaggerAppComponent;

import java.util.concurrent.TimeUnit;

public class MyApp extends App {

    @Override
    public final String getCurrentProcessName(App application) {
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the one whose pid matches this process; returns null
        // when none matches.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid())
                return info.processName;
        }
        return null;
    }

    @Override
    public final void configureFlavor() {
        App.apiPrefix = "ca";
        App.appVersion = "3.162";
        App.featureEnabled = true;
        App.extraFeatureEnabled = true;
        App.appLabel = App.appName = getString(R.string.app_name);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        App.instance = this;
        configureFlavor();
        FirebaseApp.initializeApp(this);

        // Application.getProcessName exists only from API 28. Secondary processes get a WebView
        // suffix named after the process, because WebView data directories can't be shared between
        // processes. Errors are ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            String process = Application.getProcessName();
            try {
                if (!this.getPackageName().equals(process))
                    WebView.setDataDirectorySuffix(process);
            } catch (Throwable ignore) {
            }
        }

        AppComponent.Builder builder = DaggerAppComponent.builder();
        builder.application(this);
        builder.build().inject(this);
    }

    {
        // The instance initializer sets these inherited fields when the object is built, before
        // onCreate runs, so refreshing starts with no initial delay.
        initialDelay = 0L;
        refreshInterval = TimeUnit.HOURS.toMillis(3L);
    }
}
