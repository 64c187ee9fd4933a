/*
 * Loads the store's app catalogs: it reads cached stable and dev lists from the app's files
 * directory, fetches fresh copies over the network, parses them with Catalog and writes the raw
 * text back to those files. It also merges an owner-only test catalog with an admin catalog. The
 * cache readers run synchronously and turn any error into an empty list, while the fetching
 * methods switch to Dispatchers.IO.
 */
package com.elvirel.app.data

import android.content.Context
import android.content.pm.ApplicationInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class StoreRepository(context: Context) {
    private val appContext = context.applicationContext
    private val cache = File(appContext.filesDir, "apps.json")
    private val devCache = File(appContext.filesDir, "dev-apps.json")

    companion object {
        private const val stable = "https://catalog.example/apps.json"
        private const val devFeed = "https://catalog.example/dev-apps.json"
        private const val localDevFeed = "qa-dev-apps.json"
        private const val testFeed = "test-apps.json"
        private const val adminFeed = "admin-apps.json"
    }

    /**
     * A missing file, a read failure or a parse failure each yields an empty list.
     */
    fun cached(): List<StoreApp> = runCatching {
        if (cache.exists()) Catalog.parse(cache.readText()) else emptyList()
    }.getOrDefault(emptyList())

    fun cachedDev(): List<StoreApp> = runCatching {
        if (devCache.exists()) Catalog.parse(devCache.readText()) else emptyList()
    }.getOrDefault(emptyList())

    // A local dev catalog file is only honoured in debuggable builds.
    private fun readLocalDevCatalog(): List<StoreApp>? {
        val file = File(appContext.filesDir, localDevFeed)
        // Returns null unless the build is debuggable and the file exists. A parse failure returns
        // an empty list, and devApps returns that list without going to the network.
        if (appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0 || !file.exists()) return null
        return runCatching { Catalog.parse(file.readText()) }.getOrDefault(emptyList())
    }

    suspend fun devApps(): List<StoreApp> = withContext(Dispatchers.IO) {
        readLocalDevCatalog()?.let { return@withContext it }
        val remote = runCatching {
            // The timestamp query parameter makes every request URL distinct.
            val raw = Net.fetchText("$devFeed?t=${System.currentTimeMillis()}")
            val apps = Catalog.parse(raw)
            // A failed cache write is ignored, so the parsed apps are still returned.
            runCatching { devCache.writeText(raw) }
            apps
        }
        if (remote.isSuccess) remote.getOrThrow()
        else {
            // Any fetch or parse failure deletes the dev cache, so cachedDev then returns an empty
            // list.
            runCatching { devCache.delete() }
            emptyList()
        }
    }

    suspend fun refresh(): List<StoreApp> = withContext(Dispatchers.IO) {
        // Unlike devApps, fetch and parse errors here propagate to the caller.
        val raw = Net.fetchText("$stable?t=${System.currentTimeMillis()}")
        val apps = Catalog.parse(raw)
        // An empty parsed list leaves the existing cache untouched.
        if (apps.isNotEmpty()) runCatching { cache.writeText(raw) }
        if (OwnerTest.isOwner(appContext)) runCatching {
            // If the merge throws, the plain parsed list is returned instead.
            OwnerTest.withTestBuilds(apps)
        }.getOrDefault(apps) else apps
    }

    // Owner-only: merges the private test catalog (marked as test builds) with the admin catalog.
    suspend fun admin(): List<StoreApp>? = withContext(Dispatchers.IO) {
        if (!OwnerTest.isOwner(appContext)) return@withContext null
        val version = "?t=${System.currentTimeMillis()}"
        // Each test entry gets a "test:" id prefix and the test flag. A non-blank storeStatus is
        // placed before whatsNew, separated by a blank line, and blank parts are dropped.
        val storedTests = runCatching {
            Catalog.parse(
                PrivateStore.list(appContext, testFeed, "https://catalog.example/$testFeed$version"),
            )
        }.getOrNull().orEmpty().map { it.copy(id = "test:${it.id}", test = true) }.map { app ->
            if (app.storeStatus.isBlank()) {
                app
            } else {
                app.copy(
                    whatsNew = listOf(app.storeStatus, app.whatsNew)
                        .filter { it.isNotBlank() }
                        .joinToString("\n\n"),
                )
            }
        }.let(TestDecisions::withStatus)
        val storedAdmin = runCatching {
            Catalog.parse(
                PrivateStore.list(appContext, adminFeed, "https://catalog.example/$adminFeed$version"),
            )
        }.getOrNull().orEmpty()
        // Test entries come first, then admin entries. A feed that fails contributes nothing.
        storedTests + storedAdmin
    }
}
