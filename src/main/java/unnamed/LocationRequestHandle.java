// SKELETON
package unnamed;

public class LocationRequestHandle {
    public LocationRequestHandle(android.location.LocationManager p0, LocationUpdateListener p1, android.os.CancellationSignal p2) {}
    public LocationUpdateListener listener;
    public android.location.LocationManager locationManager;
    public android.os.CancellationSignal cancellationSignal;
}
