/*
 * run does the slow part on the calling thread and reports back through a handler or a main-thread
 * post. For images, only the finished marker crosses to the main thread, inside a TaggedTask
 * tagged 13 that carries this task; registerMarker is the main-thread half. Any tag other than 0
 * is treated as an image download.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Work for the background executor, by tag.
 * 0: the blocking place search before API 33 (Geocoder, keyword, limit, PlaceSearchHandler); a
 * failure is answered as no places.
 * 1: a marker image (MapController, image URL, style request id, point id). The downloaded image is
 * made into the avatar marker and, on the main thread, registered as "bird-image-<id>" if the style
 * and the point's URL are still those it was queued for. A failed download leaves the pin.
 */
public class BackgroundTask implements Runnable {
    public final Object owner;
    public final String text;
    public final int number;
    public final Object target;
    public final int tag;

    public BackgroundTask(Object owner, String text, int number, Object target, int tag) {
        this.owner = owner;
        this.text = text;
        this.number = number;
        this.target = target;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (tag == 0) {
            List<Address> addresses;
            try {
                // Blocking call; an exception and a null list both become NoItems, so the handler
                // always answers.
                addresses = ((Geocoder) owner).getFromLocationName(text, number);
            } catch (Exception e) {
                addresses = null;
            }
            ((PlaceSearchHandler) target).deliver(addresses != null ? addresses : NoItems.INSTANCE);
            return;
        }
        MapController controller = (MapController) owner;
        Bitmap marker;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(text).openConnection();
            Bitmap image;
            // The stream is closed and then disconnect runs in finally, on success and on failure;
            // decodeStream gives null for data that is not an image, and that returns with nothing
            // posted.
            try (InputStream in = connection.getInputStream()) {
                image = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
            if (image == null) {
                return;
            }
            marker = controller.createAvatarMarker(image);
        } catch (Exception e) {
            // The point keeps its pin
            return;
        }
        // Only the finished marker is posted; registerMarker then checks that it is still wanted.
        controller.mainHandler.post(new TaggedTask(13, this, marker));
    }

    /**
     * On the main thread: registers the marker image if the style and the point's URL are still
     * those it was queued for.
     */
    public void registerMarker(Bitmap marker) {
        MapController controller = (MapController) owner;
        String id = (String) target;
        BirdPoint point = controller.birdPoints.get(id);
        // Three guards: a newer style request (styleRequestId has moved on), a removed point, or a
        // point whose imageUrl changed since queueing each drop the marker silently.
        if (controller.styleRequestId == number && point != null && text.equals(point.imageUrl)) {
            controller.registerImage("bird-image-".concat(id), marker);
            // Refreshes the points source so the point can switch from its pin to the new image.
            controller.updateBirdPointsSource();
        }
    }
}
