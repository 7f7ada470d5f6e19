// SKELETON
package unnamed;

public class Errors {
    public static void failArgument(String p0) {}
    public static void failState(String p0) {}
}
