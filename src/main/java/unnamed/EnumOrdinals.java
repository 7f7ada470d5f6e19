/*
 * E.g. case 3 gives ordinal 2 and case 0 gives 8.
 */
package unnamed;

/** Value cases in field order: field number n (1-8) is ordinal n - 1, not set (0) the last, 8. */
public class EnumOrdinals {
    public static int ordinalOf(int valueCase) {
        return valueCase == 0 ? 8 : valueCase - 1;
    }
}
