// SKELETON
package unnamed;

public class TaggedRecord {
    public TaggedRecord(int p0, Object p1, Object p2) {}
    public Object first;
    public Object second;
}
