/*
 * Builds an insertion-ordered map from key-value pairs.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilders {
    /**
     * A map of the entries in the order given; a later entry with the same key wins.
     */
    public static Map mapOf(KeyValue... entries) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // A repeated key keeps its first position but takes the later value: (a,1), (b,2), (a,3)
        // gives {a=3, b=2}.
        for (KeyValue entry : entries) {
            map.put(entry.key, entry.value);
        }
        return map;
    }
}
