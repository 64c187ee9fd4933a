// A test stand-in for the catalogue host, the Firestore REST documents API and the sign-in service, which cannot be reached here.
package com.elvirel.app.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.util.concurrent.Executors

/** One HTTP server on 127.0.0.1 doing the work of the three services, its state kept in memory. */
class StubServer(private val dataDir: File = File("stubs/data"), port: Int = 0) {
    private class Account(val uid: String, val email: String, val password: String, val name: String)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
    private val lock = Any()
    private val accounts = HashMap<String, Account>()       // lower-case email -> account
    private val tokens = HashMap<String, String>()          // idToken -> uid
    private val docs = LinkedHashMap<String, JSONObject>()  // "collection/id" -> {fields, createTime, updateTime}
    private val resets = ArrayList<String>()
    private val random = SecureRandom()

    /** When true, Firestore writes are refused as the security rules would refuse them. */
    @Volatile var refuseWrites = false
    val url: String get() = "http://127.0.0.1:${server.address.port}"
    val resetRequests: List<String> get() = synchronized(lock) { resets.toList() }

    init {
        server.executor = pool
        server.createContext("/") { handle(it) }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() {
        server.stop(0)
        pool.shutdown()
    }

    /** Adds an account and, unless [access] is null, its access/{uid} record. Returns the uid. */
    fun addAccount(email: String, password: String, name: String = "", access: String? = "ok", owner: Boolean = false): String {
        val uid = create(email, password, name)?.uid ?: throw IllegalArgumentException("$email exists")
        if (access != null) put("access/$uid", accessFields(access, owner))
        return uid
    }

    fun setAccess(uid: String, status: String) {
        synchronized(lock) { put("access/$uid", accessFields(status, ownerOf(uid))) }
    }

    /** The "fields" of every document stored directly in [collection]. */
    fun documents(collection: String): List<JSONObject> =
        inCollection(collection).map { JSONObject(it.second.getJSONObject("fields").toString()) }

    // ----- routing -------------------------------------------------------------------------

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            when {
                path.startsWith("/v1/accounts:") && ex.requestMethod == "POST" -> account(ex, path.substringAfter(':'))
                path.startsWith("/v1/projects/") -> firestore(ex, path)
                ex.requestMethod == "GET" -> file(ex, path)
                else -> reply(ex, 405, error(405, "METHOD_NOT_ALLOWED", "${ex.requestMethod} $path"))
            }
        } catch (e: JSONException) {
            runCatching { reply(ex, 400, error(400, "INVALID_ARGUMENT", e.message ?: "bad JSON")) }
        } catch (e: Exception) {
            runCatching { reply(ex, 500, error(500, "INTERNAL", e.toString())) }
        } finally {
            ex.close()
        }
    }

    // ----- catalogue -----------------------------------------------------------------------

    private fun file(ex: HttpExchange, path: String) {
        val root = dataDir.canonicalFile
        val f = File(root, path.trimStart('/')).canonicalFile
        if (!f.isFile || !f.path.startsWith(root.path + File.separator)) return reply(ex, 404, error(404, "NOT_FOUND", path))
        if (f.name in PRIVATE && !isOwner(bearer(ex))) return reply(ex, 403, error(403, "PERMISSION_DENIED", "Owners only."))
        ex.responseHeaders.set("Content-Type", TYPES[f.extension] ?: "application/octet-stream")
        ex.sendResponseHeaders(200, f.length())
        f.inputStream().use { it.copyTo(ex.responseBody) }
    }

    private fun isOwner(token: String?): Boolean = synchronized(lock) { tokens[token]?.let(::ownerOf) == true }

    private fun ownerOf(uid: String): Boolean = synchronized(lock) {
        docs["access/$uid"]?.getJSONObject("fields")?.optJSONObject("owner")?.optBoolean("booleanValue") == true
    }

    // ----- sign-in -------------------------------------------------------------------------

    private fun account(ex: HttpExchange, action: String) {
        val body = JSONObject(text(ex).ifBlank { "{}" })
        val email = body.optString("email").trim()
        val password = body.optString("password")
        val fail = { message: String -> reply(ex, 400, error(400, "INVALID_ARGUMENT", message)) }
        if (action !in ACTIONS) return reply(ex, 404, error(404, "NOT_FOUND", action))
        if (!EMAIL.matches(email)) return fail("INVALID_EMAIL")
        val known = synchronized(lock) { accounts[email.lowercase()] }
        when (action) {
            "signInWithPassword" -> when {
                known == null -> fail("EMAIL_NOT_FOUND")
                known.password != password -> fail("INVALID_PASSWORD")
                else -> reply(ex, 200, session(known))
            }
            "signUp" -> {
                if (password.length < 6) return fail("WEAK_PASSWORD")
                val made = create(email, password, body.optString("displayName")) ?: return fail("EMAIL_EXISTS")
                reply(ex, 200, session(made))
            }
            else -> {
                if (body.optString("requestType") != "PASSWORD_RESET") return fail("INVALID_REQ_TYPE")
                if (known == null) return fail("EMAIL_NOT_FOUND")
                synchronized(lock) { resets.add(known.email) }
                reply(ex, 200, JSONObject().put("email", known.email))
            }
        }
    }

    private fun create(email: String, password: String, name: String): Account? = synchronized(lock) {
        if (accounts.containsKey(email.lowercase())) return null
        Account(newId(28), email, password, name).also { accounts[email.lowercase()] = it }
    }

    private fun session(a: Account): JSONObject {
        val token = newId(40)
        synchronized(lock) { tokens[token] = a.uid }
        return JSONObject().put("localId", a.uid).put("email", a.email).put("displayName", a.name)
            .put("idToken", token).put("expiresIn", "3600")
    }

    // ----- Firestore -----------------------------------------------------------------------

    private fun firestore(ex: HttpExchange, path: String) {
        val m = DOCS.matchEntire(path) ?: return reply(ex, 404, error(404, "NOT_FOUND", path))
        if (synchronized(lock) { tokens[bearer(ex)] } == null) {
            return reply(ex, 401, error(401, "UNAUTHENTICATED", "Missing or invalid authentication."))
        }
        val prefix = "projects/${m.groupValues[1]}/databases/(default)/documents/"
        val rest = m.groupValues[2].trim('/')
        // Google's APIs take PATCH as a POST with this header (HttpURLConnection has no PATCH).
        val method = ex.requestMethod
        if (rest.endsWith(":runQuery") && method == "POST") return runQuery(ex, prefix, rest.removeSuffix(":runQuery").trim('/'))
        val parts = rest.split('/')
        if (rest.isEmpty() || parts.any { it.isEmpty() }) return reply(ex, 400, error(400, "INVALID_ARGUMENT", path))
        val isDoc = parts.size % 2 == 0
        if (refuseWrites && method != "GET") {
            return reply(ex, 403, error(403, "PERMISSION_DENIED", "Missing or insufficient permissions."))
        }
        when {
            isDoc && method == "GET" -> {
                val d = synchronized(lock) { docs[rest] }
                    ?: return reply(ex, 404, error(404, "NOT_FOUND", "Document \"$prefix$rest\" not found."))
                reply(ex, 200, render(prefix, rest, d))
            }
            isDoc && method == "PATCH" -> reply(ex, 200, render(prefix, rest, put(rest, fieldsOf(ex))))
            isDoc && method == "DELETE" -> { synchronized(lock) { docs.remove(rest) }; reply(ex, 200, JSONObject()) }
            !isDoc && method == "POST" -> {
                val at = "$rest/${newId(20)}"
                reply(ex, 200, render(prefix, at, put(at, fieldsOf(ex))))
            }
            !isDoc && method == "GET" -> {
                val list = JSONArray()
                inCollection(rest).forEach { list.put(render(prefix, it.first, it.second)) }
                reply(ex, 200, if (list.length() == 0) JSONObject() else JSONObject().put("documents", list))
            }
            else -> reply(ex, 405, error(405, "METHOD_NOT_ALLOWED", "$method $path"))
        }
    }

    // structuredQuery: from[0].collectionId, an optional single fieldFilter EQUAL, limit.
    private fun runQuery(ex: HttpExchange, prefix: String, parent: String) {
        val q = JSONObject(text(ex)).getJSONObject("structuredQuery")
        val collection = q.getJSONArray("from").getJSONObject(0).getString("collectionId")
        val where = q.optJSONObject("where")
        val filter = where?.optJSONObject("fieldFilter")
        if (where != null && (filter == null || filter.optString("op") != "EQUAL")) {
            return reply(ex, 400, error(400, "INVALID_ARGUMENT", "Only a single EQUAL fieldFilter is supported."))
        }
        val field = filter?.getJSONObject("field")?.getString("fieldPath")
        val want = filter?.getJSONObject("value")
        val readTime = Instant.now().toString()
        val rows = JSONArray()
        inCollection(if (parent.isEmpty()) collection else "$parent/$collection")
            .filter { field == null || matches(it.second.getJSONObject("fields").optJSONObject(field), want!!) }
            .take(q.optInt("limit", Int.MAX_VALUE))
            .forEach { rows.put(JSONObject().put("document", render(prefix, it.first, it.second)).put("readTime", readTime)) }
        if (rows.length() == 0) rows.put(JSONObject().put("readTime", readTime))
        reply(ex, 200, rows)
    }

    private fun matches(have: JSONObject?, want: JSONObject): Boolean =
        have != null && want.keys().asSequence().all { have.opt(it)?.toString() == want.opt(it).toString() }

    private fun put(path: String, fields: JSONObject): JSONObject = synchronized(lock) {
        val now = Instant.now().toString()
        JSONObject().put("fields", fields).put("createTime", docs[path]?.optString("createTime") ?: now)
            .put("updateTime", now).also { docs[path] = it }
    }

    private fun inCollection(collection: String): List<Pair<String, JSONObject>> = synchronized(lock) {
        docs.entries.filter { it.key.substringBeforeLast('/') == collection }.map { it.key to it.value }
    }

    private fun render(prefix: String, path: String, d: JSONObject) = JSONObject().put("name", prefix + path)
        .put("fields", d.getJSONObject("fields"))
        .put("createTime", d.getString("createTime")).put("updateTime", d.getString("updateTime"))

    private fun fieldsOf(ex: HttpExchange) = JSONObject(text(ex).ifBlank { "{}" }).optJSONObject("fields") ?: JSONObject()

    private fun accessFields(status: String, owner: Boolean) = JSONObject()
        .put("status", JSONObject().put("stringValue", status)).put("owner", JSONObject().put("booleanValue", owner))

    // ----- plumbing ------------------------------------------------------------------------

    private fun bearer(ex: HttpExchange): String? =
        ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.substring(7)?.trim()

    private fun text(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun newId(n: Int) = String(CharArray(n) { ALNUM[random.nextInt(ALNUM.length)] })

    private fun error(code: Int, status: String, message: String) =
        JSONObject().put("error", JSONObject().put("code", code).put("status", status).put("message", message))

    private fun reply(ex: HttpExchange, code: Int, body: Any) {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        const val ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
        val DOCS = Regex("/v1/projects/([^/]+)/databases/\\(default\\)/documents(.*)")
        val ACTIONS = setOf("signInWithPassword", "signUp", "sendOobCode")
        val PRIVATE = setOf("test-apps.json", "admin-apps.json")
        val TYPES = mapOf(
            "json" to "application/json", "svg" to "image/svg+xml", "png" to "image/png",
            "apk" to "application/vnd.android.package-archive",
        )
    }
}
