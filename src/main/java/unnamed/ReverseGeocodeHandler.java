// SKELETON
package unnamed;

public class ReverseGeocodeHandler {
    public ReverseGeocodeHandler(MapController p0, CallResult p1, int p2, double p3, double p4) {}
    public void deliver(java.util.List p0) {}
}
