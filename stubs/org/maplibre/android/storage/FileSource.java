// SKELETON
package org.maplibre.android.storage;

import unnamed.*;

public class FileSource {
    public static org.maplibre.android.storage.FileSource b(android.content.Context p0) { return null; }
    public void activate() {}
    public void deactivate() {}
}
