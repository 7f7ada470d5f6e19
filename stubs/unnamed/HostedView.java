// SKELETON
package unnamed;

public interface HostedView {
    android.view.View getView();
    void dispose();
}
