// SKELETON
package org.maplibre.android.maps;

import unnamed.*;

public class Style {
    public boolean f;
    public Object i(String p0) { return null; }
    public android.graphics.Bitmap g(String p0) { return null; }
    public void a(String p0, android.graphics.Bitmap p1) {}
    public void j(String p0) {}
}
