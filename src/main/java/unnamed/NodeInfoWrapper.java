// SKELETON
package unnamed;

public class NodeInfoWrapper {

}
