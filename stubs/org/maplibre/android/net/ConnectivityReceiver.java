// SKELETON
package org.maplibre.android.net;

import unnamed.*;

public class ConnectivityReceiver extends android.content.BroadcastReceiver {
    public static org.maplibre.android.net.ConnectivityReceiver e;
    public android.content.Context b;
    public int c;
    public static org.maplibre.android.net.ConnectivityReceiver a(android.content.Context p0) { return null; }
    public void onReceive(android.content.Context c, android.content.Intent i) {}
}
