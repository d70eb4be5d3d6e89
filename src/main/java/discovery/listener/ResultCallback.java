package discovery.listener;

/**
 * Callback that receives a result.
 *
 * @param <T> the result type
 */
public interface ResultCallback<T> {
    /**
     * In the scan SDK, T is a pair of HTTP status and body.
     */
    void onResult(T result);
}
