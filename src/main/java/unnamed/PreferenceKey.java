/*
 * Wraps a preference name so that keys compare and hash by that name alone, which lets them serve
 * as map keys.
 */
package unnamed;

/** A preference's name; keys with the same name are equal. */
public class PreferenceKey {
    public String name;

    public PreferenceKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PreferenceKey && ((PreferenceKey) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
