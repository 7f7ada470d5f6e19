// Stand-in for the host engine's embedding API: an error envelope, decoded.
package unnamed;

public class CallErrorException extends RuntimeException {
    public final String code;
    public final Object details;

    public CallErrorException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
