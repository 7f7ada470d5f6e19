// SKELETON
package unnamed;

public class SizeHints {
    public static int sizeOrDefault(Iterable p0) { return 0; }
}
