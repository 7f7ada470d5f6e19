// SKELETON
package unnamed;

public class PendingRequest {
    public PendingRequest(String p0, int p1, java.util.Map p2) {}
}
