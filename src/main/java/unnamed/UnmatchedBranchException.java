/*
 * Unchecked exception with no message or cause; its argument is dropped.
 */
package unnamed;

/**
 * Thrown when a switch meets a case it has no branch for.
 */
public final class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException(int unused) {
        super();
    }
}
