// Stands in for the school server, which can't be had. It answers the app's ApiClass routes
// (api/Student, api/User, api/Teacher, api/Assistant, api/Coordinator and POST token) on 127.0.0.1
// from a small school held in memory, loaded fresh from stubs/seed.json at every start. Writes change
// that data, so later reads show them. Photos and notice files are generated placeholders.
// Only the JDK's HTTP server and Gson; no app class is used.
package schoolserver

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/** One API request: its JSON body (object, array, number or nothing), query and the caller. */
class Req(val body: JsonElement, val query: Map<String, String>, val user: JsonObject) {
    val obj: JsonObject get() = body as? JsonObject ?: JsonObject()
    val list: List<JsonObject> get() = (body as? com.google.gson.JsonArray)?.mapNotNull { it as? JsonObject } ?: emptyList()
    fun int(vararg keys: String) = obj.int(*keys)
    fun str(vararg keys: String) = obj.str(*keys)
    fun bool(vararg keys: String) = obj.bool(*keys)
}

/** Path -> handler; paths match without regard to case, as the school server's did. */
class Router {
    private val handlers = HashMap<String, (Req) -> JsonElement>()
    fun on(vararg paths: String, handler: (Req) -> JsonElement) { for (p in paths) handlers[p.lowercase()] = handler }
    fun find(path: String) = handlers[path.lowercase()]
}

class SchoolServer private constructor(private val http: HttpServer, private val store: Store) {
    val url: String = "http://127.0.0.1:${http.address.port}/"

    fun stop() = http.stop(0)

    /** A token for a seeded user, as POST token would give it (for tests that skip the login form). */
    fun tokenFor(userName: String): String = issue(store.rows("users").first { it.str("UserName").equals(userName, true) })

    companion object {
        // token -> user name. Kept for the JVM's lifetime, so a token stays good across restarts.
        private val tokens = ConcurrentHashMap<String, String>()
        private val random = SecureRandom()

        fun start(port: Int = 0): SchoolServer {
            val store = Store(JsonParser.parseString(seedText()).asJsonObject)
            val router = Router().apply { staffRoutes(store); classRoutes(store); testRoutes(store); planRoutes(store); parentRoutes(store) }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            http.createContext("/") { ex -> try { handle(ex, store, router) } finally { ex.close() } }
            http.start()
            return SchoolServer(http, store)
        }

        private fun seedText(): String {
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                val f = File(dir, "stubs/seed.json")
                if (f.isFile) return f.readText()
                dir = dir.parentFile
            }
            return SchoolServer::class.java.getResource("/seed.json")?.readText()
                ?: error("stubs/seed.json not found from ${File("").absolutePath}")
        }

        private fun issue(user: JsonObject): String {
            val bytes = ByteArray(24).also { random.nextBytes(it) }
            val token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
            tokens[token] = user.str("UserName")
            return token
        }

        private fun handle(ex: HttpExchange, store: Store, router: Router) {
            val path = ex.requestURI.path.trimStart('/')
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // The token route takes any HTTP method and never looks at the Content-Type, and the
            // form is parsed the same way whatever was sent; an OAuth 2 token endpoint (RFC 6749)
            // accepts only POST with an application/x-www-form-urlencoded body.
            if (path.equals("token", true)) return synchronized(store) { login(ex, store, text) }
            if (path.startsWith("files/") && ex.requestMethod == "GET") return sendFile(ex, path.substringAfterLast('/'))
            val handler = router.find(path)
                ?: return send(ex, 404, obj("Message" to "No HTTP resource was found that matches the request URI '$path'."))
            val user = caller(ex, store)
                ?: return send(ex, 401, obj("Message" to "Authorization has been denied for this request."))
            val body = try { if (text.isBlank()) JsonNull.INSTANCE else JsonParser.parseString(text) } catch (e: Exception) { JsonNull.INSTANCE }
            val query = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val reply = try {
                synchronized(store) { handler(Req(body, query, user)) }
            } catch (e: Exception) {
                failure("Could not process the request: $e")
            }
            send(ex, 200, reply)
        }

