// SKELETON
package unnamed;

public class CorruptedDataException extends java.io.IOException {
    public CorruptedDataException(String p0, Throwable p1) {}
}
