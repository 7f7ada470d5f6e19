// SKELETON
package unnamed;

public class GestureHandler {
    public void a() {}
}
