/*
 * Both methods always throw despite their void return type, so nothing after a call to them runs.
 */
package unnamed;

public class Errors {
    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
