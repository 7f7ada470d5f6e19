// SKELETON
package unnamed;

public class GeocodeListenerAdapter implements android.location.Geocoder.GeocodeListener {
    public GeocodeListenerAdapter(Object p0, int p1) {}
    public void onGeocode(java.util.List<android.location.Address> a) {}
}
