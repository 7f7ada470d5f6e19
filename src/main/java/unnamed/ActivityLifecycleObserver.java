/*
 * Maps platform activity callbacks onto the controller: start, resume, stop and dispose run only
 * for the activity the controller was built with. Created, paused and save-state callbacks do
 * nothing, so this observer never pauses the controller.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the host activity: started, resumed, stopped and destroyed drive the map view's start,
 * resume, stop and dispose. Other activities are ignored.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final MapController controller;

    public ActivityLifecycleObserver(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Compared by identity: other activities in the same application get these callbacks too
        // and must not move this map view.
        if (activity == controller.activity) {
            controller.start();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == controller.activity) {
            controller.resume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == controller.activity) {
            controller.stop();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == controller.activity) {
            controller.dispose();
        }
    }
}
