/*
 * Marker interface: an Android ServiceConnection that adds no methods.
 */
package unnamed;

import android.content.ServiceConnection;

public interface TrackedConnection extends ServiceConnection {
}
