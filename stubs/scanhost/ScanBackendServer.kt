// Stand-in for the scan SDK's backend (v2/auth, v2/devrecog, v2/types, v2/categories,
// v2/devices): a small HTTP server on this machine that issues tokens for its API key and client
// id, recognises devices from what they carry (MAC vendor prefix, UPnP and Bonjour data, host
// name) with the categories, types and rules of catalog.json, and keeps each device's custom
// category.
package scanhost

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID

class ScanBackendServer(
    private val port: Int,
    private val apiKey: String,
    private val clientId: String,
    catalogFile: File = File("stubs/scanhost/catalog.json")
) {
    private val catalog = JsonParser.parseString(catalogFile.readText()).asJsonObject
    private val tokens = mutableSetOf<String>()
    private val devices = mutableMapOf<String, JsonObject>() // deviceId -> recognition
    private val deviceIds = mutableMapOf<String, String>() // MAC -> deviceId
    private lateinit var server: HttpServer

    fun start(): ScanBackendServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/v2/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                reply(exchange, 400, JsonObject().apply { addProperty("message", e.toString()) })
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/v2/").split("/")
        val headers = exchange.requestHeaders
        if (path[0] == "auth") {
            if (headers.getFirst("X-Api-Key") != apiKey || headers.getFirst("X-Client-Id") != clientId)
                return reply(exchange, 401, status(401, "invalid API key or client id"))
            val token = UUID.randomUUID().toString()
            tokens.add(token)
            return reply(exchange, 200, status(200, token))
        }
        if (headers.getFirst("Authorization")?.removePrefix("Bearer ") !in tokens)
            return reply(exchange, 401, status(401, "not authenticated"))
        val body = exchange.requestBody.reader().readText()
        when {
            path[0] == "devrecog" && exchange.requestMethod == "POST" ->
                reply(exchange, 200, recognize(JsonParser.parseString(body).asJsonObject))
            (path[0] == "types" || path[0] == "categories") && path.size == 2 -> {
                val list = catalog.getAsJsonObject(path[0]).get(path[1])
                if (list == null) reply(exchange, 404, status(404, "unknown language ${path[1]}"))
                else reply(exchange, 200, list)
            }
            path[0] == "devices" && path.size == 2 && exchange.requestMethod == "PUT" -> {
                val device = devices[path[1]] ?: return reply(exchange, 404, status(404, "unknown device"))
                val update = JsonParser.parseString(body).asJsonObject
                for (key in listOf("customDeviceCategoryId", "customDeviceSubcategoryId"))
                    device.add(key, update.get(key))
                reply(exchange, 200, device)
            }
            else -> reply(exchange, 404, status(404, "no such call"))
        }
    }

    private fun recognize(payload: JsonObject): JsonObject {
        val result = JsonArray()
        for (element in payload.getAsJsonArray("devices")) {
            val device = element.asJsonObject
            val mac = device.text("mac").uppercase()
            val upnp = device.getAsJsonArray("upnp")?.firstOrNull()?.asJsonObject
            val bonjour = device.getAsJsonObject("bonjour")
            val hostname = device.text("hostname")
            val vendor = catalog.getAsJsonObject("vendors").get(mac.take(8))?.asString
            // what the device tells about itself, searched by the catalog's rules in their order
            val clues = listOfNotNull(upnp?.toString(), bonjour?.toString(), hostname, device.text("brand"), vendor)
                .joinToString(" ")
            val rule = catalog.getAsJsonArray("rules").map { it.asJsonObject }
                .firstOrNull { Regex(it.text("match"), RegexOption.IGNORE_CASE).containsMatchIn(clues) }
            val subcategoryId = rule?.get("subcategory")?.asInt ?: 0
            val type = catalog.getAsJsonObject("types").getAsJsonArray("en").map { it.asJsonObject }
                .firstOrNull { it.get("deviceSubcategoryId").asInt == subcategoryId }
            val deviceId = deviceIds.getOrPut(mac) { "dev-${deviceIds.size + 1}" }
            val recognition = devices.getOrPut(deviceId) { JsonObject() }.apply {
                addProperty("bestName", listOf(upnp?.text("friendlyName"), bonjour?.text("name"), hostname, vendor)
                    .firstOrNull { !it.isNullOrEmpty() } ?: device.text("ip"))
                addProperty("rank", (if (upnp != null) 40 else 0) + (if (bonjour != null) 30 else 0) +
                        (if (hostname.isNotEmpty()) 10 else 0) + (if (vendor != null) 10 else 0))
                addProperty("deviceCategoryId", type?.get("deviceCategoryId")?.asInt ?: 0)
                addProperty("deviceSubcategoryId", subcategoryId)
                addProperty("brand", upnp?.text("manufacturer")?.ifEmpty { null } ?: vendor ?: device.text("brand"))
                addProperty("model", upnp?.text("modelName"))
                addProperty("mac-vendor", vendor)
            }
            result.add(JsonObject().apply {
                addProperty("mac", device.text("mac"))
                addProperty("ip", device.text("ip"))
                addProperty("deviceId", deviceId)
                add("recognition", recognition)
            })
        }
        return JsonObject().apply {
            add("networks", payload.get("networks"))
            add("devices", result)
        }
    }

    private fun JsonObject.text(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun status(code: Int, message: String) = JsonObject().apply {
        addProperty("status", code)
        addProperty("message", message)
    }

    private fun reply(exchange: HttpExchange, code: Int, body: JsonElement) {
        val bytes = Gson().toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
