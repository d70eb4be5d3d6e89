/*
 * Delivers each VolleyError from the refresh-token request to resultListener.executeOnError,
 * leaving any recovery to that listener.
 */
package app.network.volley

import com.android.volley.Response
import com.android.volley.VolleyError
import com.brarilia.oauth2.model.listener.NetworkResultListener

class RefreshTokenErrorListener(private val resultListener: NetworkResultListener): Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        resultListener.executeOnError(error)
    }
}
