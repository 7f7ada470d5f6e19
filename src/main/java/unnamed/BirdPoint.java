/*
 * Immutable snapshot of one marker's position, colour, image and media counts. BackgroundTask
 * finds it in controller.birdPoints by id and compares imageUrl to decide whether a downloaded
 * image still applies.
 */
package unnamed;

/**
 * One marker as setMarkers keeps it.
 */
public final class BirdPoint {
    public final String id;
    public final double latitude;
    public final double longitude;
    public final int color;
    public final String imageUrl;
    public final int photoCount;
    public final int audioCount;
    public final String pinStyle;

    public BirdPoint(String id, double latitude, double longitude, int color, String imageUrl, int photoCount,
            int audioCount, String pinStyle) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.color = color;
        this.imageUrl = imageUrl;
        this.photoCount = photoCount;
        this.audioCount = audioCount;
        this.pinStyle = pinStyle;
    }
}
