// Stand-in for the host engine's embedding API: the answer to one method call.
package unnamed;

public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
