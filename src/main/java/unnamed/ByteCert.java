/*
 * A CertData made from raw bytes; equality and hash come from those bytes.
 */
package unnamed;

public class ByteCert extends CertData {
    public ByteCert(byte[] bytes) {
        super(bytes);
    }
}
