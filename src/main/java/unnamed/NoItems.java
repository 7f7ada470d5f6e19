/*
 * size is 0 and get always throws; AbstractList's add and set throw UnsupportedOperationException,
 * so the shared instance stays empty.
 */
package unnamed;

import java.util.AbstractList;

/**
 * The one shared empty list.
 */
public final class NoItems extends AbstractList<Object> {
    public static final NoItems INSTANCE = new NoItems();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
