/*
 * Renders one grid cell as a composable function object that takes the scope and an index. It
 * finds the app at that index, asks the store state for the app's action and installed version,
 * and passes these to AppCard with the tap callbacks and the result of tick.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvirel.app.data.StoreApp

class AdminItem(
    private val items: List<StoreApp>,
    private val state: StoreState,
    private val isTv: Boolean,
    private val tap: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
    private val tick: (StoreApp) -> Boolean?
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
            val app = items[index]
            val action = state.action(app)
            // A missing entry gives null, so AppCard gets no version; a non-String value makes the
            // cast throw.
            val installedVer = state.installed[app.id] as String?
            val onTap = remember(tap, app) { StoreScreenStoreScreenClosure7x1x1x18x4x1x1(tap, app) }
            val onActAction = remember(onAct, app) { StoreScreenStoreScreenClosure7x1x1x18x4x2x1(onAct, app) }
            // tick is called again on every recomposition rather than being remembered.
            AppCard(
                app,
                action,
                installedVer,
                this.isTv,
                onTap,
                onActAction,
                tick(app),
            )
    }
}
