package app.channel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import org.json.JSONArray
import org.json.JSONObject

/**
 * Accepts text that parses as a JSON object, a JSON array or, failing both, any other JSON value
 * that Gson reads in strict mode.
 */
fun String.isJsonValid(): Boolean {
    try {
        JSONObject(this)
    } catch (ex: Exception) {
        try {
            JSONArray(this)
        } catch (ex1: Exception) {
            try {
                Gson().getAdapter(JsonElement::class.java).fromJson(this)
            } catch (ex2: Exception) {
                return false
            }
        }

    }
    return true
}

/**
 * Without this, Gson would escape characters such as < > & as unicode sequences.
 */
fun GsonBuilder.appGson(): Gson {
    return this
            .disableHtmlEscaping()
            .create()
}
