/*
 * Sets up a freshly loaded map style for the controller and replays work that waited for it. The
 * listener carries the styleRequestId that was current when the load began, so a load overtaken by
 * a newer request does nothing. On a match it stores the style, adds GeoJSON sources with a line
 * layer and a symbol layer, marks the style ready, and refreshes both sources.
 */
package unnamed;

import java.util.ArrayList;

import org.maplibre.android.maps.Style;
import org.maplibre.android.style.layers.Layer;
import org.maplibre.android.style.sources.GeoJsonSource;

/**
 * Finishes one style load: a load that is no longer the current request is ignored. Otherwise the
 * track and point sources and their layers are added, both sources are filled, each point's image
 * download is queued for this style, and the actions queued by runWhenReady run.
 */
public final class StyleLoadedListener implements Style.OnStyleLoaded {
    public final MapController controller;
    public final int requestId;

    public StyleLoadedListener(MapController controller, int requestId) {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onStyleLoaded(Style style) {
        if (requestId != controller.styleRequestId) {
            return;
        }
        controller.mapStyle = style;
        // Each source is added before the layer that draws it, because the layer names its source
        // by id.
        style.addSource(new GeoJsonSource("bird-tracks"));
        style.addLayer(new Layer("bird-tracks-line", "line", "bird-tracks"));
        style.addSource(new GeoJsonSource("bird-points"));
        // Each feature names its own image in its "icon" property.
        style.addLayer(new Layer("bird-points-symbol", "symbol", "bird-points").withProperty("icon-image", "{icon}"));
        controller.styleReady = true;
        controller.updateTrackSource();
        controller.updateBirdPointsSource();
        // Images registered on an earlier style are gone: each point's image is fetched again for this one.
        for (BirdPoint point : controller.birdPoints.values()) {
            if (point.imageUrl != null) {
                controller.executor.execute(new BackgroundTask(controller, point.imageUrl, requestId, point.id, 1));
            }
        }
        controller.updateLocationComponent();
        // The queue is copied and cleared before any action runs, so an action that adds to
        // pendingActions does not change the list being iterated.
        ArrayList<PendingAction> queued = new ArrayList<>(controller.pendingActions);
        controller.pendingActions.clear();
        for (PendingAction action : queued) {
            action.run();
        }
    }
}
