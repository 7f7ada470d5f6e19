// SKELETON
package unnamed;

public class StyleRequest {
    public StyleRequest(int p0) {}
    public String json;
    public String uri;
}
