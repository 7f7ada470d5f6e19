/*
 * Takes one message as a format string plus its arguments.
 */
package unnamed;

public interface LoadLogger {
    void log(String format, Object... args);
}
