// SKELETON
package unnamed;

public enum LifecycleState {
    CREATED, DESTROYED, IDLE, PAUSED, RESUMED, STARTED, STOPPED;

}
