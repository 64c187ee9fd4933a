package com.elvirel.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elvirel.app.data.DevApps
import com.elvirel.app.data.HubAccount
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.Testers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/** Reports on apps and the tester programme. */
@RunWith(RobolectricTestRunner::class)
// <= 320dp wide (config_prefDialogWidth): wider, dialogs get measured at two widths a pass, never idle.
@Config(qualifiers = "w320dp-h891dp-xxhdpi")
class TesterTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val uid get() = HubAccount.user(Stub.context)!!.uid

    @Before fun fresh() = freshViewModels()
    @After fun open() { Stub.server.refuseWrites = false }

    private fun docs(c: String) = Stub.server.documents(c).filter { it.toString().contains(uid) }

    @Test fun becomeTesterAndSendReport() {
        Stub.signedIn()
        Stub.launch()
        compose.click("Early")
        Stub.server.refuseWrites = true
        compose.click("Become a tester")
        compose.waitFor("Opens very soon", substring = true)
        Stub.server.refuseWrites = false
        compose.click("Become a tester")
        compose.waitFor("You are a tester ✓ · 0 reports")
        compose.waitFor("Quiz Night")
        compose.onAllNodesWithText("Send report")[0].performClick()
        compose.click("Send")
        compose.waitFor("Choose 1 to 5 stars first.")
        compose.onAllNodesWithText("☆")[3].performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Fast")
        compose.click("Send")
        compose.waitFor("You are a tester ✓ · 1 report")
        compose.waitFor("Thanks!", substring = true)
        val d = docs("testerReports").single()
        assertEquals("4", d.getJSONObject("stars").getString("integerValue"))
        assertEquals("Fast", d.getJSONObject("worked").getString("stringValue"))
    }

    @Test fun reportApp() {
        Stub.signedIn()
        Stub.launch()
        compose.waitFor("Sky Now")
        compose.onAllNodesWithText("Sky Now")[0].performClick()
        compose.click("Report this app")
        compose.click("Send")
        compose.waitFor("Choose what is wrong first.")
        compose.click("Doesn't work")
        compose.click("Send")
        compose.waitFor("Thanks. We'll take a look at Sky Now.")
        val d = docs("appReports").single()
        assertEquals("sky-now", d.getJSONObject("appId").getString("stringValue"))
        assertEquals("broken", d.getJSONObject("reason").getString("stringValue"))
    }

    // The record: none, refused, joined; the count is the server's, not the device's.
    @Test fun testerRecord() {
        val ctx = Stub.context
        assertThrows(Testers.NotSignedIn::class.java) { Testers.check(ctx) }
        Stub.signedIn()
        assertEquals(Testers.Status(false, 0), Testers.check(ctx))
        Stub.server.refuseWrites = true
        val e = assertThrows(Testers.NotOpenYet::class.java) { Testers.join(ctx, false) }
        assertEquals("Opens very soon. Please try again in a little while.", Testers.message(e))
        Stub.server.refuseWrites = false
        Testers.join(ctx, false)
        Testers.sendReport(ctx, StoreApp("a"), 5, "", "", emptyList(), false)
        ctx.getSharedPreferences("tester", 0).edit().clear().commit()
        assertEquals(Testers.Status(true, 1), Testers.check(ctx))
        assertEquals("That didn't go through. Please try again.", Testers.message(IOException("HTTP 500")))
        assertEquals("No internet connection. Check it and try again.", Testers.message(IOException("timeout")))
    }

    @Test fun usableDevApps() {
        val own = listOf(StoreApp("a", packageName = "p.a", version = "1.2"), StoreApp("b", packageName = "p.b", version = "2.0"))
        fun dev(id: String, pkg: String, v: String, apk: String? = "x") = StoreApp(id, packageName = pkg, version = v, apkUrl = apk)
        val kept = DevApps.usable(listOf(
            dev("a", "p.a", "1.3"),       // newer than the store's: kept
            dev("a2", "p.a", "1.2"),      // same package, not newer
            dev("b", "q", "1.0"),         // same id, older
            dev("c", "p.c", "1", null),   // no APK
            dev("d", "me", "9"),          // the store itself
            dev("e", "", "1"),            // blank package matches no other blank package
        ), own + StoreApp("z", version = "5"), "me")
        assertEquals(listOf("a", "e"), kept.map { it.id })
        assertEquals(true, kept.all { it.devApp })
    }
}
