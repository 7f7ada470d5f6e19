/*
 * Holds a fixed int table that readPreferences' switch indexes by ordinal.
 */
package unnamed;

/**
 * readPreferences' switch case by value-case ordinal (see EnumOrdinals): boolean 1, float 2,
 * integer 4, long 5, string 6, string set 7, double 3, bytes 8, not set 9.
 */
public class ValueCases {
    public static int[] mapping = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
