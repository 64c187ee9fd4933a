/*
 * Lets the grid ask for a span by index while the span rule works on apps. Each call looks the app
 * up in the list and forwards it with the scope.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.elvirel.app.data.StoreApp

class GameItemSpan(
    private val span: (LazyGridItemSpanScope, StoreApp) -> GridItemSpan,
    private val it: List<StoreApp>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, it[index])
}
