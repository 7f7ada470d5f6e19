// SKELETON
package unnamed;

public class PreferenceKey {
    public PreferenceKey(String p0) {}
    public String name;
}
