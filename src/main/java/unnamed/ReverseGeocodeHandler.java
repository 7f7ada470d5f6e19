/*
 * Turns geocoder addresses into the result map for one reverse-geocode call. deliver may run on
 * any thread and posts a tag-15 TaggedTask to the main thread, and that task's run calls answer.
 * answer compares requestId with the controller's current geocodeRequestId, so only the newest
 * request gets real data. It collects place names, the first address text and area names into
 * insertion-ordered sets, then completes the CallResult.
 */
package unnamed;

import android.location.Address;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Answers one reverseGeocode call once, on the main thread. A stale request (no longer the
 * controller's geocodeRequestId) or one without addresses gets emptyReverseGeocodeResult.
 */
public class ReverseGeocodeHandler {
    public final MapController controller;
    public final CallResult result;
    public final int requestId;

    public ReverseGeocodeHandler(MapController controller, CallResult result, int requestId, double latitude,
            double longitude) {
        this.controller = controller;
        this.result = result;
        this.requestId = requestId;
    }

    /**
     * May be called from any thread. The placemark name is the first usable placeNameOf, the
     * formatted address the first non-blank address lines, pois every place name and
     * areas_of_interest every sub-locality and locality, each once and in order.
     */
    public void deliver(List addresses) {
        controller.mainHandler.post(new TaggedTask(15, this, addresses));
    }

    /**
     * On the main thread: answers the call once.
     */
    public void answer(List addresses) {
        // The comparison happens after the hop to the main thread, so a request superseded while
        // its lookup ran still gets the empty result.
        if (requestId != controller.geocodeRequestId || addresses.isEmpty()) {
            result.success(MapController.emptyReverseGeocodeResult());
            return;
        }
        String placemark = "";
        String formatted = "";
        LinkedHashSet<String> pois = new LinkedHashSet<>();
        LinkedHashSet<String> areas = new LinkedHashSet<>();
        for (Object item : addresses) {
            Address address = (Address) item;
            // A null name means the address has no usable name; the LinkedHashSet drops repeats
            // but keeps first-seen order.
            String name = MapController.placeNameOf(address);
            if (name != null) {
                pois.add(name);
                // The placemark is the first name found, even when later addresses have names too.
                if (placemark.isEmpty()) {
                    placemark = name;
                }
            }
            // Later addresses are tried only while the text is still empty, so an address whose
            // lines are all blank passes the turn to the next one.
            if (formatted.isEmpty()) {
                formatted = addressText(address);
            }
            for (String area : new String[] {address.getSubLocality(), address.getLocality()}) {
                // Null or blank areas are skipped; for example, sub-locality " Centre " and
                // locality "Town" add "Centre" and then "Town".
                String trimmed = area == null ? "" : StringTrim.trim(area).toString();
                if (!trimmed.isEmpty()) {
                    areas.add(trimmed);
                }
            }
        }
        result.success(MapBuilders.mapOf(new KeyValue("pois", new ArrayList<>(pois)),
                new KeyValue("placemark_name", placemark), new KeyValue("areas_of_interest", new ArrayList<>(areas)),
                new KeyValue("formatted_address", formatted)));
    }

    /**
     * The address lines, trimmed and joined by a space, blank lines left out.
     */
    public static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        // A maximum index below 0 skips the loop and yields an empty string.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            String line = address.getAddressLine(i);
            String trimmed = line == null ? "" : StringTrim.trim(line).toString();
            if (!trimmed.isEmpty()) {
                // A space goes only between kept lines; for example, lines " 1 Main St", "" and
                // "Town " give "1 Main St Town".
                text.append(text.length() > 0 ? " " : "").append(trimmed);
            }
        }
        return text.toString();
    }
}
