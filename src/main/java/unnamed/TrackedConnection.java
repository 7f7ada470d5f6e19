// SKELETON
package unnamed;

public interface TrackedConnection extends android.content.ServiceConnection {

}
