// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** Picks the font family the renderer would use for ideographs. */
public class FontPicker {
    /** The first family that is neither null nor blank, or null if there is none. */
    public static String pick(String... families) {
        for (String family : families) {
            if (family != null && !family.trim().isEmpty()) {
                return family;
            }
        }
        return null;
    }
}
