// SKELETON
package unnamed;

public class LocationCamera {
    public boolean enabled;
}
