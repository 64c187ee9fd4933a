package com.elvirel.app.data

import org.json.JSONArray
import org.json.JSONObject

/** Parses a catalogue feed: a JSON array of apps. */
object Catalog {
    fun parse(json: String): List<StoreApp> {
        val rows = JSONArray(json)
        return (0 until rows.length()).mapNotNull { rows.optJSONObject(it)?.let(::app) }
    }

    private fun app(o: JSONObject) = StoreApp(
        id = o.optString("id"),
        name = o.optString("name"),
        packageName = o.optString("packageName"),
        version = o.optString("version"),
        build = o.optLong("build"),
        tagline = o.optString("tagline"),
        description = o.optString("description"),
        icon = o.optString("icon"),
        screenshots = strings(o, "screenshots"),
        apkUrl = url(o, "apkUrl"),
        webUrl = url(o, "webUrl"),
        forTv = o.optBoolean("forTv"),
        forPhone = o.optBoolean("forPhone"),
        forPc = o.optBoolean("forPc"),
        isGame = o.optBoolean("isGame"),
        test = o.optBoolean("test"),
        store = o.optString("store"),
        platforms = strings(o, "platforms"),
        devApp = o.optBoolean("devApp"),
        developerName = o.optString("developerName"),
        developerUid = o.optString("developerUid"),
        checked = o.optBoolean("checked"),
        questions = strings(o, "questions"),
        storeStatus = o.optString("storeStatus"),
        whatsNew = o.optString("whatsNew"),
        versions = o.optJSONArray("versions")?.let { a ->
            (0 until a.length()).mapNotNull { a.optJSONObject(it) }.map {
                VersionNote(it.optString("version"), it.optString("date"), it.optString("notes"))
            }
        }.orEmpty(),
        decision = o.optString("decision"),
        pending = o.optBoolean("pending"),
        lastStatus = o.optString("lastStatus"),
    )

    private fun strings(o: JSONObject, key: String): List<String> =
        o.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.optString(it) } }.orEmpty()

    // Missing, null or blank links are null.
    private fun url(o: JSONObject, key: String): String? =
        if (o.isNull(key)) null else o.optString(key).takeIf { it.isNotBlank() }
}
