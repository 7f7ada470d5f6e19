// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    /** The one instance, for the application context it was made for. */
    public static ConnectivityReceiver INSTANCE;
    public final Context context;
    /** How many started map views hold the registration. */
    public int activationCount;

    public ConnectivityReceiver(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityReceiver instance(Context context) {
        Context application = context.getApplicationContext();
        if (INSTANCE == null || INSTANCE.context != application) {
            INSTANCE = new ConnectivityReceiver(application);
        }
        return INSTANCE;
    }

    /**
     * Ignores broadcasts; the library's receiver tells its listeners whether the network is now
     * connected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is fetched, so a change of network changes nothing here.
    }
}
