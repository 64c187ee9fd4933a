package com.elvirel.app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.elvirel.app.data.Net
import com.elvirel.app.data.StoreApp

// Clickable pieces that show where the focus is, for TV remotes.

@Composable
private fun Modifier.focusMark(autoFocus: Boolean, focused: MutableState<Boolean>): Modifier {
    val requester = remember { FocusRequester() }
    if (autoFocus) LaunchedEffect(Unit) { runCatching { requester.requestFocus() } }
    return focusRequester(requester).onFocusChanged { focused.value = it.hasFocus }
}

@Composable
fun FocusButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    autoFocus: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val focused = remember { mutableStateOf(false) }
    Button(
        onClick, modifier.focusMark(autoFocus, focused), enabled,
        colors = ButtonDefaults.buttonColors(containerColor = if (focused.value) greenDark else green),
        border = if (focused.value) BorderStroke(2.dp, ink) else null,
        content = content,
    )
}

@Composable
fun FocusOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    autoFocus: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val focused = remember { mutableStateOf(false) }
    OutlinedButton(
        onClick, modifier.focusMark(autoFocus, focused), enabled,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (focused.value) greenSoft else Color.Transparent, contentColor = greenDark,
        ),
        border = BorderStroke(if (focused.value) 2.dp else 1.dp, if (focused.value) green else line),
        content = content,
    )
}

@Composable
fun FocusSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = false,
    shape: Shape = RoundedCornerShape(16.dp),
    color: Color = bg,
    selectedColor: Color = greenSoft,
    border: Color? = line,
    content: @Composable () -> Unit,
) {
    val focused = remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.focusMark(autoFocus, focused),
        shape = shape,
        color = if (focused.value) selectedColor else color,
        border = when {
            focused.value -> BorderStroke(2.dp, green)
            border != null -> BorderStroke(1.dp, border)
            else -> null
        },
        content = content,
    )
}

// The app's icon, or its first letter while there is none.
@Composable
fun AppIcon(app: StoreApp, size: Dp) {
    val corner = Modifier.size(size).clip(RoundedCornerShape(size / 5))
    if (app.icon.isBlank()) {
        Box(corner.background(greenSoft), contentAlignment = Alignment.Center) {
            Text(app.name.take(1), color = greenDark, fontWeight = FontWeight.Bold)
        }
    } else {
        AsyncImage(model = Net.url(app.icon), contentDescription = app.name, modifier = corner)
    }
}

// Progress while the APK streams in; nothing otherwise.
@Composable
fun DownloadBar(action: Action, modifier: Modifier = Modifier) {
    if (action is Action.Downloading) {
        LinearProgressIndicator(progress = { action.progress }, modifier = modifier, color = green, trackColor = greenSoft)
    }
}

/** The button text for each action. */
fun actionLabel(action: Action): String = when (action) {
    Action.Install -> "Install"
    is Action.Downloading -> "${(action.progress * 100).toInt()}%"
    Action.Installing -> "Installing…"
    Action.Open -> "Open"
    Action.Update -> "Update"
    Action.OnPc -> "On your PC"
    Action.Website -> "Open website"
    Action.Unavailable -> "Not available"
}
