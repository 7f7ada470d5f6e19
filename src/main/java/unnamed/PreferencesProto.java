// SKELETON
package unnamed;

public class PreferencesProto extends ProtoMessage {
    public static java.util.Map internalMap(PreferencesProto p0) { return null; }
    public static MessageBuilder newBuilder() { return null; }
    public static PreferencesProto parseFrom(java.io.InputStream p0) { return null; }
    public java.util.Map getPreferences() { return null; }
}
