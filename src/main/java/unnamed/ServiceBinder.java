/*
 * Wraps the Context.bindService overload that takes an Executor and returns whether the system
 * accepted the bind request. BIND_AUTO_CREATE starts the service if it is not running, so true
 * does not mean the service is already connected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public class ServiceBinder {
    /** API 29+: binds with the same flags as PluginHelper.bindSafely, callbacks on the executor. */
    public static boolean bindWithExecutor(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, Context.BIND_AUTO_CREATE | Context.BIND_ADJUST_WITH_ACTIVITY | Context.BIND_INCLUDE_CAPABILITIES,
                executor, connection);
    }
}
