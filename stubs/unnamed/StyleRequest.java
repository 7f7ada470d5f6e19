// Stand-in for the map renderer library (no drawing, no network; keeps state).
package unnamed;

/** A style to load, from a uri or from json. */
public class StyleRequest {
    public String uri;
    public String json;

    public StyleRequest(int tag) {
    }
}
