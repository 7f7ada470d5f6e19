/*
 * Unchecked exception that always carries the same constant message text.
 */
package unnamed;

/** A switch met a case it has no branch for (the int is unused). */
public class UnexpectedCaseException extends RuntimeException {
    public UnexpectedCaseException(int unused) {
        super("Unexpected case.");
    }
}
