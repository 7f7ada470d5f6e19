/*
 * Pairs two untyped values; the tag argument is accepted but not stored.
 */
package unnamed;

/**
 * Two values under a tag: a method call (first = method name, second = arguments) or the location
 * display's activation options (first = Context, second = Style).
 */
public class TaggedRecord {
    public Object first;
    public Object second;

    public TaggedRecord(int tag, Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
