/*
 * Volley retry policy that passes timeout, backoff and attempt counting to a DefaultRetryPolicy,
 * except that a 401 response stops retrying at once by rethrowing the error, which Volley treats
 * as the final failure.
 */
package app.net.retry

import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.RetryPolicy
import com.android.volley.VolleyError

class CustomRetryPolicy(initialTimeoutMs: Int, maxAttempts: Int, backoffMultiplier: Float) : RetryPolicy {

    /**
     * These values are shared by all instances, so reassigning unauthorizedStatus changes which
     * status every policy refuses to retry.
     */
    companion object {
        private var TAG = "CustomRetryPolicy"

        var maxRetries = 3
        var unauthorizedStatus = 401
    }

    private var defaultRetryPolicy: DefaultRetryPolicy

    init {
        defaultRetryPolicy = DefaultRetryPolicy(initialTimeoutMs, maxAttempts, backoffMultiplier)
    }

    override fun retry(error: VolleyError) {
        val networkResponse = error.networkResponse
        if (networkResponse != null) {
            val statusCode = networkResponse.statusCode
            val errorResponse = networkResponse.data

            Log.d(TAG, "statusCode=$statusCode")
            Log.d(TAG, "error=" + String(errorResponse))
        }

        if (error.networkResponse != null && error.networkResponse.statusCode == unauthorizedStatus) {
            Log.d(TAG, "UNAUTHORIZED, do not retry")
            throw error
        }

        // Counts the attempt, grows the timeout by itself times backoffMultiplier (2500 ms at
        // multiplier 1 becomes 5000 ms), and throws once attempts exceed maxAttempts.
        defaultRetryPolicy.retry(error)
    }

    override fun getCurrentRetryCount(): Int = defaultRetryPolicy.currentRetryCount

    override fun getCurrentTimeout(): Int = defaultRetryPolicy.currentTimeout
}
