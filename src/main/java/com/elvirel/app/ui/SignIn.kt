package com.elvirel.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The AppHub welcome. Sign in or create an account with email + password, or reach a waiting note. The same account
 *  also works in the NextGen Cable app. */
@Composable
fun SignInScreen(
    state: AccountState,
    isWide: Boolean,
    onSignIn: (email: String, password: String) -> Unit,
    onSignUp: (name: String, email: String, password: String) -> Unit,
    onReset: (email: String) -> Unit,
    onCable: () -> Unit,
    onCheck: () -> Unit,
    onSignOut: () -> Unit,
    onClear: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = sidePad(isWide), vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(modifier = Modifier.widthIn(max = 440.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Logo(48)
            Spacer(Modifier.height(24.dp))

            when (state.gate) {
                Gate.LOADING, Gate.OPEN -> CircularProgressIndicator(color = green)
                Gate.SIGN_IN -> Form(
                    state = state,
                    onSignIn = onSignIn, onSignUp = onSignUp, onReset = onReset,
                    onContinueAsCable = onCable, onClearMessage = onClear,
                )
                Gate.WAITING -> {
                    val first = state.user?.name?.takeIf { it.isNotBlank() }
                    Note(
                        title = "Thanks${first?.let { ", $it" } ?: ""}!",
                        body = "Your account is waiting for approval. You can use AppHub as soon as it's approved.",
                        actionLabel = "Check again",
                        onAction = onCheck,
                        onSecondary = onSignOut,
                    )
                }
                Gate.BLOCKED -> Note(
                    title = "This account can't use AppHub",
                    body = "If you think this is a mistake, contact us at support@store.example.",
                    actionLabel = null,
                    onAction = onCheck,
                    onSecondary = onSignOut,
                )
            }
        }
    }
}

@Composable
private fun Note(title: String, body: String, actionLabel: String?, onAction: () -> Unit, onSecondary: () -> Unit) {
    val focus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }
    Text(title, color = ink, fontSize = 24.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
    Spacer(Modifier.height(8.dp))
    Text(body, color = muted, fontSize = 15.sp, textAlign = TextAlign.Center)
    Spacer(Modifier.height(20.dp))
    if (actionLabel != null) {
        FocusButton(onClick = onAction, modifier = Modifier.fillMaxWidth().focusRequester(focus)) { Text(actionLabel) }
        Spacer(Modifier.height(10.dp))
    }
    FocusOutlinedButton(
        onClick = onSecondary,
        modifier = if (actionLabel == null) Modifier.fillMaxWidth().focusRequester(focus) else Modifier.fillMaxWidth(),
    ) { Text("Sign in with another account") }
}

@Composable
private fun Form(
    state: AccountState,
    onSignIn: (String, String) -> Unit,
    onSignUp: (String, String, String) -> Unit,
    onReset: (String) -> Unit,
    onContinueAsCable: () -> Unit,
    onClearMessage: () -> Unit,
) {
    var mode by rememberSaveable { mutableStateOf(Mode.IN) }
    var name by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var showPass by remember { mutableStateOf(false) }

    val focus = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }

    Text(
        when (mode) {
            Mode.IN -> "Welcome to AppHub"
            Mode.UP -> "Create an account"
            Mode.RESET -> "Reset password"
        },
        color = ink, fontSize = 24.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(8.dp))
    Text(
        when (mode) {
            Mode.IN -> "Sign in to see and install our apps. Use the same account as the NextGen Cable app."
            Mode.UP -> "Free. This account also works in the NextGen Cable app."
            Mode.RESET -> "We'll email you a link to choose a new password."
        },
        color = muted, fontSize = 15.sp, textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(18.dp))

    // Already signed in as a cable user? Offer one-click to continue as them.
    if (mode == Mode.IN && state.cableEmail != null) {
        FocusButton(onClick = onContinueAsCable, enabled = !state.loading, modifier = Modifier.fillMaxWidth()) {
            Text("Continue as ${state.cableEmail}")
        }
        Spacer(Modifier.height(4.dp))
        Text("The account NextGen Cable uses on this TV. Or sign in with another account below.",
            color = muted, fontSize = 13.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(14.dp))
    }

    // Sign in / Create account toggle (the reset link returns to sign-in).
    if (mode != Mode.RESET) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ModeButton(mode == Mode.IN, "Sign in", Modifier.weight(1f).focusRequester(focus)) { mode = Mode.IN; onClearMessage() }
            ModeButton(mode == Mode.UP, "Create account", Modifier.weight(1f)) { mode = Mode.UP; onClearMessage() }
        }
        Spacer(Modifier.height(14.dp))
    }

    if (mode == Mode.UP) Field(name, { name = it }, "Your name", KeyboardType.Text)
    Field(email, { email = it }, "Email", KeyboardType.Email,
        if (mode == Mode.RESET) Modifier.focusRequester(focus) else Modifier)

    if (mode != Mode.RESET) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Field(password, { password = it }, "Password", KeyboardType.Password,
                modifier = Modifier.weight(1f), isPassword = !showPass)
            Spacer(Modifier.width(10.dp))
            FocusOutlinedButton(onClick = { showPass = !showPass }) { Text(if (showPass) "Hide" else "Show") }
        }
    }

    state.message?.let {
        Text(it, color = if (state.success) greenDark else Color(0xFFC62828), fontSize = 14.sp,
            modifier = Modifier.padding(vertical = 6.dp))
    }
    Spacer(Modifier.height(8.dp))

    val enabled = !state.loading && email.isNotBlank() && (mode == Mode.RESET || password.isNotEmpty())
    FocusButton(
        onClick = {
            when (mode) {
                Mode.IN -> onSignIn(email, password)
                Mode.UP -> onSignUp(name, email, password)
                Mode.RESET -> onReset(email)
            }
        },
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            if (state.loading) "Please wait…"
            else when (mode) { Mode.IN -> "Sign in"; Mode.UP -> "Create account"; Mode.RESET -> "Send link" },
        )
    }
    Spacer(Modifier.height(10.dp))
    if (mode != Mode.UP) {
        FocusOutlinedButton(
            onClick = { mode = if (mode == Mode.RESET) Mode.IN else Mode.RESET; onClearMessage() },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(if (mode == Mode.RESET) "Back to sign in" else "Forgot password?") }
    }
    Spacer(Modifier.height(14.dp))
    Text(
        if (mode == Mode.UP) "Use at least 6 characters for your password."
        else "One account works in AppHub and NextGen Cable.",
        color = muted, fontSize = 13.sp, textAlign = TextAlign.Center,
    )
}

@Composable
private fun ModeButton(selected: Boolean, label: String, modifier: Modifier, onClick: () -> Unit) {
    if (selected) FocusButton(onClick = onClick, modifier = modifier) { Text(label) }
    else FocusOutlinedButton(onClick = onClick, modifier = modifier) { Text(label) }
}

@Composable
private fun Field(value: String, onValueChange: (String) -> Unit, label: String, type: KeyboardType, modifier: Modifier = Modifier, isPassword: Boolean = false) {
    OutlinedTextField(
        value = value, onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth().padding(vertical = 4.dp),
        singleLine = true, label = { Text(label) },
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = type),
    )
}
