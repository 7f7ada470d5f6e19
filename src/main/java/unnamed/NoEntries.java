// SKELETON
package unnamed;

public final class NoEntries extends java.util.AbstractMap<Object, Object> {
    public static NoEntries INSTANCE;
    public java.util.Set<Entry<Object, Object>> entrySet() { return java.util.Collections.emptySet(); }
}
