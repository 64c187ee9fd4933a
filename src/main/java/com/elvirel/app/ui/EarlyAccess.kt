/*
 * Builds the Compose UI for a tester programme: a header that either confirms tester status or
 * offers to join, a card for a test app, and two modal report forms. Both forms wrap their content
 * in the private Sheet dialog, use Field for text boxes, and keep their input in state keyed by
 * the app's id. Each form passes its result to an onSend callback together with a completion
 * lambda. A null failure closes the sheet, and a message is shown inside it. A sending flag makes
 * presses during a pending send do nothing.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.Testers

// Tester UI: the become-a-tester header, the tester app card and the report sheets.

// The "by developer" line, only for developer-submitted apps that carry a developer name.
fun byLine(app: StoreApp): String = if (app.devApp && app.developerName.isNotBlank()) "by ${app.developerName}" else ""

// Trust badge: only shown on developer-submitted apps that are marked as checked.
@Composable
fun CheckedBadge(app: StoreApp, modifier: Modifier = Modifier, compact: Boolean = false) {
    // The early return draws nothing, so callers can place the badge without checking first. A
    // checked app that is not developer-submitted also gets no badge.
    if (!app.devApp || !app.checked) return
    // Compact mode uses the shorter label and an 11sp font, which is what EarlyCard asks for.
    Text(
        text = if (compact) "✓ Checked" else "✓ Checked by AppHub",
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(checkedGreenSoft)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = checkedGreen,
        fontSize = if (compact) 11.sp else 12.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
    )
}

// Small orange TEST mark shown next to tester apps.
@Composable
fun TestLabel(modifier: Modifier = Modifier) =
    Text(
        text = "TEST",
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(testOrange)
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
    )

// The top card: a confirmation once they are a tester, or the pitch and the button that
// switches testing on.
@Composable
fun EarlyHeader(state: StoreState, onBecomeTester: () -> Unit) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(greenSoft)
            .padding(18.dp)
            .fillMaxWidth(),
    ) {
        // tester is compared with true, so both false and null fall through to the join pitch
        // below.
        if (state.tester == true) {
            Text(
                "You are a tester ✓ · ${state.reports} report${if (state.reports == 1) "" else "s"}",
                color = greenDark, fontSize = 18.sp, fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                "Install an app below, use it for a while, then press Send report. " +
                    "Each useful report earns $0.25 AppHub credit.",
                color = ink, fontSize = 14.sp, lineHeight = 20.sp,
            )
            // Ends the Column lambda early, so a tester never sees the pitch, the join error or
            // the join button.
            return@Column
        }
        Text("Become an AppHub tester", color = ink, fontSize = 19.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(6.dp))
        Text(
            "Try new apps before everyone else, free. Give stars and tell the developer what " +
                "worked and what broke. Earn AppHub credit: $0.25 per useful report, spendable on " +
                "paid apps later.",
            modifier = Modifier.widthIn(max = 900.dp),
            color = ink, fontSize = 15.sp, lineHeight = 22.sp,
        )
        // The join error can only appear for non-testers, because testers returned above.
        state.testerError?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = greenDark, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        Spacer(Modifier.height(12.dp))
        // The button is not disabled while joining; only its label changes, so repeated presses
        // still reach onBecomeTester.
        FocusButton(onClick = onBecomeTester) {
            Text(if (state.joining) "Joining…" else "Become a tester")
        }
    }
}

// A tester-programme card: the app with a TEST mark, its install action and a Send report button.
@Composable
fun EarlyCard(
    app: StoreApp, action: Action, installed: String?, large: Boolean,
    onOpen: () -> Unit, onAct: () -> Unit, onReport: () -> Unit,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The whole left area opens the app. autoFocus is off, so a card does not grab focus when
        // it is composed.
        FocusSurface(onOpen, modifier = Modifier.weight(1f), autoFocus = false) {
            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                AppIcon(app, size = if (large) 56.dp else 48.dp)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TestLabel()
                        Spacer(Modifier.width(8.dp))
                        Text(app.name, color = ink, fontSize = 16.sp, fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    // Blank parts are filtered out before joining. For example, with no by-line,
                    // version "1.2" and an installed app, this reads "v1.2 · ✓ Installed". With
                    // nothing at all, it is an empty line.
                    Text(
                        listOf(byLine(app), app.version.ifBlank { null }?.let { "v$it" }.orEmpty(),
                            if (installed != null) "✓ Installed" else "")
                            .filter { it.isNotBlank() }.joinToString(" · "),
                        color = muted, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    // On large cards the tagline row is drawn even when blank, so large cards keep
                    // the same height.
                    if (large || app.tagline.isNotBlank()) {
                        Text(app.tagline, color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    CheckedBadge(app, modifier = Modifier.padding(top = 4.dp), compact = true)
                    // The bar receives the same action as the button, so progress and button state
                    // come from one value.
                    DownloadBar(action, modifier = Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(4.dp)))
                }
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Open gets the outlined style. Every other action gets a filled button that is
            // disabled while Unavailable, Installing or any Downloading state. Downloading is
            // matched by type, so its progress value does not matter.
            if (action == Action.Open) FocusOutlinedButton(onClick = onAct) { Text(actionLabel(action)) }
            else FocusButton(onClick = onAct, enabled = action != Action.Unavailable && action !is Action.Downloading && action != Action.Installing) {
                Text(actionLabel(action))
            }
            // The report button is always enabled, whatever the install state.
            FocusOutlinedButton(onClick = onReport, content = `ComposableSingletons$EarlyAccessKt`.sendReportButton)
        }
    }
}

// Dialog sheet with a title, shared by both report dialogs.
@Composable
private fun Sheet(title: String, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // A window of its own width: with the platform's default width its text fields were measured
    // twice a pass and never settled under Robolectric.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            shape = RoundedCornerShape(20.dp), color = bg,
            modifier = Modifier.widthIn(max = 640.dp),
        ) {
            // The column scrolls, so a form with many developer questions still fits on screen.
            Column(Modifier.verticalScroll(rememberScrollState()).padding(22.dp)) {
                Text(title, color = ink, fontSize = 20.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(12.dp))
                content()
            }
        }
    }
}

/**
 * Draws a label, a 2-to-4-line text box and a gap. onValue only ever receives text cut to max
 * characters.
 */
