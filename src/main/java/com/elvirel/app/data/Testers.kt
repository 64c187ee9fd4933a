/*
 * Uses Firestore's REST API to enrol the signed-in account as a tester, post structured tester
 * reports and app flags, and read back the account's tester status. Each network action first gets
 * the user and token from HubAccount and throws NotSignedIn when either is missing. It then builds
 * a typed-field Firestore JSON document with the builder helpers, sends it through HubAccount.http
 * and maps a failing status through failOn. Status is cached in the "tester" SharedPreferences
 * under the account's uid: check, join and sendReport write it, and saved reads it. message turns
 * any thrown error into text for the user.
 */
package com.elvirel.app.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Tester program and app reports. Testers send structured feedback on apps, and anyone
 * signed in can flag an app. Everything is stored as Firestore documents.
 */
object Testers {
    /**
     * Holds the tester flag and the running number of reports this account has sent.
     */
    data class Status(val tester: Boolean, val reports: Int)

    class NotSignedIn : IOException("Sign in to AppHub first.")
    /** Thrown when the server refuses the write (HTTP 403 or PERMISSION_DENIED). */
    class NotOpenYet : IOException("Opens very soon. Please try again in a little while.")

    /**
     * These are the accepted flag reasons; appReportDocument stores any other value as "other".
     */
    val REASONS = listOf("harmful", "fake", "broken", "other")
    /**
     * These are character caps applied after trimming: MAX_TEXT covers worked, broke and
     * app-report text, and MAX_ANSWER covers each of up to three answers.
     */
    const val MAX_TEXT = 1000
    const val MAX_ANSWER = 500

    /**
     * This is the root documents path; collection names and ":runQuery" are appended to it.
     */
    private const val BASE = "https://firestore.googleapis.com/v1/projects/your-project-id/databases/(default)/documents"

    private fun prefs(context: Context) = context.getSharedPreferences("tester", Context.MODE_PRIVATE)

    /** Locally saved status for the signed-in account, or null when there is none. */
    fun saved(context: Context): Status? {
        val p = prefs(context)
        val uid = HubAccount.user(context)?.uid ?: return null
        // Returns null when nothing was ever cached or the cache belongs to another uid. Because
        // the current uid is the default, a record with no "uid" key is accepted for the current
        // account.
        if (!p.contains("tester") || p.getString("uid", uid) != uid) return null
        return Status(p.getBoolean("tester", false), p.getInt("reports", 0))
    }

    /**
     * Writes all three keys in one apply(), so saved() sees the new values in memory at once while
     * the disk write finishes in the background.
     */
    private fun save(context: Context, uid: String, s: Status) {
        prefs(context).edit()
            .putString("uid", uid)
            .putBoolean("tester", s.tester)
            .putInt("reports", s.reports)
            .apply()
    }

    /** Reads the tester record and this account's report count from the server. */
    fun check(context: Context): Status {
        val me = HubAccount.user(context) ?: throw NotSignedIn()
        val token = HubAccount.token(context) ?: throw NotSignedIn()
        // A GET on the account's own tester document is the membership test: any 2xx means the
        // document exists and the account is a tester, 404 means it has not joined, and 403 means
        // the server refused access.
        val read = HubAccount.http("GET", "$BASE/testers/${me.uid}", token = token)
        val tester = when {
            read.first in 200..299 -> true
            read.first == 404 -> false
            read.first == 403 -> throw NotOpenYet()
            else -> throw IOException("HTTP ${read.first}")
        }
        val reports = if (tester) {
            // If the count query fails, the cached count is used, then 0, so a query error never
            // fails the whole check.
            runCatching { countReports(token, me.uid) }.getOrElse { saved(context)?.reports ?: 0 }
        } else 0
        val s = Status(tester, reports)
        save(context, me.uid, s)
        return s
    }

    /** Joins as a tester. */
    fun join(context: Context, isTv: Boolean): Status {
        val me = HubAccount.user(context) ?: throw NotSignedIn()
        val token = HubAccount.token(context) ?: throw NotSignedIn()
        // A PATCH to a document path creates or replaces that document, so joining again rewrites
        // the same record with a fresh joined time.
        val body = testerDocument(me.uid, me.email, me.name, listOf(if (isTv) "tv" else "phone"), now())
        val r = HubAccount.http("PATCH", "$BASE/testers/${me.uid}", body.toString(), token)
        failOn(r.first, r.second)
        // Keeps any report count already cached instead of resetting it.
        val s = Status(true, saved(context)?.reports ?: 0)
        save(context, me.uid, s)
        return s
    }

    /** Sends one structured report. Returns the locally kept running count. */
    fun sendReport(
        context: Context,
        app: StoreApp,
        stars: Int,
        worked: String,
        broke: String,
        answers: List<String>,
        isTv: Boolean,
    ): Int {
        val me = HubAccount.user(context) ?: throw NotSignedIn()
        val token = HubAccount.token(context) ?: throw NotSignedIn()
        val body = reportDocument(
            app.id, me.uid, app.developerUid, app.version, stars, worked, broke, answers,
            if (isTv) "tv" else "phone", now(),
        )
        val r = HubAccount.http("POST", "$BASE/testerReports", body.toString(), token)
        failOn(r.first, r.second)
        // The count is kept locally and not re-read from the server: after the server accepts the
        // POST, a cached 4 becomes 5, and a missing cache gives 1.
        val count = (saved(context)?.reports ?: 0) + 1
        save(context, me.uid, Status(true, count))
        return count
    }

