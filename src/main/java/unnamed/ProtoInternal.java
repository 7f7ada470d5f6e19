/*
 * Provides one static zero-length array, so empty values can share it instead of each allocating
 * one.
 */
package unnamed;

/** The shared empty byte array that an empty bytes value reads as. */
public class ProtoInternal {
    public static final byte[] emptyBytes = new byte[0];
}
