/*
 * Gives a capacity guess for an iterable without iterating it.
 */
package unnamed;

import java.util.Collection;

public class SizeHints {
    /** The size of a collection; 10 for any other iterable. */
    public static int sizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
