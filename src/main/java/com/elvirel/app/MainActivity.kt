package com.elvirel.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import coil3.svg.SvgDecoder
import com.elvirel.app.data.Reviews
import com.elvirel.app.ui.AccountViewModel
import com.elvirel.app.ui.DetailScreen
import com.elvirel.app.ui.FocusButton
import com.elvirel.app.ui.FocusOutlinedButton
import com.elvirel.app.ui.Gate
import com.elvirel.app.ui.HelpScreen
import com.elvirel.app.ui.Section
import com.elvirel.app.ui.SignInScreen
import com.elvirel.app.ui.StoreScreen
import com.elvirel.app.ui.StoreTheme
import com.elvirel.app.ui.StoreViewModel
import com.elvirel.app.ui.tvDensity

class MainActivity : ComponentActivity() {

    internal val store: StoreViewModel by viewModels()
    private val account: AccountViewModel by viewModels()

    // Intent with store extras that arrived while the sign-in gate was shut.
    internal var waitingIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CrashGuard may take over this launch; stop here when it does.
        if (CrashGuard.start(this)) return
        // Cold start only: after a config change the extras were already handled.
        if (savedInstanceState == null) pickFrom(intent)
        Reviews.onStart(this, "AppHub")
        // White system bars for both status and navigation bar.
        val barWhite = android.graphics.Color.WHITE
        val barStyle = SystemBarStyle.light(barWhite, barWhite)
        enableEdgeToEdge(barStyle, barStyle)
        setContent {
            // App icons can arrive as SVG, so register the SVG decoder.
            setSingletonImageLoaderFactory { context ->
                ImageLoader.Builder(context)
                    .components { add(SvgDecoder.Factory()) }
                    .build()
            }
            StoreTheme {
                val storeState = store.state.collectAsStateWithLifecycle()
                val accountState = account.state.collectAsStateWithLifecycle()
                val st by storeState
                val acct by accountState
                // Restarts whenever the gate or the signed-in user changes.
                val gate = acct.gate
                val uid = acct.user?.uid
                LaunchedEffect(gate, uid, MainActivityOnCreateClosure1x2x1x1(this@MainActivity, accountState))
                // Top-level route overlays: selected app = detail, showHelp = help,
                // showExit = the leave-the-store dialog.
                var selectedId by rememberSaveable { mutableStateOf<String?>(null) }
                var showHelp by rememberSaveable { mutableStateOf(false) }
                var showExit by rememberSaveable { mutableStateOf(false) }
                val snackbarHost = remember { SnackbarHostState() }
                val selectedApp = selectedId?.let { id -> st.find(id) }
                LaunchedEffect(st.message, MainActivityOnCreateClosure1x2x2x1(storeState, snackbarHost, this@MainActivity))
                // Back closes help first, then the detail page.
                BackHandler(selectedApp != null || showHelp) {
                    if (showHelp) showHelp = false else selectedId = null
                }
                // Back on a top-level screen (or on the sign-in gate) asks before leaving.
                BackHandler(selectedApp == null && !showHelp && !st.picking || acct.gate != Gate.OPEN) {
                    showExit = true
                }
                // Back while picking apps leaves the picker.
                BackHandler(selectedApp == null && !showHelp && st.picking) {
                    store.setPicking(false)
                }
                // On TV, scale the density to the window width.
                val view = LocalView.current
                val baseDensity = LocalDensity.current
                val density = if (store.isTv) {
                    tvDensity(baseDensity, view.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels)
                } else baseDensity
                CompositionLocalProvider(LocalDensity provides density) {
                androidx.compose.foundation.layout.Box(
                    Modifier.fillMaxSize()
                        .background(com.elvirel.app.ui.bg)
                        // Pad the whole canvas once for edge-to-edge.
                        .safeDrawingPadding(),
                ) {
                    if (acct.gate != Gate.OPEN) {
                        SignInScreen(
                            acct,
                            store.isTv,
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x1x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x2x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x3x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x4x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x5x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x6x1(account) },
                            remember(account) { MainActivityOnCreateClosure1x2x6x1x7x1(account) },
                        )
                    } else if (showHelp) {
                        HelpScreen(
                            tv = store.isTv,
                            accountLine = acct.user?.let { u ->
                                if (acct.viaCable) "${u.email} (from Sample Broadband)" else u.email
                            },
                            onSignOut = { showHelp = false; account.signOut(); store.reset() },
                            onBack = { showHelp = false },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x11x1(store) },
                            onResetCache = { showHelp = false; store.refresh(true) },
                        )
                    } else if (selectedApp != null) {
                        DetailScreen(
                            app = selectedApp,
                            state = st,
                            tv = store.isTv,
                            onBack = { selectedId = null },
                            onAction = { store.act(selectedApp) },
                            onUninstall = { store.uninstall(selectedApp) },
                            onLaunch = { store.launch(selectedApp) },
                            onOpenBrowser = { store.installer.openWeb(it) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x18x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x19x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x20x1(store) },
                        )
                    } else {
                        StoreScreen(
                            state = st,
                            tv = store.isTv,
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x21x1(store) },
                            onOpenApp = { selectedId = it.id },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x23x1(store) },
                            onRefresh = { store.refresh(true) },
                            onHelp = { showHelp = true },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x26x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x27x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x28x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x29x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x30x1(store) },
                            remember(store) { MainActivityOnCreateClosure1x2x6x1x31x1(store) },
                        )
                    }
                    // Bottom-centred feedback bar.
                    SnackbarHost(snackbarHost, Modifier.align(Alignment.BottomCenter))
                }
                }    // CompositionLocalProvider(LocalDensity) — the TV layer
                if (showExit) {
                    val requester = remember { FocusRequester() }
                    LaunchedEffect(Unit, MainActivityOnCreateClosure1x2x7x1(requester))
                    AlertDialog(
                        onDismissRequest = { showExit = false },
                        confirmButton = {
                            FocusOutlinedButton({ showExit = false; finish() }) { Text("Exit") }
                        },
                        dismissButton = {
                            FocusButton({ showExit = false }, Modifier.focusRequester(requester)) { Text("Stay") }
                        },
                        title = { Text("Leave the store?") },
                    )
                }
                if (st.askInstallPermission) {
                    AlertDialog(
                        onDismissRequest = remember(store) { MainActivityOnCreateClosure1x2x11x1(store) },
                        confirmButton = {
                            FocusButton(remember(store) { MainActivityOnCreateClosure1x2x12x1x1(store) }) { Text("Allow") }
                        },
                        dismissButton = {
                            FocusOutlinedButton(remember(store) { MainActivityOnCreateClosure1x2x13x1x1(store) }) { Text("Not now") }
                        },
                        title = { Text("Allow app installs") },
                        text = { Text("The store needs permission to install apps.") },
                    )
                }
            }
        }
    }

    // setIntent keeps getIntent() current for later reads.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        pickFrom(intent)
    }

    /** Applies an intent's store extras: apps to install, the picker flag, or a section
     *  to open. While the sign-in gate is shut the intent is parked in [waitingIntent]. */
    internal fun pickFrom(intent: Intent?) {
        if (account.state.value.gate != Gate.OPEN) {
            if (intent?.hasExtra(EXTRA_INSTALL_IDS) == true || intent?.hasExtra(EXTRA_PICK) == true || intent?.hasExtra(EXTRA_SECTION) == true) waitingIntent = Intent(intent)
            return
        }
        val ids = intent?.getStringArrayExtra(EXTRA_INSTALL_IDS)
        if (ids != null) {
            intent?.removeExtra(EXTRA_INSTALL_IDS)
            intent?.removeExtra(EXTRA_PICK)
            store.installIds(ids.toList())
        } else if (intent?.getBooleanExtra(EXTRA_PICK, false) == true) {
            store.setPicking(true)
        }
        // Jump to the named section (never ADMIN).
        intent?.getStringExtra(EXTRA_SECTION)?.let { name ->
            intent?.removeExtra(EXTRA_SECTION) // consume once
            Section.entries.firstOrNull { it.name == name && it != Section.ADMIN }?.let { store.select(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        store.onResume()
    }

    companion object {
        const val EXTRA_INSTALL_IDS = "com.elvirel.app.INSTALL_IDS"
        const val EXTRA_PICK = "com.elvirel.app.PICK_APPS"
        const val EXTRA_SECTION = "com.elvirel.app.SECTION"
    }
}