    /** Flags an app with a reason and free text. */
    fun reportApp(context: Context, app: StoreApp, reason: String, text: String) {
        val me = HubAccount.user(context) ?: throw NotSignedIn()
        val token = HubAccount.token(context) ?: throw NotSignedIn()
        val body = appReportDocument(app.id, me.uid, reason, text, now())
        val r = HubAccount.http("POST", "$BASE/appReports", body.toString(), token)
        failOn(r.first, r.second)
    }

    /** A short user-facing message for any Throwable. */
    fun message(e: Throwable): String = when {
        e is NotOpenYet -> e.message ?: ""
        e is NotSignedIn -> e.message ?: ""
        // Errors raised here carry "HTTP <code>", so they read as a failed request; any other
        // IOException is treated as a connection problem.
        e is IOException -> if (e.message.orEmpty().contains("HTTP")) "That didn't go through. Please try again."
        else "No internet connection. Check it and try again."
        else -> "That didn't go through. Please try again."
    }

    // ----- Firestore document builders ----------------------------------------------------

    fun device(isTv: Boolean): String = if (isTv) "tv" else "phone"

    /**
     * Email and name are cut to 200 and 80 characters, and active is always written as true.
     */
    fun testerDocument(uid: String, email: String, name: String, platforms: List<String>, time: String): JSONObject =
        fields(
            JSONObject()
                .put("uid", str(uid))
                .put("email", str(email.take(200)))
                .put("name", str(name.take(80)))
                .put("platforms", list(platforms))
                .put("joined", JSONObject().put("timestampValue", time))
                .put("active", JSONObject().put("booleanValue", true)),
        )

    /**
     * Stars are clamped to 1..5, so 0 becomes 1 and 7 becomes 5. The value is sent as a string
     * because Firestore's JSON form of integerValue is a string. Only the first three answers are
     * kept.
     */
    fun reportDocument(
        appId: String,
        uid: String,
        devUid: String,
        version: String,
        stars: Int,
        worked: String,
        broke: String,
        answers: List<String>,
        device: String,
        time: String,
    ): JSONObject = fields(
        JSONObject()
            .put("appId", str(appId))
            .put("uid", str(uid))
            .put("devUid", str(devUid))
            .put("version", str(version.take(40)))
            .put("stars", JSONObject().put("integerValue", stars.coerceIn(1, 5).toString()))
            .put("worked", str(worked.trim().take(MAX_TEXT)))
            .put("broke", str(broke.trim().take(MAX_TEXT)))
            .put("answers", list(answers.take(3).map { it.trim().take(MAX_ANSWER) }))
            .put("device", str(device))
            .put("at", JSONObject().put("timestampValue", time)),
    )

    fun appReportDocument(appId: String, uid: String, reason: String, text: String, time: String): JSONObject =
        fields(
            JSONObject()
                .put("appId", str(appId))
                .put("uid", str(uid))
                .put("reason", str(if (reason in REASONS) reason else "other"))
                .put("text", str(text.trim().take(MAX_TEXT)))
                .put("at", JSONObject().put("timestampValue", time)),
        )

    /** Counts the documents in a runQuery reply. */
    fun countDocuments(runQueryAnswer: String): Int {
        // A runQuery reply is a JSON array of result rows, and only rows with a "document" key are
        // counted. A reply with no matches, such as a single row holding only a readTime,
        // therefore yields 0.
        val rows = JSONArray(runQueryAnswer)
        var n = 0
        for (i in 0 until rows.length()) if (rows.optJSONObject(i)?.has("document") == true) n++
        return n
    }

    // ----- plumbing -----------------------------------------------------------------------

    private fun countReports(token: String, uid: String): Int {
        // Filters testerReports on uid equal to this account, selects only appId to keep the rows
        // small, and limits the result to 1000 rows, so the count never goes above 1000.
        val query = JSONObject()
            .put("structuredQuery", JSONObject()
                .put("from", JSONArray().put(JSONObject().put("collectionId", "testerReports")))
                .put("where", JSONObject().put("fieldFilter", JSONObject()
                    .put("field", JSONObject().put("fieldPath", "uid"))
                    .put("op", "EQUAL")
                    .put("value", str(uid))))
                .put("select", JSONObject().put("fields", JSONArray().put(JSONObject().put("fieldPath", "appId"))))
                .put("limit", 1000))
        val r = HubAccount.http(
            "POST",
            "$BASE:runQuery",
            query.toString(), token,
        )
        if (r.first !in 200..299) throw IOException("HTTP ${r.first}")
        return countDocuments(r.second)
    }

    /**
     * A 2xx returns normally. A 403, or any body containing PERMISSION_DENIED, becomes NotOpenYet;
     * anything else becomes an IOException with "HTTP <code>", which message() recognises.
     */
    private fun failOn(code: Int, body: String) {
        if (code in 200..299) return
        if (code == 403 || body.contains("PERMISSION_DENIED")) throw NotOpenYet()
        throw IOException("HTTP $code")
    }

    private fun fields(f: JSONObject) = JSONObject().put("fields", f)

    private fun str(s: String) = JSONObject().put("stringValue", s)

    /**
     * Wraps each string as a stringValue inside an arrayValue; an empty list gives an empty values
     * array.
     */
    private fun list(items: List<String>): JSONObject = JSONObject().put(
        "arrayValue",
        JSONObject().put("values", JSONArray().apply { items.forEach { put(str(it)) } }),
    )

    /**
     * Produces an RFC 3339 UTC timestamp with milliseconds, the form timestampValue takes, and
     * builds a new formatter on each call.
     */
    private fun now(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}
