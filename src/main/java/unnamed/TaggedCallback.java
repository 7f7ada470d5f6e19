// SKELETON
package unnamed;

public class TaggedCallback implements LocationResultCallback {
    public TaggedCallback(int p0, Object p1) {}
}
