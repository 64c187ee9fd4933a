package com.elvirel.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elvirel.app.data.HubAccount
import com.elvirel.app.stubs.StubServer
import java.util.UUID

// Test support: the stubs/ server the app is pointed at, accounts on it, and the screen.
object Stub {
    const val PASSWORD = "secret12"
    private val started by lazy { StubServer().start() }

    /** The server, with `apphub.server` pointing at it. */
    val server: StubServer
        get() = started.also { System.setProperty("apphub.server", it.url) }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** A new account on the server; returns its email. */
    fun account(access: String? = "ok", owner: Boolean = false, name: String = "Tess"): String =
        "${UUID.randomUUID().toString().take(8)}@apphub.test".also { server.addAccount(it, PASSWORD, name, access, owner) }

    /** A new account, signed in on this device through HubAccount. */
    fun signedIn(access: String? = "ok", owner: Boolean = false): String =
        account(access, owner).also { HubAccount.signIn(context, it, PASSWORD) }

    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> {
        server
        freshViewModels()
        return ActivityScenario.launch(intent)
    }
}

/** Lifecycle's AndroidViewModelFactory keeps the first test's Application in a static: drop it. */
fun freshViewModels() = AndroidViewModelFactory::class.java.getDeclaredField("_instance")
    .apply { isAccessible = true }.set(null, null)

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.click(text: String, substring: Boolean = false) {
    waitFor(text, substring)
    onNodeWithText(text, substring).performClick()
}
