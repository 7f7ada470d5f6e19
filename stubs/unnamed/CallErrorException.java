// SKELETON
package unnamed;

public class CallErrorException extends RuntimeException {
    public CallErrorException(String p0, String p1, Object p2) {}
}
