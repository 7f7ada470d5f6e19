/*
 * Holds a tag and two untyped values, which are set after construction through the public fields.
 */
package unnamed;

public class TaggedPair {
    public int tag;
    public Object first;
    public Object second;

    public TaggedPair(int tag) {
        this.tag = tag;
    }
}
