package com.elvirel.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

import com.elvirel.app.data.Net
import com.elvirel.app.data.StoreApp

// The store's cards: a row per app in the grid, and a larger card for the recommended row.

// An app in the grid: tap opens it (or ticks it while picking), the button runs its action.
@Composable
fun AppCard(
    app: StoreApp, action: Action, installedVersion: String?, isTv: Boolean,
    onTap: () -> Unit, onAct: () -> Unit, ticked: Boolean?,
) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        FocusSurface(onTap, modifier = Modifier.weight(1f)) {
            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                if (ticked != null) Checkbox(ticked, null)
                AppIcon(app, size = if (isTv) 64.dp else 56.dp)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (app.test) {
                            TestLabel()
                            Spacer(Modifier.width(8.dp))
                        }
                        Text(app.name, color = ink, fontSize = 16.sp, fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    val meta = listOf(byLine(app), app.version.ifBlank { null }?.let { "v$it" }.orEmpty(),
                        installedVersion?.let { "✓ Installed $it" }.orEmpty())
                        .filter { it.isNotBlank() }.joinToString(" · ")
                    if (meta.isNotEmpty()) {
                        Text(meta, color = muted, fontSize = 12.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    }
                    if (app.tagline.isNotBlank()) {
                        Text(app.tagline, color = muted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
                    }
                    // The owner's saved decision on a test build, as on the detail page.
                    if (app.lastStatus.isNotBlank()) Text(app.lastStatus, color = greenDark, fontSize = 13.sp)
                    CheckedBadge(app, modifier = Modifier.padding(top = 4.dp), compact = true)
                    DownloadBar(action, modifier = Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(4.dp)))
                }
            }
        }
        Spacer(Modifier.width(10.dp))
        if (action == Action.Open) FocusOutlinedButton(onClick = onAct) { Text(actionLabel(action)) }
        else FocusButton(onClick = onAct, enabled = action != Action.Unavailable && action !is Action.Downloading && action != Action.Installing) {
            Text(actionLabel(action))
        }
    }
}

// A recommended app: its first screenshot (or icon), an optional green label, name and tagline.
@Composable
fun HeroCard(
    app: StoreApp, action: Action, isTv: Boolean, modifier: Modifier,
    onTap: () -> Unit, medianLabel: String? = null,
) {
    FocusSurface(onTap, modifier = modifier) {
        Column(Modifier.padding(14.dp)) {
            val shot = app.screenshots.firstOrNull()
            if (shot != null) {
                AsyncImage(
                    model = Net.url(shot), contentDescription = app.name,
                    modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(12.dp)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                AppIcon(app, size = if (isTv) 96.dp else 80.dp)
            }
            Spacer(Modifier.height(10.dp))
            medianLabel?.let { Text(it, color = green, fontSize = 13.sp, fontWeight = FontWeight.Medium) }
            Text(app.name, color = ink, fontSize = 18.sp, fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis, maxLines = 1)
            if (app.tagline.isNotBlank()) {
                Text(app.tagline, color = muted, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 2)
            }
            Text(actionLabel(action), color = muted, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
        }
    }
}
