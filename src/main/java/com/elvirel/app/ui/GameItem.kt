/*
 * Renders the store grid cell at an index as an AppCard, taking the action and installed version
 * from StoreState; in the PC section the action is OnPc, and the version and tick state are null.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.elvirel.app.data.StoreApp

/** Item content for the store grid. */
class GameItem(
    private val items: List<StoreApp>,
    private val state: StoreState,
    private val isTv: Boolean,
    private val tap: (StoreApp) -> Unit,
    private val onOpen: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
    private val tick: (StoreApp) -> Boolean?,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The grid's item count must not exceed items.size, or this index lookup throws.
        val app = items[index]
        // In the PC view every card shows the on-PC action, with no installed version or update flag.
        val pcView = state.section == Section.PC
        val action = if (pcView) Action.OnPc else state.action(app)
        // Each callback is remembered and keyed on the values it captures; acting on an app whose
        // action is OnPc calls onOpen instead of onAct.
        AppCard(
            app = app,
            action = action,
            installedVersion = if (pcView) null else state.installed[app.id],
            isTv = isTv,
            onTap = remember(tap, app) { { tap(app) } },
            onAct = remember(pcView, state, app, onOpen, onAct) {
                { if (!pcView && state.action(app) != Action.OnPc) onAct(app) else onOpen(app) }
            },
            ticked = tick(app).takeUnless { pcView },
        )
    }
}
