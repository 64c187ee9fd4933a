package com.elvirel.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The store's colours.
val bg = Color.White
val ink = Color(0xFF1F1F1F)
val muted = Color(0xFF5F6368)
val green = Color(0xFF1E8E3E)
val greenDark = Color(0xFF137333)
val greenSoft = Color(0xFFE6F4EA)
val line = Color(0xFFDADCE0)
val checkedGreen = Color(0xFF0B8043)
val checkedGreenSoft = Color(0xFFE2F3E9)
val testOrange = Color(0xFFE8710A)

@Composable
fun StoreTheme(content: @Composable () -> Unit) = MaterialTheme(
    colorScheme = lightColorScheme(
        primary = green, onPrimary = Color.White, secondary = greenDark, background = bg,
        surface = bg, onSurface = ink, onBackground = ink, outline = line,
        // Dialogs sit on surfaceContainerHigh: the store's white, not Material's tint.
        surfaceContainerHigh = bg,
    ),
    content = content,
)

/** A TV lays the screen out as if it were 960 dp wide, whatever its pixels. */
fun tvDensity(base: Density, widthPx: Int): Density = Density(widthPx / 960f, base.fontScale)

/** Side padding of the screens: wider on a TV or tablet. */
fun sidePad(isWide: Boolean): Dp = if (isWide) 48.dp else 16.dp

// The AppHub mark: a green rounded square with an "A".
@Composable
fun Logo(size: Int) = Box(
    Modifier.size(size.dp).clip(RoundedCornerShape((size / 4).dp)).background(green),
    contentAlignment = Alignment.Center,
) {
    Text("A", color = Color.White, fontSize = (size / 2).sp, fontWeight = FontWeight.Bold)
}