        /** The user of `Authorization: bearer <token>` (any case of the scheme), if the token was issued. */
        private fun caller(ex: HttpExchange, store: Store): JsonObject? {
            val header = ex.requestHeaders.getFirst("Authorization")?.trim() ?: return null
            if (!header.startsWith("bearer ", true)) return null
            val name = tokens[header.substring(7).trim()] ?: return null
            return store.rows("users").firstOrNull { it.str("UserName").equals(name, true) }
        }

        private fun login(ex: HttpExchange, store: Store, form: String) {
            val fields = form.split('&').filter { '=' in it }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            if (fields["grant_type"] != "password")
                return send(ex, 400, obj("error" to "unsupported_grant_type", "error_description" to "The grant type is not supported."))
            val user = store.rows("users").firstOrNull { it.str("UserName").equals(fields["username"] ?: "", true) }
            if (user == null || user.str("Password") != fields["password"])
                return send(ex, 400, obj("error" to "invalid_grant", "error_description" to "The user name or password is incorrect."))
            val tasks = user.ints("Tasks").mapNotNull { store.one("tasks", "Id", it) }
                .map { obj("Id" to it.int("Id"), "Name" to it.str("Name"), "ModuleName" to it.str("ModuleName")) }
            // The reply gives expires_in 86399, but nothing here checks a token's age, so a token
            // never lapses; under OAuth 2 a token stops working after expires_in seconds. This
            // reply is also sent without the Cache-Control: no-store header that RFC 6749 requires
            // on token responses.
            send(ex, 200, obj("access_token" to issue(user), "token_type" to "bearer", "expires_in" to 86399,
                "userName" to user.str("UserName"), "role" to user.str("Role"), "roles" to user.str("Role"),
                "AssociateTaks" to if (tasks.isEmpty()) "" else json(tasks).toString(),
                "UserId" to user.int("UserId").toString(), "EmployeeId" to user.int("EmployeeId").toString(), "Year" to store.year))
        }

        private fun send(ex: HttpExchange, code: Int, body: JsonElement) =
            sendBytes(ex, code, "application/json; charset=utf-8", body.toString().toByteArray(Charsets.UTF_8))

        private fun sendBytes(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
        }

        /** Placeholder files by extension: a solid picture, a one-page PDF, silent MP3 frames. */
        private fun sendFile(ex: HttpExchange, name: String) = when (name.substringAfterLast('.').lowercase()) {
            "png" -> sendBytes(ex, 200, "image/png", picture(name, "png"))
            "jpg", "jpeg" -> sendBytes(ex, 200, "image/jpeg", picture(name, "jpg"))
            "pdf" -> sendBytes(ex, 200, "application/pdf", pdf("Placeholder document $name"))
            "mp3" -> sendBytes(ex, 200, "audio/mpeg", ByteArray(417 * 8) { i -> frameByte(i % 417) })
            else -> sendBytes(ex, 200, "text/plain", "Placeholder file $name".toByteArray())
        }

        private fun picture(name: String, format: String): ByteArray {
            val img = BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB)
            img.createGraphics().apply { color = Color(0x404040 or (name.hashCode() and 0xBFBFBF)); fillRect(0, 0, 32, 32); dispose() }
            return ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()
        }

        // MPEG-1 layer III, 128 kbit/s, 44.1 kHz frame header; the rest of each 417-byte frame is silence.
        private fun frameByte(i: Int): Byte = when (i) { 0 -> 0xFF; 1 -> 0xFB; 2 -> 0x90; else -> 0 }.toByte()

        private fun pdf(text: String): ByteArray {
            val stream = "BT /F1 18 Tf 72 720 Td ($text) Tj ET"
            val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length ${stream.length} >>\nstream\n$stream\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
            val out = StringBuilder("%PDF-1.4\n")
            val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
            val xref = out.length
            out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
            offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
            out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
            return out.toString().toByteArray(Charsets.ISO_8859_1)
        }
    }
}

/** Runs the stand-in alone: `SchoolServerKt [port]` (default 8080) until killed. */
fun main(args: Array<String>) {
    val server = SchoolServer.start(args.firstOrNull()?.toIntOrNull() ?: 8080)
    println("School server stand-in at ${server.url}")
}
