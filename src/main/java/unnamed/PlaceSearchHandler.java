/*
 * Collects one search's addresses from whichever geocoder path ran and turns them into the reply.
 * deliver only posts; answer, on the main thread, checks requestId against searchRequestId, sorts
 * by distance when a target exists, trims to limit and calls result.success. The handler is its
 * own Comparator for that sort.
 */
package unnamed;

import android.location.Address;
import android.location.Location;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.maplibre.android.geometry.LatLng;

/**
 * Answers one searchPlaces call once, on the main thread, with {"items": [...]}. A stale search
 * (no longer the controller's searchRequestId) gets no items.
 */
public class PlaceSearchHandler implements Comparator<Address> {
    public final MapController controller;
    public final CallResult result;
    public final int requestId;
    public final LatLng target;
    public final int limit;

    public PlaceSearchHandler(MapController controller, CallResult result, int requestId, LatLng target, int limit) {
        this.controller = controller;
        this.result = result;
        this.requestId = requestId;
        this.target = target;
        this.limit = limit;
    }

    /**
     * May be called from any thread. Places nearest the camera target come first (geocoder order
     * without a target); at most limit of them are answered.
     */
    public void deliver(List addresses) {
        // Posts a TaggedTask tagged 14 carrying this handler and the list, so no reply work
        // happens on the calling thread.
        controller.mainHandler.post(new TaggedTask(14, this, addresses));
    }

    /**
     * On the main thread: answers the call once.
     */
    public void answer(List addresses) {
        ArrayList<Map> items = new ArrayList<>();
        // A newer search has moved searchRequestId on, so this one answers with an empty list
        // rather than staying unanswered.
        if (requestId == controller.searchRequestId) {
            // Sorting a copy leaves the caller's list untouched, which may be the shared,
            // unmodifiable NoItems.
            ArrayList<Address> found = new ArrayList<>(addresses);
            if (target != null) {
                found.sort(this);
            }
            // E.g. limit 5 with 3 places gives all 3, and limit 0 gives none.
            for (Address address : found.subList(0, Math.min(limit, found.size()))) {
                String name = MapController.placeNameOf(address);
                // A place with no name gets ""; coordinates go in as doubles.
                items.add(MapBuilders.mapOf(new KeyValue("name", name != null ? name : ""),
                        new KeyValue("address", ReverseGeocodeHandler.addressText(address)),
                        new KeyValue("latitude", address.getLatitude()),
                        new KeyValue("longitude", address.getLongitude())));
            }
        }
        result.success(Collections.singletonMap("items", items));
    }

    /**
     * Orders places by their distance from the camera target, nearest first.
     */
    @Override
    public int compare(Address first, Address second) {
        // Float.compare orders by meters; places at equal distances keep geocoder order, because
        // List.sort is stable.
        return Float.compare(distanceFromTarget(first), distanceFromTarget(second));
    }

    private float distanceFromTarget(Address address) {
        float[] distance = new float[1];
        // Distance in meters from the camera target, written into distance[0].
        Location.distanceBetween(target.getLatitude(), target.getLongitude(), address.getLatitude(), address.getLongitude(), distance);
        return distance[0];
    }
}
