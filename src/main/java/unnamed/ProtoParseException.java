// SKELETON
package unnamed;

public class ProtoParseException extends java.io.IOException {

}
