package com.elvirel.app

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.elvirel.app.data.HubAccount
import com.elvirel.app.stubs.StubServer
import java.io.File
import java.nio.file.Files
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
        return launchStore(intent)
    }
}

/** MainActivity at the server `apphub.server` names now (Stub.launch points it at the stub). */
fun launchStore(intent: Intent = Intent(Stub.context, MainActivity::class.java)): ActivityScenario<MainActivity> {
    freshViewModels()
    return ActivityScenario.launch(intent)
}

/** Lifecycle's AndroidViewModelFactory keeps the first test's Application in a static: drop it. */
fun freshViewModels() = AndroidViewModelFactory::class.java.getDeclaredField("_instance")
    .apply { isAccessible = true }.set(null, null)

fun ComposeTestRule.waitFor(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.assertNoText(text: String) = onAllNodesWithText(text).assertCountEquals(0)

fun ComposeTestRule.click(text: String, substring: Boolean = false) {
    waitFor(text, substring)
    onNodeWithText(text, substring).performClick()
}

/** Signs in on the gate's form (its second "Sign in" is the button). */
fun ComposeTestRule.signIn(email: String) {
    waitFor("Welcome to AppHub")
    onNode(hasSetTextAction() and hasText("Email")).performTextInput(email)
    onNode(hasSetTextAction() and hasText("Password")).performTextInput(Stub.PASSWORD)
    onAllNodes(hasText("Sign in"))[1].performClick()
}

/** A server of its own on a copy of stubs/data ([edit] changes it first), `apphub.server` at it, a new account signed in. */
fun catalogServer(edit: (File) -> Unit = {}): Pair<StubServer, File> {
    val dir = Files.createTempDirectory("catalog").toFile().also { File("stubs/data").copyRecursively(it); edit(it) }
    val server = StubServer(dir).start()
    System.setProperty("apphub.server", server.url)
    server.addAccount("new@apphub.test", Stub.PASSWORD)
    HubAccount.signIn(Stub.context, "new@apphub.test", Stub.PASSWORD)
    return server to dir
}
