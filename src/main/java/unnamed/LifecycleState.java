/*
 * Seven states whose ordinals follow declaration order, from IDLE at 0 to DESTROYED at 6.
 */
package unnamed;

/**
 * The steps of a map view's life, in the order MapController's class comment gives them.
 */
public enum LifecycleState {
    IDLE, CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
