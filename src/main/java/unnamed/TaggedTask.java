/*
 * Carries one piece of main-thread work as a tag plus two untyped values; run dispatches on the
 * tag and casts first and second to the types that tag implies. A tag outside 12 to 15 does
 * nothing. A value of the wrong type throws ClassCastException only when run executes, not when
 * the task is built.
 */
package unnamed;

import android.graphics.Bitmap;
import java.util.List;
import java.util.Map;

/**
 * Work posted to the main thread, chosen by tag: 12 sends the event (second) on the map
 * controller's (first) event stream; 13 registers a downloaded marker image (second) for a marker
 * image BackgroundTask (first); 14 and 15 answer a PlaceSearchHandler or a ReverseGeocodeHandler
 * (first) with the addresses found (second).
 */
public final class TaggedTask implements Runnable {
    public final int tag;
    public final Object first;
    public final Object second;

    public TaggedTask(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (tag) {
            case 12:
                ((MapController) first).sendEvent((Map) second);
                break;
            case 13:
                ((BackgroundTask) first).registerMarker((Bitmap) second);
                break;
            case 14:
                ((PlaceSearchHandler) first).answer((List) second);
                break;
            case 15:
                ((ReverseGeocodeHandler) first).answer((List) second);
                break;
        }
    }
}
