/*
 * Holds a segment id and its ordered points in final fields; the list reference is kept as passed.
 */
package unnamed;

import java.util.List;

import org.maplibre.geojson.Point;

/**
 * One track segment: its id and its points in order.
 */
public final class TrackSegment {
    public final String id;
    public final List<Point> points;

    public TrackSegment(String id, List<Point> points) {
        this.id = id;
        this.points = points;
    }
}
