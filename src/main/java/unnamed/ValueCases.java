// SKELETON
package unnamed;

public class ValueCases {
    public static int[] mapping;
}
