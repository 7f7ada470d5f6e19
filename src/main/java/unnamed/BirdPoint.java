// SKELETON
package unnamed;

public class BirdPoint {
    public BirdPoint(String p0, double p1, double p2, int p3, String p4, int p5, int p6, String p7) {}
    public String id;
    public String imageUrl;
    public String pinStyle;
    public double latitude;
    public double longitude;
    public int audioCount;
    public int color;
    public int photoCount;
}
