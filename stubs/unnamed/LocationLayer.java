// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** The location display's layer. */
public class LocationLayer {
    public final LocationRenderer renderer = new LocationRenderer();
    public boolean hidden = true;
}
