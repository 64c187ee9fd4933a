/*
 * Renders one recommended app in a lazy row from its index. The app comes from the list and its
 * action from the store state, and HeroCard draws both under a fixed label.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elvirel.app.data.StoreApp

// Row item showing a recommended HeroCard; on TV it takes a narrower share
// of the parent width.
class RecommendedItem(
    private val it: List<StoreApp>,
    private val st: StoreState,
    private val tv: Boolean,
    private val tap: (StoreApp) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val app = it[index]
        val action = st.action(app)
        // fillParentMaxWidth exists only inside LazyItemScope, so the modifier is built
        // with(scope). With a 1000 px parent, a card is 320 px wide on TV and 880 px otherwise.
        HeroCard(
            app = app,
            action = action,
            isTv = tv,
            modifier = Modifier.then(with(scope) { Modifier.fillParentMaxWidth(if (tv) 0.32f else 0.88f) }),
            onTap = remember(tap, app) { StoreScreenStoreScreenClosure7x1x1x11x1x1x2x1x1(tap, app) },
            medianLabel = "★ Recommended",
        )
    }
}
