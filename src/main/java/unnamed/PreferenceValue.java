// SKELETON
package unnamed;

public class PreferenceValue {
    public static MessageBuilder newBuilder() { return null; }
    public static void setBoolean(PreferenceValue p0, boolean p1) {}
    public static void setBytes(PreferenceValue p0, ProtoBytes p1) {}
    public static void setDouble(PreferenceValue p0, double p1) {}
    public static void setFloat(PreferenceValue p0, float p1) {}
    public static void setInteger(PreferenceValue p0, int p1) {}
    public static void setLong(PreferenceValue p0, long p1) {}
    public static void setString(PreferenceValue p0, String p1) {}
    public static void setStringSet(PreferenceValue p0, StringSetProto p1) {}
    public ProtoBytes getBytes() { return null; }
    public String getString() { return null; }
    public StringSetProto getStringSet() { return null; }
    public boolean getBoolean() { return false; }
    public double getDouble() { return 0; }
    public float getFloat() { return 0; }
    public int getInteger() { return 0; }
    public int getValueCase() { return 0; }
    public long getLong() { return 0; }
}
