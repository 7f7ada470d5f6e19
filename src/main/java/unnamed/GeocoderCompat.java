// SKELETON
package unnamed;

public class GeocoderCompat {
    public static void getFromLocation(android.location.Geocoder p0, double p1, double p2, android.location.Geocoder.GeocodeListener p3) {}
}
