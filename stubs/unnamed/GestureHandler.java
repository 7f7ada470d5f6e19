// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** A MapView's gestures. The stand-in takes no touch input, so no gesture animation ever runs. */
public class GestureHandler {
    /** Cancels running gesture animations: there are none to cancel. */
    public void cancelAnimations() {
    }
}
