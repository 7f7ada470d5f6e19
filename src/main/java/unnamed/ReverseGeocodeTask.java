// SKELETON
package unnamed;

public class ReverseGeocodeTask implements Runnable {
    public ReverseGeocodeTask(android.location.Geocoder p0, double p1, double p2, ReverseGeocodeHandler p3, int p4) {}
    public void run() {}
}
