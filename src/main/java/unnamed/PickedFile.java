/*
 * toMap builds a new HashMap on each call with the keys path, name and size; size goes in as a
 * Long.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** One file the picker returned. */
public class PickedFile {
    public String path;
    public String name;
    public long size;

    public PickedFile(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public Map toMap() {
        HashMap map = new HashMap();
        map.put("path", path);
        map.put("name", name);
        map.put("size", size);
        return map;
    }
}
