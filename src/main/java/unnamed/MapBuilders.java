// SKELETON
package unnamed;

public class MapBuilders {
    public static java.util.Map mapOf(KeyValue... p0) { return null; }
}
