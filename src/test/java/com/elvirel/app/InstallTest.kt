package com.elvirel.app

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.elvirel.app.data.Installer
import com.elvirel.app.data.StoreApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException

/** The detail page, EXTRA_INSTALL_IDS and the device's installer, launcher and browser. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class InstallTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val pm get() = Stub.context.packageManager
    // Robolectric drops a session once it is committed: note each one as it is created.
    private val sessions = mutableListOf<String?>()

    @Before fun watchInstaller() = pm.packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
        override fun onCreated(id: Int) { sessions += pm.packageInstaller.getSessionInfo(id)?.appPackageName }
        override fun onBadgingChanged(id: Int) {}
        override fun onActiveChanged(id: Int, active: Boolean) {}
        override fun onProgressChanged(id: Int, progress: Float) {}
        override fun onFinished(id: Int, success: Boolean) {}
    })
    private fun started() = shadowOf(Stub.context as Application).nextStartedActivity

    private fun device(pkg: String, version: String) =
        shadowOf(pm).installPackage(PackageInfo().apply { packageName = pkg; versionName = version })

    private fun openApp(name: String) = Stub.signedIn().let { launchStore() }.also { tap(name) }

    // The main looper is paused: run what the view model posted to it while waiting on the device.
    private fun until(done: () -> Boolean) = compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); done() }

    private fun tap(name: String) {
        compose.waitFor(name)
        compose.onAllNodesWithText(name)[0].performClick()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test fun detailShowsTheAppAndItsScreenshots() {
        openApp("Sky Now")
        listOf("Version 2.3.0", "2.2.1 · 2025-03-18", "Faster start.").forEach(compose::waitFor)
        fun shot(n: Int) = compose.onAllNodesWithContentDescription("Sky Now screenshot $n")
        until { shot(2).fetchSemanticsNodes().size == 1 }
        shot(1)[0].performClick()   // opens it large; right steps on
        until { shot(1).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(isRoot())[1].performKeyInput { pressKey(Key.DirectionRight) }
        until { shot(2).fetchSemanticsNodes().size == 2 }
        shot(2)[1].performClick()
        compose.click("All apps")
        compose.waitFor("Pocket Notes")
    }

    @Test fun installDownloadsHandsOverThenOpens() {
        shadowOf(pm).setCanRequestPackageInstalls(true)
        val scenario = openApp("Pocket Notes")
        val progress = mutableListOf<Float>()
        scenario.onActivity { a ->
            a.lifecycleScope.launch(Dispatchers.Unconfined) { a.store.state.collect { s -> s.downloads["pocket-notes"]?.let(progress::add) } }
        }
        compose.click("Install")
        compose.waitFor("Installing…")
        until { sessions.isNotEmpty() }
        assertEquals(listOf("com.example.pocketnotes"), sessions)
        assertEquals(listOf(0f, 1f), listOf(progress.first(), progress.last()))
        // The session answers that the user must confirm: the system's confirmation is started.
        val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
        Stub.context.sendBroadcast(Intent("com.elvirel.app.INSTALL_DONE").setPackage("com.elvirel.app")
            .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION).putExtra(Intent.EXTRA_INTENT, confirm))
        until { started()?.action == confirm.action }
        device("com.example.pocketnotes", "1.4.2")
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitFor("Open")
        compose.waitFor("Uninstall")
    }

    @Test fun newerVersionsShowUpdateAndUpdateAllUpdatesEach() {
        shadowOf(pm).setCanRequestPackageInstalls(true)
        device("com.example.skynow", "2.2.1")
        device("com.example.pocketnotes", "1.4.0")
        device("com.example.familyphotos", "3.0.1")
        // This AppHub is 1.0.0 (its manifest); the server's is newer.
        val (server) = catalogServer { File(it, "apps.json").run { writeText(readText().replace("\"1.0.0\"", "\"1.1.0\"")) } }
        launchStore().also { tap("Updates") }
        listOf("Sky Now", "Pocket Notes", "Update").forEach(compose::waitFor)
        compose.assertNoText("Family Photos")
        compose.waitFor("A new version of AppHub is ready")
        compose.click("Update AppHub")
        until { sessions.size == 1 }
        compose.click("Update all")
        until { sessions.size == 3 }
        assertEquals(listOf("com.elvirel.app", "com.example.skynow", "com.example.pocketnotes"), sessions)
        server.stop()
    }

    @Test fun openLaunchesAndUninstallAsksTheSystem() {
        device("com.example.skynow", "2.3.0")
        val main = ComponentName("com.example.skynow", "com.example.skynow.Main")
        shadowOf(pm).addActivityIfNotPresent(main)
        shadowOf(pm).addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        openApp("Sky Now")
        compose.click("Open")
        assertEquals(main, started().component)
        compose.click("Uninstall")
        started().let { assertEquals(Intent.ACTION_DELETE to "package:com.example.skynow", it.action to it.dataString) }
    }

    @Test fun websiteOpensTheBrowserAndPcAppSendsItsLink() {
        openApp("Recipe Box")
        compose.click("Open website")
        started().let { assertEquals(Intent.ACTION_VIEW to "https://recipebox.example/", it.action to it.dataString) }
        compose.click("All apps")
        tap("Desk Budget")
        compose.click("Send link to my PC")
        val send = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://deskbudget.example/download", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun installIdsExtraInstallsThoseAppsAfterSignIn() {
        shadowOf(pm).setCanRequestPackageInstalls(true)
        device("com.example.familyphotos", "3.0.1")
        val email = Stub.account()
        launchStore(Intent(Stub.context, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_INSTALL_IDS, arrayOf("family-photos", "recipe-box", "nope", "pocket-notes")))
        compose.signIn(email)
        until { sessions.isNotEmpty() }
        assertEquals(listOf("com.example.pocketnotes"), sessions)
    }

    @Test fun downloadKeepsTheApkAndFailsWithoutIt() {
        Stub.server
        fun get(apk: String) = Installer(Stub.context).download(StoreApp(apk, apkUrl = "https://catalog.example/apk/$apk.apk")) {}
        assertArrayEquals(File("stubs/data/apk/sky-now.apk").readBytes(), get("sky-now").readBytes())
        assertThrows(IOException::class.java) { get("none") }
    }

    @Test fun withoutPermissionTheDialogAsksAndAllowOpensTheSetting() {
        shadowOf(pm).setCanRequestPackageInstalls(false)   // a static: earlier tests leave it on
        openApp("Pocket Notes")
        compose.click("Install")
        compose.click("Not now")
        compose.assertNoText("Allow app installs")
        compose.click("Install")
        compose.click("Allow")
        started().let { assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES to "package:com.elvirel.app", it.action to it.dataString) }
        compose.assertNoText("Allow app installs")
    }
}
