package com.elvirel.app

import android.app.Application
import android.content.pm.PackageInstaller
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elvirel.app.data.PrivateStore
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.TestDecisions
import com.elvirel.app.ui.DecisionResult
import com.elvirel.app.ui.Section
import com.elvirel.app.ui.StoreState
import com.elvirel.app.ui.StoreViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.IOException

/** The owner's private area. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class OwnerAreaTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val ctx get() = Stub.context

    @Before fun fresh() = freshViewModels()

    @Test fun ownerAreaThenSignOut() {
        Stub.signedIn(owner = true)
        val scenario = Stub.launch()
        compose.click("Admin")
        compose.waitFor("TV apps (test)")
        scenario.onActivity { a ->
            assertEquals(listOf(
                "Getting ready for Google Play Store · Google TV and Android TV",
                "Getting ready for Google Play Store · Android phones", "TV apps (test)", "Private apps",
            ), a.store.state.value.adminGroups().map { it.first })
        }
        compose.click("Help")
        compose.click("Sign out")
        assertNull(PrivateStore.held("test-apps.json") ?: PrivateStore.held("admin-apps.json"))
        // The next, plain account starts afresh: on All, no Admin tab.
        compose.signIn(Stub.account())
        compose.waitFor("Recommended", substring = true)
        compose.assertNoText("Admin")
        scenario.onActivity { a -> a.store.state.value.let { assertEquals(Section.ALL to null, it.section to it.admin) } }
    }

    @Test fun nonOwnerHasNoAdmin() {
        Stub.signedIn()
        Stub.launch()
        compose.waitFor("Recommended", substring = true)
        assertTrue(compose.onAllNodesWithText("Admin").fetchSemanticsNodes().isEmpty())
        PrivateStore.forget()
        assertThrows(IOException::class.java) { PrivateStore.list(ctx, "t", "https://catalog.example/test-apps.json") }
        assertNull(PrivateStore.held("t"))
    }

    @Test fun publishWithNote() {
        Stub.signedIn(owner = true)
        Stub.launch()
        compose.click("Admin")
        compose.click("Lounge Radio")
        compose.click("Publish")
        compose.onNode(hasSetTextAction()).performTextInput("Ship it")
        compose.click("Send")
        compose.click("Done")
        compose.waitFor("Published: Ship it")
        compose.click("All apps")   // back on the Admin list, the row shows it too
        compose.waitFor("Pick apps")
        compose.waitFor("Published: Ship it")
        val d = Stub.server.documents("testDecisions").single { "Ship it" in it.toString() }
        assertEquals("publish", d.getJSONObject("decision").getString("stringValue"))
    }

    @Test fun pickAndDownload() {
        shadowOf(ctx.packageManager).setCanRequestPackageInstalls(true)
        val pi = ctx.packageManager.packageInstaller
        val done = mutableListOf<String?>()   // each session: its package, then whether it succeeded
        pi.registerSessionCallback(object : PackageInstaller.SessionCallback() {
            override fun onCreated(id: Int) { done += pi.getSessionInfo(id)?.appPackageName }
            override fun onBadgingChanged(id: Int) {}
            override fun onActiveChanged(id: Int, active: Boolean) {}
            override fun onProgressChanged(id: Int, progress: Float) {}
            override fun onFinished(id: Int, success: Boolean) { done += "$success" }
        })
        Stub.signedIn(owner = true)
        Stub.launch()
        compose.click("Admin")
        compose.click("Pick apps")
        compose.onAllNodesWithText("Pocket Notes")[0].performClick()
        compose.click("Lounge Radio")
        compose.click("Download 2")
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done.size == 4 }
        assertEquals(listOf("com.example.pocketnotes", "true", "com.example.loungeradio", "true"), done)
    }

    @Test fun adminGroups() {
        fun t(id: String, store: String = "", tv: Boolean = false, phone: Boolean = false, game: Boolean = false) =
            StoreApp(id, test = true, store = store, forTv = tv, forPhone = phone, isGame = game, platforms = listOf(id))
        val s = StoreState(admin = listOf(t("iOS", "apple", phone = true), t("g", "google-play", tv = true),
            t("x", game = true, tv = true), t("o"), StoreApp("p")))
        assertEquals(listOf(
            "Getting ready for Google Play Store · Google TV and Android TV" to listOf("g"),
            "Getting ready for Apple App Store · Android phones" to listOf("iOS"),
            "Getting ready for Apple App Store · iPhone and iPad" to listOf("iOS"),
            "TV games (test)" to listOf("x"), "Other apps (test)" to listOf("o"), "Private apps" to listOf("p"),
        ), s.adminGroups().map { g -> g.first to g.second.map { it.id } })
        assertEquals(0, StoreState().adminGroups().size)
    }

    @Test fun decisionRules() {
        val (fresh, held) = TestDecisions.withStatus(listOf(StoreApp("n1"), StoreApp("n2", decision = "hold")))
        assertEquals(true to "", fresh.pending to fresh.lastStatus)
        assertEquals(false to "Hold", held.pending to held.lastStatus)
        assertEquals("Published: ok · today", TestDecisions.statusLine("publish", "ok", "today"))
        var result: DecisionResult? = null
        StoreViewModel(ctx as Application).decide(StoreApp("n3"), "publish", "") { result = it }
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); result != null }
        assertEquals(DecisionResult.NoSignIn, result)
    }
}
