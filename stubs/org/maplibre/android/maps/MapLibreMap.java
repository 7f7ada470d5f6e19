// Stand-in for the map renderer library (no drawing, no network; keeps state).
package org.maplibre.android.maps;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;

import unnamed.CameraMoveRequest;
import unnamed.CameraTransform;
import unnamed.LocationDisplay;
import unnamed.MapOptions;
import unnamed.StyleRequest;

/** The map of one MapView: its camera, style and location display. */
public class MapLibreMap {
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public final LocationDisplay locationDisplay = new LocationDisplay();
    public final CameraTransform transform = new CameraTransform();
    public final MapView view;
    public CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 0.0, 0.0, 0.0, null);
    public Style style;
    /** The finish of a running camera animation, posted to the main looper, and its callback. */
    private Runnable transition;
    private CancelableCallback transitionCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MapLibreMap(MapView view, CameraPosition start) {
        this.view = view;
        if (start != null) {
            moveCamera(start.target, start.zoom, start.tilt, start.bearing);
        }
    }

    /** Sets the camera; a null target or a value of -1 keeps the current one. */
    public void moveCamera(LatLng target, double zoom, double tilt, double bearing) {
        CameraPosition current = camera;
        camera = new CameraPosition(target != null ? target : current.target, zoom != -1.0 ? zoom : current.zoom,
                tilt != -1.0 ? tilt : current.tilt, bearing != -1.0 ? bearing : current.bearing, null);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Cancels a running camera transition. */
    public void cancelTransitions() {
        Runnable running = transition;
        CancelableCallback callback = transitionCallback;
        transition = null;
        transitionCallback = null;
        if (running != null) {
            handler.removeCallbacks(running);
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    /** Sets the camera to the update's end at once; the callback hears of the finish when the main looper next runs. */
    public void animateCamera(CameraMoveRequest update, int durationMs, CancelableCallback callback) {
        cancelTransitions();
        // The camera jumps straight to its end. MapLibre moves it over durationMs, so positions
        // read in the meantime would show the journey.
        moveCamera(update.target, update.zoom, update.tilt, update.bearing);
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (transition == this) {
                    transition = null;
                    transitionCallback = null;
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
        };
        transition = finish;
        transitionCallback = callback;
        handler.post(finish);
    }

    /**
     * The camera (web mercator, 512-pixel tiles) that shows every point within the view's size less the padding (left,
     * top, right, bottom). A view not laid out yet is taken as the size of the screen.
     */
    public CameraPosition getCameraForLatLngBounds(List<LatLng> points, int[] padding) {
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (LatLng point : points) {
            double x = mercatorX(point.getLongitude());
            double y = mercatorY(point.getLatitude());
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
            height = view.getResources().getDisplayMetrics().heightPixels;
        }
        double innerWidth = Math.max(1, width - padding[0] - padding[2]);
        double innerHeight = Math.max(1, height - padding[1] - padding[3]);
        MapOptions options = view.options;
        double zoom = Math.min(Math.log(innerWidth / ((maxX - minX) * 512.0)),
                Math.log(innerHeight / ((maxY - minY) * 512.0))) / Math.log(2.0);
        zoom = Math.max(options.minZoom, Math.min(options.maxZoom, zoom));
        double scale = 512.0 * Math.pow(2.0, zoom);
        // The points' centre sits at the centre of the padded area, so the view's centre moves off it.
        double centerX = (minX + maxX) / 2.0 + (padding[2] - padding[0]) / 2.0 / scale;
        double centerY = (minY + maxY) / 2.0 + (padding[3] - padding[1]) / 2.0 / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * centerY))));
        return new CameraPosition(new LatLng(latitude, centerX * 360.0 - 180.0), zoom, 0.0, 0.0, null);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    /**
     * Builds the style from the request's uri or json (nothing fetched), makes it the map's and reports it loaded on the
     * main looper, unless the view has been destroyed by then.
     */
    public void setStyle(StyleRequest request, Style.OnStyleLoaded listener) {
        // MapLibre fetches a uri style before reporting it loaded; here a uri-only style is
        // reported with no sources or layers.
        Style loaded = new Style(request.uri, request.json);
        loaded.fullyLoaded = true;
        style = loaded;
        handler.post(() -> {
            if (!view.destroyed) {
                listener.onStyleLoaded(loaded);
            }
        });
    }
}
