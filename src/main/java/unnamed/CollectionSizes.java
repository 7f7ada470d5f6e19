// SKELETON
package unnamed;

public class CollectionSizes {
    public static int sizeOf(Iterable p0) { return 0; }
}
