// SKELETON
package unnamed;

public class StyleLoadedListener {
    public StyleLoadedListener(MapController p0, int p1) {}
}
