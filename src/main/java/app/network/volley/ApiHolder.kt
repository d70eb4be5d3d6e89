package app.network.volley

/**
 * Holds the one account backend client that the controllers use.
 */
object ApiHolder {
    const val TAG = "ApiHolder"

    /**
     * A getter that returns the ApiClient object itself, so every access yields one instance.
     */
    val apiClient: ApiClient
        get() = ApiClient
}
