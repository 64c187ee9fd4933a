/*
 * Renders one card in a recommendations row as a composable function object that takes the item
 * scope and an index. It finds the app at that index, picks an action for it, sizes the card as a
 * fraction of the row's width, and passes these to HeroCard with an open callback.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elvirel.app.data.StoreApp

class RecommendedPcItem(
    private val items: List<StoreApp>,
    private val state: StoreState,
    private val isTv: Boolean,
    private val onOpen: (StoreApp) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
            val app = items[index]
            // In the PC section every card shows Action.OnPc, whatever the app. In other sections
            // the state decides the action for each app.
            val act = if (state.section == Section.PC) {
                Action.OnPc
            } else {
                state.action(app)
            }
            // On TV a card is 0.32 of the parent width, so three fit (0.96). Elsewhere it is 0.88,
            // so one card nearly fills the row.
            val modifier = Modifier.then(
                with(scope) { Modifier.fillParentMaxWidth(if (isTv) 0.32f else 0.88f) }
            )
            // Keyed on onOpen and app, so the wrapper survives recompositions until either one
            // changes.
            val onOpenAction = remember(onOpen, app) { StoreScreenStoreScreenClosure7x1x1x11x1x1x4x1x1(onOpen, app) }
            HeroCard(
                app,
                act,
                this.isTv,
                modifier,
                onOpenAction,
                null,
            )
    }
}
