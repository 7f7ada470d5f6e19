// SKELETON
package unnamed;

public class StringSetProto {
    public static MessageBuilder newBuilder() { return null; }
    public static void addStrings(StringSetProto p0, Iterable p1) {}
    public ProtoList getStrings() { return null; }
}
