// SKELETON
package unnamed;

public interface ProtoList extends java.util.List {

}
