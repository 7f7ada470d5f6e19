// SKELETON
package unnamed;

public class TaggedPair {
    public TaggedPair(int p0) {}
    public Object first;
    public Object second;
}
