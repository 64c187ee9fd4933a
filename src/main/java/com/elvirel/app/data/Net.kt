package com.elvirel.app.data

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object Net {
    /** Points [u] at the `apphub.server` host when that property is set. */
    fun url(u: String): String {
        val server = System.getProperty("apphub.server")?.trimEnd('/')
        if (server.isNullOrBlank()) return u
        val start = u.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val rest = u.substring(start).indexOfFirst { it == '/' || it == '?' }
        return if (rest < 0) server else server + u.substring(start + rest)
    }

    fun fetchText(url: String): String {
        val c = URL(url(url)).openConnection() as HttpURLConnection
        c.connectTimeout = 15_000
        c.readTimeout = 15_000
        try {
            if (c.responseCode >= 400) throw IOException("HTTP ${c.responseCode}")
            return c.inputStream.bufferedReader().use { it.readText() }
        } finally {
            c.disconnect()
        }
    }
}
