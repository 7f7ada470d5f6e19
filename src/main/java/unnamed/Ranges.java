// SKELETON
package unnamed;

public class Ranges {
    public static int clamp(int p0, int p1, int p2) { return 0; }
}
