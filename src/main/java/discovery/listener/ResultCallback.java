package discovery.listener;

/**
 * Callback that receives a result.
 *
 * @param <T> the result type
 */
public interface ResultCallback2<T> {
    void onResult(T result);
}
