// SKELETON
package unnamed;

public interface LocationResultCallback {

}
