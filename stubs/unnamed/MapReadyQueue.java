// SKELETON
package unnamed;

public class MapReadyQueue {
    public java.util.List<MapReadyCallback> a;
}
