// SKELETON
package unnamed;

public class PluginState {

}
