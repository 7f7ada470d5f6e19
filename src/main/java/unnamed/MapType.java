// SKELETON
package unnamed;

public enum MapType {
    EXPLORE, SATELLITE, STANDARD, TERRAIN;

}
