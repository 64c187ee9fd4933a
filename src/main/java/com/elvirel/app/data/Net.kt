package com.elvirel.app.data

import java.io.IOException

object Net {
    /** Points [u] at the `apphub.server` host when that property is set. */
    fun url(u: String): String {
        val server = System.getProperty("apphub.server")?.trimEnd('/')
        if (server.isNullOrBlank()) return u
        val start = u.indexOf("://").let { if (it < 0) 0 else it + 3 }
        val rest = u.substring(start).indexOfFirst { it == '/' || it == '?' }
        return if (rest < 0) server else server + u.substring(start + rest)
    }

    /** GET through [HubAccount.http]; a failed status is an IOException. */
    fun fetchText(url: String): String {
        val (code, body) = HubAccount.http("GET", url)
        if (code >= 400) throw IOException("HTTP $code")
        return body
    }
}
