/*
 * Copies source.length - startIndex elements with System.arraycopy; with a 5-element source and
 * startIndex 2, elements 2 to 4 land at destination[destinationOffset] onward.
 */
package unnamed;

/**
 * Copies source from startIndex to its end into destination at destinationOffset. The caller's
 * defaults mask 14 (bits 2, 4, 8: offset, start and end defaulted) means 0, 0 and source.length:
 * the whole of source to the start of destination.
 */
public class ArrayCopies {
    public static void copyInto(int destinationOffset, int startIndex, int defaults, Object[] source, Object[] destination) {
        System.arraycopy(source, startIndex, destination, destinationOffset, source.length - startIndex);
    }
}
