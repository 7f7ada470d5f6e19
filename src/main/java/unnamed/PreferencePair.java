package unnamed;

/** A key with its value, as a preferences map may be started from (readPreferences starts from none). */
public class PreferencePair {
}
