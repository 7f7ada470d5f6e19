// SKELETON
package unnamed;

public class PreferenceMap {
    public PreferenceMap(java.util.Map p0, boolean p1) {}
    public PreferenceMap(boolean p0) {}
    public java.util.Map asMap() { return null; }
    public void ensureMutable() {}
    public void putValue(PreferenceKey p0, Object p1) {}
}
