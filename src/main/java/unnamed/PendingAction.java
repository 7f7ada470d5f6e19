/*
 * run takes nothing and returns nothing; CameraAction, FitTrackAction and MapAction implement it.
 */
package unnamed;

/**
 * Work on the map that waits in runWhenReady until the style is loaded.
 */
public interface PendingAction {
    void run();
}
