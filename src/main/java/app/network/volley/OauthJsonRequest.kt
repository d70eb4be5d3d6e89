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
import kotlin.jvm.internal.Ref
import oauth.client.OAuthApiUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * adds headers to volley JSONObject request
 */
class OauthJsonRequest(
        private val authStore: ApiHolder,
        private val endPoint: String,
        private val method: String,
        private val jsonBody:Ref.ObjectRef<JSONObject>,
        private val requestMethod: Int,
        private val requestSuccessListener: Response.Listener<JSONObject>,
        private val requestErrorListener: Response.ErrorListener,
        method2: Int,
        url: String,
        jsonRequest: JSONObject,
        successListener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener
) : JsonObjectRequest(method2, url, jsonRequest, successListener, errorListener) {

    /**
     * Headers are rebuilt on every call from the method string and base URL, so nothing is cached
     * between retries.
     */
    override fun getHeaders(): MutableMap<String, String> {
        Log.d(ApiHolder.TAG, "Url ${ApiHolder.ApiClient.baseUrl()}$endPoint")
        val headers = OAuthApiUtils.buildHeaders(method,
                ApiHolder.ApiClient.baseUrl())
        Log.d(ApiHolder.TAG, "Header $headers")
        // The body is read through the shared reference, so this logs whatever it holds at send
        // time.
        Log.d(ApiHolder.TAG, "Body ${jsonBody.element}")
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            // add status code to response JSON
            val headerCharset = HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET)
            val json = String(response.data,
                    Charset.forName(headerCharset))
            // An empty body still succeeds, yielding an object that holds only the status code.
            val jsonObject: JSONObject = if (json.isNotEmpty()) {
                JSONObject(json)
            } else {
                JSONObject()
            }
            // A statusCode already sent by the server is kept; the HTTP code is added only when
            // absent.
            if (!jsonObject.has("statusCode")) {
                jsonObject.put("statusCode", response.statusCode)
            }
            // Re-parsing the serialized object hands listeners a fresh copy.
            return Response.success(JSONObject(jsonObject.toString()),
                    HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: UnsupportedEncodingException) {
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
