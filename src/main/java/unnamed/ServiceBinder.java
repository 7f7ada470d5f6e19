// SKELETON
package unnamed;

public class ServiceBinder {
    public static boolean bindWithExecutor(android.content.Context p0, android.content.Intent p1, java.util.concurrent.Executor p2, android.content.ServiceConnection p3) { return false; }
}
