package app.channel

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import org.json.JSONArray
import org.json.JSONObject

/**
 * Accepts text that parses as a JSON object, a JSON array or, failing both, anything Gson's
 * JsonParser accepts.
 */
fun String.isJsonValid(): Boolean {
    try {
        JSONObject(this)
    } catch (ex: Exception) {
        try {
            JSONArray(this)
        } catch (ex1: Exception) {
            try {
                JsonParser().parse(this)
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
