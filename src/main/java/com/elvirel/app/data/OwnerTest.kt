package com.elvirel.app.data

import android.content.Context

/** The store owner sees the test builds in place of the released ones. */
object OwnerTest {
    fun isOwner(context: Context): Boolean = runCatching {
        HubAccount.accessFields(context)?.optJSONObject("owner")?.optBoolean("booleanValue") == true
    }.getOrDefault(false)

    /** Swaps in each newer test build that the private test feed (already fetched) holds. */
    fun withTestBuilds(apps: List<StoreApp>): List<StoreApp> {
        val tests = PrivateStore.held("test-apps.json")?.let(Catalog::parse).orEmpty().associateBy { it.id }
        return apps.map { app ->
            val t = tests[app.id]
            if (t != null && (Versions.isNewer(t.version, app.version) || t.build > app.build)) t.copy(test = true) else app
        }
    }
}
