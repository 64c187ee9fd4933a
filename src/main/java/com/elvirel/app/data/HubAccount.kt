package com.elvirel.app.data

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/** The AppHub account: sign-in service, the saved session, the access record and the Cable sign-in. */
object HubAccount {
    data class User(val uid: String, val email: String, val name: String)

    enum class Access { OK, WAITING, BLOCKED }

    /** An error reply from the sign-in service; [code] is its message, e.g. INVALID_PASSWORD. */
    class ServiceError(val code: String) : IOException(code)

    /** Account type of the NextGen Cable app's sign-in (AccountManager). */
    const val CABLE_TYPE = "com.samplebroadband.cable"

    private const val KEY = "AIzaSy-apphub" // placeholder API key
    private const val AUTH = "https://identitytoolkit.googleapis.com/v1/"
    private const val BASE = "https://firestore.googleapis.com/v1/projects/your-project-id/databases/(default)/documents"
    private const val OOPS = "Something went wrong. Please try again."

    private val client = OkHttpClient.Builder().callTimeout(15, TimeUnit.SECONDS).build()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("hub_account", Context.MODE_PRIVATE)

    fun user(ctx: Context): User? {
        val p = prefs(ctx)
        val uid = p.getString("uid", null) ?: return null
        return User(uid, p.getString("email", null).orEmpty(), p.getString("name", null).orEmpty())
    }

    fun token(ctx: Context): String? = prefs(ctx).getString("token", null)

    fun viaCable(ctx: Context): Boolean = prefs(ctx).getBoolean("viaCable", false)

    fun signIn(ctx: Context, email: String, password: String) = save(
        ctx,
        call(
            "accounts:signInWithPassword",
            JSONObject().put("email", email.trim()).put("password", password).put("returnSecureToken", true),
        ),
    )

    fun signUp(ctx: Context, name: String, email: String, password: String) = save(
        ctx,
        call(
            "accounts:signUp",
            JSONObject().put("email", email.trim()).put("password", password)
                .put("displayName", name.trim()).put("returnSecureToken", true),
        ),
    )

    fun sendReset(email: String) {
        call("accounts:sendOobCode", JSONObject().put("requestType", "PASSWORD_RESET").put("email", email.trim()))
    }

    /** Forgets the whole session, including the permission to adopt the Cable sign-in. */
    fun signOut(ctx: Context) {
        prefs(ctx).edit().clear().apply()
    }

    /** Reads the access record; offline it falls back to the last known answer. */
    fun access(ctx: Context): Access {
        val p = prefs(ctx)
        val a = try {
            when (accessFields(ctx)?.optJSONObject("status")?.optString("stringValue")) {
                "ok" -> Access.OK
                "blocked" -> Access.BLOCKED
                else -> Access.WAITING
            }
        } catch (e: IOException) {
            return runCatching { Access.valueOf(p.getString("access", null)!!) }.getOrDefault(Access.WAITING)
        }
        p.edit().putString("access", a.name).apply()
        return a
    }

    /** The fields of access/{uid}, or null when there is no such document. */
    internal fun accessFields(ctx: Context): JSONObject? {
        val uid = user(ctx)?.uid ?: throw IOException("Not signed in")
        val r = http("GET", "$BASE/access/$uid", token = token(ctx) ?: throw IOException("Not signed in"))
        if (r.first == 404) return null
        if (r.first !in 200..299) throw IOException("HTTP ${r.first}")
        return runCatching { JSONObject(r.second).optJSONObject("fields") }.getOrNull() ?: JSONObject()
    }

    fun message(e: Throwable): String = when (e) {
        is ServiceError -> when (e.code) {
            "EMAIL_NOT_FOUND" -> "No account uses that email."
            "INVALID_PASSWORD" -> "Wrong password. Try again or reset it."
            "EMAIL_EXISTS" -> "That email already has an account. Sign in instead."
            "WEAK_PASSWORD" -> "Use at least 6 characters for your password."
            "INVALID_EMAIL" -> "That email doesn't look right."
            else -> OOPS
        }
        is IllegalStateException -> e.message ?: OOPS
        is IOException -> "No internet connection. Check it and try again."
        else -> OOPS
    }

    // ----- NextGen Cable ------------------------------------------------------------------

    private fun cable(ctx: Context): Account? = AccountManager.get(ctx).getAccountsByType(CABLE_TYPE).firstOrNull()

    fun cableEmail(ctx: Context): String? = cable(ctx)?.name

    /** Signs in with the Cable app's account; false when there is none. */
    fun useCable(ctx: Context): Boolean {
        val a = cable(ctx) ?: return false
        signIn(ctx, a.name, AccountManager.get(ctx).getPassword(a).orEmpty())
        prefs(ctx).edit().putBoolean("viaCable", true).putBoolean("cableAllowed", true).apply()
        return true
    }

    fun mayUseCable(ctx: Context): Boolean = prefs(ctx).getBoolean("cableAllowed", false) && cable(ctx) != null

    fun fromCable(ctx: Context): Boolean = runCatching { useCable(ctx) }.getOrDefault(false)

    // ----- plumbing -----------------------------------------------------------------------

    /** One request; returns the status code and the reply text. Throws IOException when offline. */
    fun http(method: String, url: String, body: String? = null, token: String? = null): Pair<Int, String> {
        val req = Request.Builder().url(Net.url(url))
            .method(method, body?.toRequestBody("application/json; charset=utf-8".toMediaType()))
        if (token != null) req.header("Authorization", "Bearer $token")
        client.newCall(req.build()).execute().use { return it.code to it.body?.string().orEmpty() }
    }

    // POSTs to the sign-in service; an error reply becomes a ServiceError.
    private fun call(path: String, body: JSONObject): JSONObject {
        val r = http("POST", "$AUTH$path?key=$KEY", body.toString())
        val reply = runCatching { JSONObject(r.second) }.getOrElse { JSONObject() }
        if (r.first !in 200..299) {
            throw ServiceError(reply.optJSONObject("error")?.optString("message")?.substringBefore(" ") ?: "HTTP ${r.first}")
        }
        return reply
    }

    private fun save(ctx: Context, r: JSONObject) {
        prefs(ctx).edit()
            .putString("uid", r.getString("localId"))
            .putString("email", r.optString("email"))
            .putString("name", r.optString("displayName"))
            .putString("token", r.getString("idToken"))
            .putBoolean("viaCable", false)
            .remove("access")
            .apply()
    }
}
