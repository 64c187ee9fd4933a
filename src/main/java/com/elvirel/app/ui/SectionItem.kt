package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elvirel.app.data.StoreApp

// Grid item showing an AppCard. In the PC section every card gets the on-PC
// action and neither an installed version nor download progress.
class SectionItem(
    private val it: List<StoreApp>,
    private val st: StoreState,
    private val isTv: Boolean,
    private val tap: (StoreApp) -> Unit,
    private val onOpen: (StoreApp) -> Unit,
    private val onAct: (StoreApp) -> Unit,
    private val tick: (StoreApp) -> Boolean?,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val app = it[index]
        val onPc = st.section == Section.PC
        val action = if (onPc) Action.OnPc else st.action(app)
        val installed = st.installed[app.id]
        AppCard(
            app = app,
            action = action,
            installedVersion = if (onPc) null else installed,
            isTv = isTv,
            onTap = remember(tap, app) { StoreScreenStoreScreenClosure7x1x1x26x2x1(tap, app) },
            onAct = remember(onPc, st, app, onOpen, onAct) {
                StoreScreenStoreScreenClosure7x1x1x26x3x1(onPc, st, app, onOpen, onAct)
            },
            // The progress is read even when it is not shown.
            ticked = tick(app).let { progress -> if (onPc) null else progress },
        )
    }
}
