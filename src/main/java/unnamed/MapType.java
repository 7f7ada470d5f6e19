/*
 * Four choices, in declaration order from STANDARD to TERRAIN.
 */
package unnamed;

/**
 * The base maps that applyMapStyle loads: standard, explore, satellite, and terrain (satellite
 * with labels).
 */
public enum MapType {
    STANDARD, EXPLORE, SATELLITE, TERRAIN
}
