// Stand-in for the host engine's embedding API: a native view that the host shows.
package unnamed;

import android.view.View;

public interface HostedView {
    View getView();

    void dispose();
}
