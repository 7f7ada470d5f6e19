// SKELETON
package unnamed;

public class LocationUpdateListener implements android.location.LocationListener {
    public LocationUpdateListener(LocationResultCallback p0) {}
    public void onLocationChanged(android.location.Location l) {}
}
