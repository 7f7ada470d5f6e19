// SKELETON
package unnamed;

public class CertData {

}
