package com.elvirel.app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elvirel.app.data.StoreApp

private typealias S = `ComposableSingletons$StoreScreenKt`

// The store: header and section tabs, the recommended row, the section's apps and games, footer.
@Composable
fun StoreScreen(
    state: StoreState,
    tv: Boolean,
    onSection: (Section) -> Unit,
    onOpenApp: (StoreApp) -> Unit,
    onAct: (StoreApp) -> Unit,
    onRefresh: () -> Unit,
    onHelp: () -> Unit,
    onUpdateAll: () -> Unit,
    onPicking: (Boolean) -> Unit,
    onTogglePick: (StoreApp) -> Unit,
    onDownloadPicked: () -> Unit,
    onBecomeTester: () -> Unit,
    onSendReport: (StoreApp, Int, String, String, List<String>, (String?) -> Unit) -> Unit,
) {
    // The early app whose report sheet is open.
    val reportFor = remember { mutableStateOf<StoreApp?>(null) }
    val tap = if (state.picking) onTogglePick else onOpenApp
    // A tick box only on apps that can be picked, and only while picking.
    val tick: (StoreApp) -> Boolean? = { if (state.picking && state.pickable(it)) it.id in state.picked else null }
    val full: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
    val section = state.section
    val visible = state.visible()
    val error = state.error
    val recommended = visible.filter { state.installed[it.id] == null }.take(6)
    LazyVerticalGrid(
        columns = GridCells.Adaptive(if (tv) 300.dp else 340.dp),
        modifier = Modifier.fillMaxSize().background(bg),
        contentPadding = PaddingValues(horizontal = sidePad(tv)),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item(span = full) {
            Column(Modifier.padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Logo(32)
                    Spacer(Modifier.width(10.dp))
                    Text("AppHub", Modifier.weight(1f), color = ink, fontSize = 22.sp, fontWeight = FontWeight.Medium)
                    LabelButton("Refresh", onClick = onRefresh)
                    Spacer(Modifier.width(8.dp))
                    LabelButton("Help", onClick = onHelp)
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Section.entries.filter { it != Section.ADMIN || state.admin != null }.forEach {
                        val on = it == section
                        FocusSurface({ onSection(it) }, shape = RoundedCornerShape(50), color = if (on) greenSoft else bg) {
                            Text(it.label, Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = if (on) greenDark else ink, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
                state.selfUpdate?.let { self ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("A new version of AppHub is ready", Modifier.weight(1f), color = ink, fontSize = 15.sp)
                        LabelButton("Update AppHub", filled = true) { onAct(self) }
                    }
                }
                if (section == Section.UPDATES && state.updates.isNotEmpty()) {
                    FocusButton(onUpdateAll, content = S.updateAllButton)
                }
                if (state.picking) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Text("Tick the apps to download", Modifier.weight(1f), color = ink, fontSize = 15.sp)
                        FocusButton(onDownloadPicked, enabled = state.picked.isNotEmpty()) { Text("Download ${state.picked.size}") }
                        FocusOutlinedButton({ onPicking(false) }, content = S.cancelPickingButton)
                    }
                } else if (section == Section.ADMIN) {
                    LabelButton("Pick apps") { onPicking(true) }
                }
            }
        }
        if (state.loading && state.apps.isEmpty()) item(span = full, content = S.loadingItem)
        // The recommended row: apps of this section not on the device yet. The item contents
        // are called from a lambda, not passed: compiled classes get no generic invoke bridge.
        val rowSection = section == Section.ALL || section == Section.TV || section == Section.PHONE || section == Section.PC
        if (rowSection && !state.picking && recommended.isNotEmpty()) {
            item(span = full) {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    val n = recommended.size
                    if (section == Section.PC) {
                        val card = RecommendedPcItem(recommended, state, tv, onOpenApp)
                        items(
                            n,
                            RecommendedPcItemKey({ (it as StoreApp).id }, recommended),
                            RecommendedPcItemType(
                                StoreScreenStoreScreenLambdaLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x58x57x56x5, recommended),
                        ) { card(this, it) }
                    } else {
                        val card = RecommendedItem(recommended, state, tv, tap)
                        items(
                            n,
                            RecommendedItemKey({ it.id }, recommended),
                            RecommendedItemType(
                                RecommendedItemNoType, recommended),
                        ) { card(this, it) }
                    }
                }
            }
        }
        when (section) {
            // The owner's private area, in groups.
            Section.ADMIN -> for ((title, apps) in state.adminGroups()) {
                item(span = full) {
                    Text(title, Modifier.padding(top = 10.dp), color = ink, fontSize = 18.sp, fontWeight = FontWeight.Medium)
                }
                val card = AdminItem(apps, state, tv, tap, onAct, tick)
                items(
                    apps.size,
                    AdminItemKey({ "a:$title:" + (it as StoreApp).id }, apps),
                    AdminItemSpan({ _, _ -> GridItemSpan(1) }, apps),
                    AdminItemType(
                        AdminItemNoType, apps),
                ) { card(this, it) }
            }
            // The tester programme: the header, then the early apps.
            Section.EARLY -> {
                item(span = full) { EarlyHeader(state, onBecomeTester) }
                val card = EarlyItem(visible, state, tv, onOpenApp, onAct, reportFor)
                items(
                    visible.size,
                    EarlyItemKey({ "e:" + it.id }, visible),
                    EarlyItemSpan({ _, _ -> GridItemSpan(1) }, visible),
                    EarlyItemType(
                        EarlyItemNoType, visible),
                ) { card(this, it) }
            }
            else -> {
                val card = SectionItem(visible, state, tv, tap, onOpenApp, onAct, tick)
                items(
                    visible.size,
                    SectionItemKey({ it.id }, visible),
                    SectionItemSpan({ GridItemSpan(1) }, visible),
                    SectionItemType(
                        SectionItemNoType, visible),
                ) { card(this, it) }
                val games = state.sectionGames()
                if (games.isNotEmpty()) {
                    item(span = full, content = S.gamesHeading)
                    val game = GameItem(games, state, tv, tap, onOpenApp, onAct, tick)
                    items(
                        games.size,
                        GameItemKey({ "g:" + it.id }, games),
                        GameItemSpan({ _, _ -> GridItemSpan(1) }, games),
                        GameItemType(
                            GameItemNoType, games),
                    ) { game(this, it) }
                }
            }
        }
        // The error with Try again, or a quiet line when the section is empty.
        val note = when {
            error != null && state.apps.isEmpty() -> error
            !state.loading && error == null && visible.isEmpty() -> "Nothing here yet."
            else -> null
        }
        if (note != null) {
            item(span = full) {
                Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(note, color = if (error != null) ink else muted, fontSize = 15.sp)
                    if (error != null) {
                        Spacer(Modifier.height(12.dp))
                        FocusButton(onRefresh, content = S.tryAgainButton)
                    }
                }
            }
        }
        item(span = full, content = S.footerItem)
    }
    reportFor.value?.let { app ->
        ReportDialog(
            app, remote = tv, onDismiss = { reportFor.value = null },
            onSend = { stars, worked, broke, answers, done -> onSendReport(app, stars, worked, broke, answers, done) },
        )
    }
}

// A button with a plain label; outlined unless filled. (A captured label keeps the lambda
// out of the compiler's ComposableSingletons$StoreScreenKt, which a file of that name here holds.)
@Composable
private fun LabelButton(label: String, filled: Boolean = false, onClick: () -> Unit) =
    if (filled) FocusButton(onClick) { Text(label) } else FocusOutlinedButton(onClick) { Text(label) }
