/*
 * Draws one screenshot tile for a lazy list. The string at index is loaded as an image URL inside
 * a clickable FocusSurface, and clicking writes that index into open.
 */
package com.elvirel.app.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.elvirel.app.data.StoreApp

class DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x3(
    private val items: List<String>,
    private val open: MutableState<Int?>,
    private val app: StoreApp,
    private val isTv: Boolean
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val url = items[index]
        // Keyed on open and index, so the same click lambda is reused across recompositions until
        // either changes.
        val onClick = remember(open, index) { { open.value = index } }
        // Tiles are 190dp tall on TV and 160dp otherwise, so the 16:9 ratio gives widths near
        // 338dp and 284dp. The description counts from 1, so index 0 reads as screenshot 1.
        FocusSurface(
            onClick = onClick,
            shape = RoundedCornerShape(12.dp),
            selectedColor = Color(0xFF111111),
            border = line,
            content = {
                AsyncImage(
                    model = url,
                    contentDescription = "${app.name} screenshot ${index + 1}",
                    modifier = Modifier
                        .height(if (isTv) 190.dp else 160.dp)
                        .aspectRatio(16f / 9f),
                    contentScale = ContentScale.Fit
                )
            }
        )
    }
}
