// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    /** The one instance, for the application context it was made for. */
    public static ConnectivityReceiver e;
    public final Context b;
    /** How many started map views hold the registration. */
    public int c;

    public ConnectivityReceiver(Context context) {
        this.b = context;
    }

    public static synchronized ConnectivityReceiver a(Context context) {
        Context application = context.getApplicationContext();
        if (e == null || e.b != application) {
            e = new ConnectivityReceiver(application);
        }
        return e;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is fetched, so a change of network changes nothing here.
    }
}
