package com.elvirel.app.data

import android.content.Context
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/** The owner's decisions on test builds, stored as Firestore documents testDecisions/{appId}. */
object TestDecisions {
    class NotSignedIn : IOException("Sign in to AppHub first.")

    private const val BASE = "https://firestore.googleapis.com/v1/projects/your-project-id/databases/(default)/documents"

    // Decisions saved this session: app id → decision and status line.
    private val saved = ConcurrentHashMap<String, Pair<String, String>>()

    fun withStatus(apps: List<StoreApp>): List<StoreApp> = apps.map { app ->
        val s = saved[app.id]
        if (s != null) app.copy(decision = s.first, pending = false, lastStatus = s.second)
        else app.copy(
            pending = app.decision.isBlank(),
            lastStatus = if (app.decision.isBlank()) "" else statusLine(app.decision, "", null),
        )
    }

    fun save(context: Context, app: StoreApp, decision: String, note: String) {
        val me = HubAccount.user(context) ?: throw NotSignedIn()
        val token = HubAccount.token(context) ?: throw NotSignedIn()
        val fields = JSONObject()
            .put("decision", str(decision))
            .put("note", str(note))
            .put("uid", str(me.uid))
            .put("version", str(app.version))
            .put("build", JSONObject().put("integerValue", app.build.toString()))
            .put("at", JSONObject().put("timestampValue", now()))
        val url = "$BASE/testDecisions/${app.id.removePrefix("test:")}"
        val r = HubAccount.http("PATCH", url, JSONObject().put("fields", fields).toString(), token)
        if (r.first !in 200..299) throw IOException("HTTP ${r.first}")
        saved[app.id] = decision to statusLine(decision, note, null)
    }

    fun statusLine(decision: String, note: String, at: String?): String =
        (if (decision == "publish") "Published" else decision.replaceFirstChar { it.uppercase() }) +
            (if (note.isNotBlank()) ": $note" else "") +
            (if (at != null) " · $at" else "")

    private fun str(s: String) = JSONObject().put("stringValue", s)

    private fun now(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}
