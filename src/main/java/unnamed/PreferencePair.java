// SKELETON
package unnamed;

public class PreferencePair {

}
