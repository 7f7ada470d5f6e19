/*
 * Wraps a Context; forContext builds a new wrapper on every call, so two calls never return the
 * same instance.
 */
package unnamed;

import android.content.Context;

public class PackageWrappers {
    public Context context;

    public PackageWrappers(Context context) {
        this.context = context;
    }

    public static PackageWrappers forContext(Context context) {
        return new PackageWrappers(context);
    }
}
