// SKELETON
package unnamed;

public class EnumOrdinals {
    public static int ordinalOf(int p0) { return 0; }
}
