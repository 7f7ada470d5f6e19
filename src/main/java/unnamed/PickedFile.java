// SKELETON
package unnamed;

public class PickedFile {
    public java.util.Map toMap() { return null; }
}
