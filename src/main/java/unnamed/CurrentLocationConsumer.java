// SKELETON
package unnamed;

public class CurrentLocationConsumer implements java.util.function.Consumer<android.location.Location> {
    public CurrentLocationConsumer(LocationResultCallback p0) {}
    public void accept(android.location.Location l) {}
}
