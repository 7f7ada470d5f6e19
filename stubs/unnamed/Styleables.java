// SKELETON
package unnamed;

public class Styleables {
    public static int[] mapView;
}
