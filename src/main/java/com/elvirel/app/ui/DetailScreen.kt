package com.elvirel.app.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil3.compose.AsyncImage
import com.elvirel.app.data.Net
import com.elvirel.app.data.StoreApp

// The button contents: every constant composable lambda of this file lives there.
private val S = `ComposableSingletons$DetailScreenKt`

/** One app's page: icon and texts, the actions, screenshots, version notes and, on the
 *  owner's test builds, the publish decision. */
@Composable
fun DetailScreen(
    app: StoreApp,
    state: StoreState,
    tv: Boolean,
    onBack: () -> Unit,
    onAction: () -> Unit,
    onUninstall: () -> Unit,
    onLaunch: () -> Unit,
    onOpenBrowser: (String) -> Unit,
    onDecide: (StoreApp, String, String, (DecisionResult) -> Unit) -> Unit,
    onSendReport: (StoreApp, Int, String, String, List<String>, (String?) -> Unit) -> Unit,
    onReportApp: (StoreApp, String, String, (String?) -> Unit) -> Unit,
) {
    val context = LocalContext.current
    val action = state.action(app)
    var reporting by remember(app.id) { mutableStateOf(false) }
    var flagging by remember(app.id) { mutableStateOf(false) }
    var publishing by remember(app.id) { mutableStateOf(false) }
    // Hands the app's link to the share sheet, so it can be sent on to a computer.
    fun sendLink() {
        val link = app.webUrl ?: app.apkUrl ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
        context.startActivity(Intent.createChooser(send, app.name))
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .verticalScroll(rememberScrollState())
            .padding(sidePad(tv)),
    ) {
        FocusOutlinedButton(onBack, content = S.allAppsButton)
        Spacer(Modifier.height(20.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppIcon(app, 96.dp)
            Spacer(Modifier.width(20.dp))
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (app.test) {
                        TestLabel()
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(app.name, color = ink, fontSize = 26.sp, fontWeight = FontWeight.Medium)
                }
                if (byLine(app).isNotBlank()) Text(byLine(app), color = muted, fontSize = 14.sp)
                CheckedBadge(app, Modifier.padding(vertical = 4.dp))
                if (app.version.isNotBlank()) Text("Version ${app.version}", color = muted, fontSize = 14.sp)
            }
        }
        Spacer(Modifier.height(12.dp))
        if (app.tagline.isNotBlank()) Text(app.tagline, color = ink, fontSize = 17.sp)
        DownloadBar(action, Modifier.fillMaxWidth().padding(vertical = 8.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            when (action) {
                Action.OnPc -> FocusButton({ sendLink() }, content = S.sendLinkButton)
                Action.Website -> FocusButton({ onOpenBrowser(app.webUrl!!) }) { Text(actionLabel(action)) }
                Action.Open -> {
                    FocusButton(onLaunch, content = S.openButton)
                    FocusOutlinedButton(onUninstall, content = S.uninstallButton)
                }
                else -> {
                    val busy = action is Action.Downloading || action == Action.Installing
                    FocusButton(onAction, enabled = !busy && action != Action.Unavailable) { Text(actionLabel(action)) }
                    if (action == Action.Update) FocusOutlinedButton(onUninstall, content = S.uninstallButton)
                }
            }
            if (app.forPc && action != Action.OnPc) FocusOutlinedButton({ sendLink() }, content = S.sendToPcButton)
            if (state.tester == true && state.inEarly(app)) {
                FocusOutlinedButton({ reporting = true }, content = S.sendReportButton)
            }
            FocusOutlinedButton({ flagging = true }, content = S.reportAppButton)
        }
        // The owner's test build: its last status and the publish decision.
        if (app.test && state.admin?.any { it.id == app.id } == true) {
            Spacer(Modifier.height(12.dp))
            if (app.lastStatus.isNotBlank()) Text(app.lastStatus, color = greenDark, fontSize = 14.sp)
            Spacer(Modifier.height(6.dp))
            FocusButton({ publishing = true }, content = S.publishButton)
        }
        if (app.description.isNotBlank()) {
            Spacer(Modifier.height(16.dp))
            Text(app.description, color = ink, fontSize = 16.sp, lineHeight = 24.sp)
        }
        if (app.whatsNew.isNotBlank()) {
            Heading("What's new")
            Text(app.whatsNew, color = ink, fontSize = 15.sp, lineHeight = 22.sp)
        }
        Screenshots(app, tv)
        if (app.versions.isNotEmpty()) {
            Heading("Versions")
            app.versions.forEach { v ->
                Text(listOf(v.version, v.date).filter { it.isNotBlank() }.joinToString(" · "),
                    color = ink, fontSize = 15.sp, fontWeight = FontWeight.Medium, modifier = Modifier.padding(top = 8.dp))
                if (v.notes.isNotBlank()) Text(v.notes, color = muted, fontSize = 14.sp, lineHeight = 20.sp)
            }
        }
        Spacer(Modifier.height(24.dp))
    }
    if (reporting) {
        ReportDialog(app, remote = tv, onDismiss = { reporting = false },
            onSend = { s, w, b, a, done -> onSendReport(app, s, w, b, a, done) })
    }
    if (flagging) {
        AppReportDialog(app, tv, onDismiss = { flagging = false },
            onSend = { r, t, done -> onReportApp(app, r, t, done) })
    }
    if (publishing) PublishDialog(app, onDecide) { publishing = false }
}

@Composable
private fun Heading(text: String) {
    Spacer(Modifier.height(20.dp))
    Text(text, color = ink, fontSize = 19.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(6.dp))
}

// The screenshot row; a chosen one opens large, and left/right step through them.
@Composable
private fun Screenshots(app: StoreApp, tv: Boolean) {
    val shots = app.screenshots.map(Net::url)
    if (shots.isEmpty()) return
    val open = remember { mutableStateOf<Int?>(null) }
    // Called directly: the Compose compiler gives a class that implements a composable
    // function type no Function4 bridge, so handing it to items() would fail at run time.
    val item = DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x3(shots, open, app, tv)
    Spacer(Modifier.height(20.dp))
    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(
            shots.size,
            DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x1({ i, _ -> i }, shots),
            DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x2(shots),
        ) { i -> item(this, i) }
    }
    val shown = open.value ?: return
    Dialog(onDismissRequest = { open.value = null }) {
        // Focus the box so the remote's keys reach it.
        val focus = remember { FocusRequester() }
        LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
        // The whole window from the start: a view of no height (the image still loading) takes no focus.
        Box(
            Modifier
                .fillMaxSize()
                .focusRequester(focus)
                .onKeyEvent(DetailScreenScreenshotsClosure4x1x1(shown, shots.lastIndex, open))
                .focusable()
                .pointerInput(Unit) { detectTapGestures { open.value = null } },
            contentAlignment = Alignment.Center,
        ) {
            AsyncImage(
                model = shots[shown],
                contentDescription = "${app.name} screenshot ${shown + 1}",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

// The owner's publish decision: a note, then the outcome.
@Composable
private fun PublishDialog(
    app: StoreApp,
    onDecide: (StoreApp, String, String, (DecisionResult) -> Unit) -> Unit,
    onClose: () -> Unit,
) {
    var note by remember(app.id) { mutableStateOf("") }
    var sending by remember(app.id) { mutableStateOf(false) }
    var message by remember(app.id) { mutableStateOf<String?>(null) }
    // Its own width, as the report sheets: with the platform's default it never settles under Robolectric.
    AlertDialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        confirmButton = {
            if (message != null) FocusButton(onClose, content = S.doneButton)
            else FocusButton({
                sending = true
                onDecide(app, "publish", note) { result ->
                    sending = false
                    message = when (result) {
                        DecisionResult.Saved -> "Saved."
                        DecisionResult.NoSignIn -> "Sign in first."
                        is DecisionResult.Failed -> result.message
                    }
                }
            }, enabled = !sending, content = S.sendButton)
        },
        dismissButton = {
            // While the note is on its way, Cancel just closes the dialog.
            if (message == null) FocusOutlinedButton(onClose, content = if (sending) S.cancelSendingButton else S.cancelButton)
        },
        title = { Text("Publish ${app.name}") },
        text = {
            Column(Modifier.widthIn(max = 560.dp)) {
                Text("Note", color = ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth(), minLines = 2, maxLines = 4)
                message?.let {
                    Spacer(Modifier.height(10.dp))
                    Text(it, color = greenDark, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                }
            }
        },
    )
}
