// SKELETON
package unnamed;

public interface PluginComponent {

}
