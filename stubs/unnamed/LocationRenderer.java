// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** Draws the location puck; the stand-in only records whether it is shown. */
public class LocationRenderer {
    public boolean visible;

    public void hide() {
        visible = false;
    }
}
