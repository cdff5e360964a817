package tr.com.solralia.securedrive;

import android.app.Application;

/**
 * The application. Screens show unknown errors in a dialog only in debug mode; otherwise they are
 * only logged.
 */
public class SecureDriveApplication extends Application {

    public static boolean isInDebugMode = BuildConfig.DEBUG;
}
