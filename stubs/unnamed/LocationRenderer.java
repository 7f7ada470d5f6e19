// SKELETON
package unnamed;

public class LocationRenderer {
    public void hide() {}
}
