package unnamed;

import java.util.Map;

/**
 * Work posted to the main thread, chosen by tag: 12 sends the event (second) on the map
 * controller's (first) event stream.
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
        }
    }
}
