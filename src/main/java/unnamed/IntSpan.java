// SKELETON
package unnamed;

public class IntSpan implements Iterable<Integer> {
    public java.util.Iterator<Integer> iterator() { return null; }
}
