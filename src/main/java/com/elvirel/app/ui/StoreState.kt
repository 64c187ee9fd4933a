package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.Versions

/**
 * UI state for the store screens: the catalogue, the installed versions on this device,
 * the per-app installed build numbers, and the in-flight download progress.
 */
data class StoreState(
    val apps: List<StoreApp> = emptyList(),
    val installed: Map<String, String> = emptyMap(),   // id -> installed versionName
    // id -> the installed build number (versionCode). Lets a test app show "Update" when
    // a new build is published, even if its version name hasn't changed.
    val installedCodes: Map<String, Long> = emptyMap(),
    val downloads: Map<String, Float> = emptyMap(),    // id -> 0f..1f while streaming
    val loading: Boolean = false,
    val error: String? = null,
    val section: Section = Section.ALL,
    val askInstallPermission: Boolean = false,
    val installing: String? = null,
    val message: String? = null,
    // The private area: `null` until the private catalogue has loaded.
    val admin: List<StoreApp>? = null,
    // true while apps in the private area are being ticked.
    val picking: Boolean = false,
    // the ids ticked so far.
    val picked: Set<String> = emptySet(),
    // The apps on the early-access list, shown to testers.
    val early: List<StoreApp> = emptyList(),
    val tester: Boolean? = null,
    val reports: Int = 0,
    val joining: Boolean = false,
    val testerError: String? = null,
) {
    /** What the button on this card should do. */
    fun action(app: StoreApp): Action {
        if (installing == app.id) return Action.Installing
        downloads[app.id]?.let { return Action.Downloading(it) }
        if (app.apkUrl == null) {
            // No sideloadable build of its own. Say why.
            return when {
                app.forPc -> Action.OnPc
                app.webUrl != null -> Action.Website
                else -> Action.Unavailable
            }
        }
        val current = installed[app.id] ?: return Action.Install
        if (app.test) {
            // A test app's version name may stay the same across rebuilds, so the
            // build number decides whether "Update" shows when there is one.
            if (app.build > 0) {
                return if (installedCodes[app.id] != app.build) Action.Update else Action.Open
            }
            // No build number in the catalogue yet: fall back to the name; a blank or
            // different name counts as an update.
            return if (app.version.isBlank() || app.version != current) Action.Update else Action.Open
        }
        // A released app that can't say whether it's newer never claims to be.
        return if (app.version.isNotBlank() && Versions.isNewer(app.version, current))
            Action.Update else Action.Open
    }

    /** The apps that have an update waiting. */
    val updates: List<StoreApp>
        get() = apps.filter { action(it) == Action.Update }

    /** The store's own card, if an update for it is waiting. */
    val selfUpdate: StoreApp?
        get() = apps.firstOrNull { it.id == "app-bazaar" && action(it) == Action.Update }

    /** What to show, filtered to the current section. */
    fun visible(): List<StoreApp> =
        when (section) {
            Section.ALL -> apps.filter { it.apkUrl != null || it.webUrl != null || it.forPc }
            Section.TV -> apps.filter { it.forTv && !it.isGame }
            Section.PHONE -> apps.filter { it.forPhone && !it.isGame }
            Section.PC -> apps.filter { it.forPc && !it.isGame }
            Section.UPDATES -> updates
            // Only testers see the early list.
            Section.EARLY -> if (tester == true) early else emptyList()
            Section.ADMIN -> admin ?: emptyList()
        }

    /** The games that belong in the section the user is standing in. */
    fun sectionGames(): List<StoreApp> =
        when (section) {
            Section.TV -> apps.filter { it.isGame && it.forTv && (it.apkUrl != null || it.webUrl != null) }
            Section.PHONE -> apps.filter { it.isGame && it.forPhone && (it.apkUrl != null || it.webUrl != null) }
            Section.PC -> apps.filter { it.isGame && it.forPc }
            else -> emptyList()
        }

    /** The private area in groups: test apps grouped by store and platform, then the
     *  remaining test apps by what they run on, then the non-test (private) apps.
     *  Empty groups are left out.
     */
    fun adminGroups(): List<Pair<String, List<StoreApp>>> {
        val all = admin ?: emptyList()
        val testing = all.filter { it.test && it.store.isBlank() }   // store ones have their own groups
        val testingApps = testing.filterNot { it.isGame }
        val published = storeGroups()
        val groups = listOf(
            "TV apps (test)" to testingApps.filter { it.forTv },
            "TV games (test)" to testing.filter { it.isGame && it.forTv },
            "Phone apps (test)" to testingApps.filter { it.forPhone },
            "Phone games (test)" to testing.filter { it.isGame && it.forPhone },
            "Computer apps (test)" to testingApps.filter { it.forPc },
            "Computer games (test)" to testing.filter { it.isGame && it.forPc },
            "Other apps (test)" to testing.filter { !it.forTv && !it.forPhone && !it.forPc },
            "Private apps" to (admin ?: emptyList()).filterNot { it.test },
        )
        return published + groups.filter { it.second.isNotEmpty() }
    }

    /** Test apps per store, in the order of STORES, split by platform. */
    private fun storeGroups(): List<Pair<String, List<StoreApp>>> {
        val out = mutableListOf<Pair<String, List<StoreApp>>>()
        for ((id, name) in STORES) {
            val its = (admin ?: emptyList()).filter { it.test && it.store == id }
            val iphone = its.filter { a ->
                a.platforms.any { Regex("iphone|ios|ipad|apple tv", RegexOption.IGNORE_CASE).containsMatchIn(it) }
            }
            listOf(
                "$name · Google TV and Android TV" to its.filter { it.forTv },
                "$name · Android phones" to its.filter { it.forPhone },
                "$name · iPhone and iPad" to iphone,
            ).filter { it.second.isNotEmpty() }.forEach { out.add(it.first to it.second) }
        }
        return out
    }

    fun find(id: String): StoreApp? =
        apps.firstOrNull { it.id == id } ?: early.firstOrNull { it.id == id } ?: admin?.firstOrNull { it.id == id }

    /** True when this app is on the early list. */
    fun inEarly(app: StoreApp): Boolean = early.any { it.id == app.id }

    /** Only apps that can be installed or updated can be ticked. */
    fun pickable(app: StoreApp): Boolean {
        val a = action(app)
        // The store app itself is excluded explicitly.
        return (a == Action.Install || a == Action.Update) && app.id != "app-bazaar"
    }
}
