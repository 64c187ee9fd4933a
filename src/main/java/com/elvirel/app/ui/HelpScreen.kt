package com.elvirel.app.ui

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvirel.app.MainActivity
import com.elvirel.app.data.Reviews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Help: the account, installing apps, feedback, test versions and, for the owner, the cache. */
@Composable
fun HelpScreen(
    tv: Boolean,
    accountLine: String?,
    onSignOut: () -> Unit,
    onBack: () -> Unit,
    onAllowInstalls: () -> Unit,
    onResetCache: () -> Unit,
) {
    val context = LocalContext.current
    // Only the owner sees the cache reset; asked off the main thread.
    val owner by produceState(false) { value = withContext(Dispatchers.IO, OwnerCheck(context)) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .verticalScroll(rememberScrollState())
            .padding(sidePad(tv)),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        FocusOutlinedButton(onBack, content = `ComposableSingletons$HelpScreenKt`.allAppsButton)
        Text("Help", color = ink, fontSize = 26.sp, fontWeight = FontWeight.Medium)
        if (accountLine != null) {
            Text("Signed in as $accountLine", color = ink, fontSize = 16.sp)
            FocusOutlinedButton(onSignOut, content = `ComposableSingletons$HelpScreenKt`.signOutButton)
        }
        Text(
            "To install an app, open it and press Install. The first time, Android asks you to " +
                "allow AppHub to install apps; you can also allow it here.",
            modifier = Modifier.widthIn(max = 720.dp),
            color = muted, fontSize = 15.sp, lineHeight = 22.sp,
        )
        FocusButton(onAllowInstalls, content = `ComposableSingletons$HelpScreenKt`.allowInstallButton)
        FocusOutlinedButton({ Reviews.open(context) }, content = `ComposableSingletons$HelpScreenKt`.rateButton)
        // MainActivity is singleTop: the intent lands in onNewIntent, which opens the Early section.
        FocusOutlinedButton({
            onBack()
            context.startActivity(
                Intent(context, MainActivity::class.java).putExtra(MainActivity.EXTRA_SECTION, Section.EARLY.name),
            )
        }, content = `ComposableSingletons$HelpScreenKt`.testVersionsButton)
        // Only the owner sees this. The label is a value: this file's constant button contents
        // all live in ComposableSingletons$HelpScreenKt.
        val reset = "Reset cache"
        if (owner) FocusOutlinedButton(onResetCache) { Text(reset) }
    }
}
