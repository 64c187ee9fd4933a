package com.elvirel.app.data

import android.content.Context
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** Owner-only feeds, fetched with the account's token and kept in memory only. */
object PrivateStore {
    private val texts = ConcurrentHashMap<String, String>()

    fun list(context: Context, name: String, url: String): String {
        val token = HubAccount.token(context) ?: throw IOException("Not signed in")
        val r = HubAccount.http("GET", url, token = token)
        if (r.first !in 200..299) throw IOException("HTTP ${r.first}")
        texts[name] = r.second
        return r.second
    }

    /** The text last fetched under [name], if any. */
    internal fun held(name: String): String? = texts[name]

    fun forget() = texts.clear()
}
