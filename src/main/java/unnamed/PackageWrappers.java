// SKELETON
package unnamed;

public class PackageWrappers {
    public android.content.Context context;
    public static PackageWrappers forContext(android.content.Context p0) { return null; }
}
