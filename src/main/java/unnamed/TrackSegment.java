// SKELETON
package unnamed;

public class TrackSegment {
    public TrackSegment(String p0, java.util.List<org.maplibre.geojson.Point> p1) {}
    public java.util.List<org.maplibre.geojson.Point> points;
}
