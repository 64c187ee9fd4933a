/*
 * Draws one lazy grid cell for the app at the given index. The app is read from the list, and its
 * action and installed entry come from the store state. EarlyCard then renders them with three
 * callbacks.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elvirel.app.data.StoreApp

// Grid item showing an EarlyCard with open, install and report callbacks.
class EarlyItem(
    private val it: List<StoreApp>,
    private val st: StoreState,
    private val isTv: Boolean,
    private val onOpen: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
    private val reportForState: MutableState<StoreApp?>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within the list, because List.get throws otherwise.
        val app = it[index]
        val action = st.action(app)
        val installedV = st.installed[app.id]
        // Each callback is remembered keyed on the app, and on the outer callback where there is
        // one. A recomposition with the same app therefore hands EarlyCard the same lambda
        // instance.
        EarlyCard(
            app = app,
            action = action,
            installed = installedV,
            large = isTv,
            onOpen = remember(onOpen, app) { StoreScreenStoreScreenClosure7x1x1x21x1x1(onOpen, app) },
            onAct = remember(onAct, app) { StoreScreenStoreScreenClosure7x1x1x21x2x1(onAct, app) },
            onReport = remember(app) { StoreScreenStoreScreenClosure7x1x1x21x3x1(app, reportForState) },
        )
    }
}
