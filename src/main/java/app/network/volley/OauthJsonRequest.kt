/*
 * Sends a Volley JSON-object request whose headers come from OAuthApiUtils.buildHeaders with the
 * given authorization and ApiClient.oeBaseUrl, and turns each parseable reply into a JSONObject
 * carrying the HTTP status code. The request goes to url with method and the optional body handed
 * to JsonObjectRequest; path appears only in a debug log. Parsed replies reach the success
 * listener and parse failures reach the error listener.
 */
package app.network.volley

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.IllegalCharsetNameException
import oauth.client.OAuthApiUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * adds headers to volley JSONObject request
 */
class OauthJsonRequest(
        private val path: String,
        private val authorization: String,
        private val body: JSONObject?,
        listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener,
        method: Int,
        url: String
) : JsonObjectRequest(method, url, body, listener, errorListener) {

    /**
     * Headers are rebuilt on every call from the authorization and base URL, so nothing is cached
     * between retries.
     */
    override fun getHeaders(): MutableMap<String, String> {
        // Logs ApiClient.oeBaseUrl followed by path; the url given to the constructor is not
        // consulted here.
        Log.d(ApiHolder.TAG, "Url ${ApiClient.oeBaseUrl}$path")
        val headers = OAuthApiUtils.buildHeaders(authorization,
                ApiClient.oeBaseUrl)
        Log.d(ApiHolder.TAG, "Header $headers")
        Log.d(ApiHolder.TAG, "Body $body")
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            // add status code to response JSON
            val headerCharset = HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)
            val json = String(response.data,
                    Charset.forName(headerCharset))
            // An empty body becomes an empty object so a status code can still be attached; an
            // empty reply with status 204 yields {"statusCode":204}.
            val jsonObject: JSONObject = if (json.isNotEmpty()) {
                JSONObject(json)
            } else {
                JSONObject()
            }
            // A statusCode already in the server's JSON is kept; otherwise the HTTP status is
            // added, so {"a":1} with status 200 becomes {"a":1,"statusCode":200}.
            if (!jsonObject.has("statusCode")) {
                jsonObject.put("statusCode", response.statusCode)
            }
            // The result is rebuilt from its own serialized text, and the cache entry is derived
            // from the reply's headers.
            return Response.success(JSONObject(jsonObject.toString()),
                    HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
            // Each caught parse or charset failure is wrapped in ParseError so Volley delivers it
            // to the error listener rather than the success listener.
            return Response.error(ParseError(e))
        } catch (je: com.google.gson.JsonSyntaxException) {
            return Response.error(ParseError(je))
        } catch (je: JSONException) {
            return Response.error(ParseError(je))
        } catch (je: IllegalCharsetNameException) {
            return Response.error(ParseError(je))
        }
    }
}