@Composable
private fun Field(label: String, value: String, max: Int, onValue: (String) -> Unit, hint: String) {
    Text(label, color = ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(4.dp))
    OutlinedTextField(
        value = value, onValueChange = { onValue(it.take(max)) },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(hint, color = muted) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done,
        ),
        minLines = 2, maxLines = 4,
    )
    Spacer(Modifier.height(12.dp))
}

// The tester report form: a star picker first, two free-text boxes, and the developer's own
// questions below them.
@Composable
fun ReportDialog(
    app: StoreApp,
    remote: Boolean,
    onDismiss: () -> Unit,
    onSend: (Int, String, String, List<String>, (String?) -> Unit) -> Unit,
) {
    // Keying the state on app.id means that opening the sheet for a different app starts with
    // blank input.
    var stars by remember(app.id) { mutableStateOf(0) }
    var whatWorked by remember(app.id) { mutableStateOf("") }
    var whatBroke by remember(app.id) { mutableStateOf("") }
    // One empty answer is created per developer question, so answers[i] lines up with
    // app.questions[i].
    val answers = remember(app.id) { mutableStateListOf(*Array(app.questions.size) { "" }) }
    var sending by remember(app.id) { mutableStateOf(false) }
    var error by remember(app.id) { mutableStateOf<String?>(null) }
    // Land straight on the first star when the sheet opens.
    val headline = remember { FocusRequester() }
    // runCatching swallows a failed focus request, so the sheet still opens if the requester is
    // not yet attached.
    LaunchedEffect(Unit) { runCatching { headline.requestFocus() } }
    // On a remote the hint explains how to start typing. Otherwise it says the text is optional,
    // since only stars are required.
    val hint = if (remote) "Press OK to type, or use the mic on the remote" else "A few words (optional)"
    // Title example: for name "Notes" with version "2.0" it reads "Report on Notes 2.0". A blank
    // version gives "Report on Notes".
    Sheet("Report on ${app.name}${app.version.ifBlank { null }?.let { " $it" }.orEmpty()}", onDismiss) {
        Text("How many stars?", color = ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        // Five focusable stars; the chosen one and those before it are filled.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            for (n in 1..5) {
                FocusSurface(
                    onClick = { stars = n },
                    shape = RoundedCornerShape(8.dp),
                    // No border around the stars.
                    border = null,
                    modifier = if (n == 1) Modifier.focusRequester(headline) else Modifier,
                ) {
                    // With stars = 3, stars 1 to 3 show filled and 4 and 5 show hollow. At 0
                    // (nothing picked yet) all five are hollow.
                    Text(if (n <= stars) "★" else "☆", color = green, fontSize = 34.sp,
                        modifier = Modifier.padding(horizontal = 6.dp))
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        Field("What worked?", whatWorked, 1000, { whatWorked = it }, hint)
        Field("What broke?", whatBroke, 1000, { whatBroke = it }, hint)
        // Answers to developer questions are capped at 500 characters, half the limit of the two
        // free-text boxes.
        app.questions.forEachIndexed { i, q -> Field(q, answers[i], 500, { answers[i] = it }, hint) }
        error?.let {
            Text(it, color = greenDark, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(8.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Steps: ignore the press while a send is pending, require at least one star, then set
            // sending and clear any old error before calling onSend. Answers are passed as a
            // copied list. The completion lambda always clears sending. A null result closes the
            // sheet; a message stays open and is shown above the buttons.
            FocusButton(onClick = {
                if (sending) return@FocusButton
                if (stars == 0) { error = "Choose 1 to 5 stars first."; return@FocusButton }
                sending = true; error = null
                onSend(stars, whatWorked, whatBroke, answers.toList()) { failure ->
                    sending = false
                    if (failure == null) onDismiss() else error = failure
                }
            }) { Text(if (sending) "Sending…" else "Send") }
            FocusOutlinedButton(onClick = onDismiss, content = `ComposableSingletons$EarlyAccessKt`.cancelReportButton)
        }
    }
}

// The user-facing report: what is wrong with an app, plus optional details.
@Composable
fun AppReportDialog(
    app: StoreApp,
    remote: Boolean,
    onDismiss: () -> Unit,
    onSend: (String, String, (String?) -> Unit) -> Unit,
) {
    // reason stays null until a chip is picked, and Send refuses to go on while it is null.
    var reason by remember(app.id) { mutableStateOf<String?>(null) }
    var details by remember(app.id) { mutableStateOf("") }
    var sending by remember(app.id) { mutableStateOf(false) }
    var error by remember(app.id) { mutableStateOf<String?>(null) }
    val firstReason = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstReason.requestFocus() } }
    // Maps reason keys from Testers.REASONS to the text shown on each chip.
    val labels = mapOf(
        "harmful" to "Harmful", "fake" to "Fake or copied",
        "broken" to "Doesn't work", "other" to "Something else",
    )
    Sheet("Report ${app.name}", onDismiss) {
        Text("What is wrong with it?", color = ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        // Reasons as wrapping chips.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The first chip holds the focus requester, so it receives focus when the sheet opens.
            Testers.REASONS.forEachIndexed { i, key ->
                val on = reason == key
                // The selected chip gets a soft green fill, no border and a check mark. The others
                // keep the background colour and the line border.
                FocusSurface(
                    onClick = { reason = key },
                    autoFocus = false,
                    shape = RoundedCornerShape(8.dp),
                    color = if (on) greenSoft else bg,
                    border = if (on) null else line,
                    modifier = if (i == 0) Modifier.focusRequester(firstReason) else Modifier,
                ) {
                    Text(
                        (if (on) "✓ " else "") + labels[key], color = if (on) greenDark else muted,
                        fontSize = 14.sp, fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp).heightIn(min = 20.dp),
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Details are optional, and Send checks only the reason, so an empty text box is sent as
        // is.
        Field("Tell us more (optional)", details, 1000, { details = it },
            if (remote) "Press OK to type, or use the mic on the remote" else "What did you see?")
        error?.let {
            Text(it, color = greenDark, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            Spacer(Modifier.height(8.dp))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // reason is copied into a local first, so the null check below smart-casts it to a
            // non-null key for onSend.
            FocusButton(onClick = {
                val chosen = reason
                if (sending) return@FocusButton
                if (chosen == null) { error = "Choose what is wrong first."; return@FocusButton }
                sending = true; error = null
                onSend(chosen, details) { failure ->
                    sending = false
                    // As in ReportDialog, sending is cleared whatever the result, so after a
                    // failure the user can correct the form and press Send again.
                    if (failure == null) onDismiss() else error = failure
                }
            }) { Text(if (sending) "Sending…" else "Send") }
            FocusOutlinedButton(onClick = onDismiss, content = `ComposableSingletons$EarlyAccessKt`.cancelFlagButton)
        }
    }
}
