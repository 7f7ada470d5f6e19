// SKELETON
package unnamed;

public class UnexpectedCaseException extends RuntimeException {
    public UnexpectedCaseException(int p0) {}
}
