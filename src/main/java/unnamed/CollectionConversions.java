// SKELETON
package unnamed;

public class CollectionConversions {
    public static java.util.List toList(Iterable p0) { return null; }
    public static java.util.Set toSet(Iterable p0) { return null; }
}
