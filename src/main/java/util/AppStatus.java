/*
 * Reports whether the device has a connected network through ConnectivityManager. One shared
 * instance is used, and getInstance replaces its context on each call, so isOnline must be called
 * after getInstance.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class AppStatus {

    private static AppStatus instance = new AppStatus();
    private Context context;

    public static AppStatus getInstance(Context ctx) {
        // Keeping the application context means the shared instance does not hold on to the
        // activity that asked.
        instance.context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo returns null, which reads as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
