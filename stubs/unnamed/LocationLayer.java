// SKELETON
package unnamed;

public class LocationLayer {
    public LocationRenderer renderer;
    public boolean hidden;
}
