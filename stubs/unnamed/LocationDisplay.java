// SKELETON
package unnamed;

public class LocationDisplay {
    public LocationLayer layerController;
    public LocationCamera cameraController;
    public boolean enabled;
    public boolean started;
    public void activate(TaggedRecord p0) {}
    public void checkActivated() {}
    public void startLayer() {}
    public void stopLayer() {}
    public void updateLocation(android.location.Location p0, boolean p1) {}
}
