/*
 * Holds preference values by key in insertion order and refuses writes once frozen. putValue
 * checks the flag through ensureMutable before it changes the map, and asMap hands out a read-only
 * view.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Preference values by key. A frozen map, as readPreferences returns, cannot be changed. */
public class PreferenceMap {
    public Map<PreferenceKey, Object> map;
    public boolean frozen;

    public PreferenceMap(Map<PreferenceKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    public PreferenceMap(boolean frozen) {
        this(new LinkedHashMap<>(), frozen);
    }

    /**
     * The view is backed by the map, so later puts through putValue show through it.
     */
    public Map<PreferenceKey, Object> asMap() {
        return Collections.unmodifiableMap(map);
    }

    public void ensureMutable() {
        if (frozen) {
            throw new IllegalStateException("The preferences are frozen.");
        }
    }

    public void putValue(PreferenceKey key, Object value) {
        ensureMutable();
        map.put(key, value);
    }
}
