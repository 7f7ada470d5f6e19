// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** The location display's camera tracking. */
public class LocationCamera {
    public boolean enabled;
}
