package com.elvirel.app

import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.WindowCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The start, the help screen and leaving the store, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun onStore() = compose.waitFor("Recommended", true)

    @Test fun start() {
        // Edge to edge (target SDK 35): the bars are the store's white canvas, with dark icons.
        Stub.launch().onActivity {
            val bars = WindowCompat.getInsetsController(it.window, it.window.decorView)
            assertEquals(true to true, bars.isAppearanceLightStatusBars to bars.isAppearanceLightNavigationBars)
        }.close()
        // A crash noted on the last run takes over the next launch; a tap starts that launch afresh,
        // so its section still opens once signed in.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), Error("boom"))
        Stub.launch(Intent(Stub.context, MainActivity::class.java).putExtra(MainActivity.EXTRA_SECTION, "UPDATES")).onActivity {
            val note = it.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
            assertTrue(note.text.contains("closed unexpectedly"))
            note.performClick()
            assertTrue(it.isFinishing)
        }
        val again = shadowOf(Stub.context as android.app.Application).nextStartedActivity
        Stub.launch(again)
        compose.signIn(Stub.account())
        compose.waitFor("Nothing here yet.")
    }

    @Config(qualifiers = "w1280dp-h720dp-television-mdpi")
    @Test fun tvDensity() {
        Stub.launch()
        compose.waitFor("Welcome to AppHub")
        val d = compose.onNodeWithText("Welcome to AppHub").fetchSemanticsNode().layoutInfo.density.density
        assertEquals(1280 / 960f, d, 0.01f)
    }

    @Test fun help() {
        val email = Stub.signedIn()
        Stub.launch()
        compose.click("Help")
        compose.waitFor("Signed in as $email")
        compose.click("Allow AppHub to install apps")
        val app = shadowOf(Stub.context as android.app.Application)
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, app.nextStartedActivity.action)
        compose.click("All apps")
        onStore()
        compose.click("Help")
        compose.click("Sign out")
        compose.waitFor("Welcome to AppHub")
    }

    @Test fun leave() {
        lateinit var a: MainActivity
        Stub.signedIn()
        Stub.launch().onActivity { a = it }
        onStore()
        a.onBackPressedDispatcher.onBackPressed()
        compose.waitFor("Leave the store?")
        compose.onNodeWithText("Stay").assertIsFocused()
        compose.click("Stay")
        compose.onNodeWithText("Leave the store?").assertDoesNotExist()
        a.onBackPressedDispatcher.onBackPressed()
        compose.click("Exit")
        assertTrue(a.isFinishing)
    }
}
