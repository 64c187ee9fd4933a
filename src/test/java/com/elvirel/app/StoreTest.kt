package com.elvirel.app

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.elvirel.app.ui.Section
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.net.ServerSocket

/** Browsing the catalogue and opening a section by EXTRA_SECTION, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class StoreTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun sectionsShowTheirAppsAndGames() {
        Stub.signedIn()
        val scenario = launchStore()
        compose.waitFor("Sky Now")
        lateinit var store: com.elvirel.app.ui.StoreViewModel
        scenario.onActivity { store = it.store }
        for (s in listOf(Section.ALL, Section.TV, Section.PHONE, Section.PC)) {
            compose.click(s.label)
            compose.waitUntil { store.state.value.section == s }
            val st = store.state.value
            val shown = st.visible() + st.sectionGames()
            if (st.sectionGames().isNotEmpty()) compose.waitFor("Games") else compose.assertNoText("Games")
            shown.forEach { compose.waitFor(it.name) }
            (st.apps - shown.toSet()).filter { it.name != "AppHub" }.forEach { compose.assertNoText(it.name) }
        }
    }

    @Test fun refreshReloadsTheCatalogue() {
        val (server, dir) = catalogServer()
        launchStore().use {
            compose.waitFor("Sky Now")
            File(dir, "apps.json").run { writeText(readText().replace("Sky Now", "Sky Later")) }
            compose.click("Refresh")
            compose.waitFor("Sky Later")
            compose.assertNoText("Sky Now")
        }
        server.stop()
    }

    @Test fun offlineShowsTheCacheElseTheErrorAndTryAgain() {
        Stub.signedIn()
        launchStore().use { compose.waitFor("Pocket Notes") }
        System.setProperty("apphub.server", ServerSocket(0).use { "http://127.0.0.1:${it.localPort}" })
        launchStore().use { compose.waitFor("Pocket Notes") }
        File(Stub.context.filesDir, "apps.json").delete()
        launchStore().use {
            compose.waitFor("Couldn't load the apps. Check the internet and try again.")
            compose.assertNoText("Pocket Notes")
            Stub.server
            compose.click("Try again")
            compose.waitFor("Pocket Notes")
        }
    }

    @Test fun sectionExtraOpensThatSection() {
        Stub.signedIn()
        launchStore(Intent(Stub.context, MainActivity::class.java).putExtra(MainActivity.EXTRA_SECTION, "TV"))
        compose.waitFor("Games")
        compose.waitFor("Sky Now")
        compose.assertNoText("Pocket Notes")
    }
}
