/*
 * Gives a list-capacity hint from any iterable without walking it.
 */
package unnamed;

import java.util.Collection;

public final class CollectionSizes {
    /**
     * The size of a collection, or 10 as a starting capacity for any other iterable.
     */
    public static int sizeOf(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
