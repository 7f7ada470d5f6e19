// SKELETON
package unnamed;

public class UnmatchedBranchException extends RuntimeException {
    public UnmatchedBranchException(int p0) {}
}
