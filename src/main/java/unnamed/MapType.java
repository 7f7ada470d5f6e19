package unnamed;

/**
 * The base maps, in the order applyMapStyle switches on: standard, explore, satellite, and
 * terrain (satellite with labels).
 */
public enum MapType {
    STANDARD, EXPLORE, SATELLITE, TERRAIN
}
