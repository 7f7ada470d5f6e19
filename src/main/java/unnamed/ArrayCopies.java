// SKELETON
package unnamed;

public class ArrayCopies {
    public static void copyInto(int p0, int p1, int p2, Object[] p3, Object[] p4) {}
}
