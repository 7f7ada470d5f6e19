// SKELETON
package unnamed;

public class TrustedCerts {
    public static CertData[] certificates;
}
