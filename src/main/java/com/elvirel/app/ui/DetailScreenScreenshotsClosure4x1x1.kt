/*
 * Steps the open screenshot index on key-down, wrapping at both ends: Right, Center and Enter go
 * forward, and Left goes back. Handled keys return true to consume the event, while key-up and
 * other keys return false so they pass on.
 */
package com.elvirel.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DetailScreenScreenshotsClosure4x1x1(
    private val shown: Int,
    private val last: Int,
    private val open: MutableState<Int?>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionRight, Key.DirectionCenter, Key.Enter -> {
                // With last = 4, a shown value of 4 wraps to 0.
                open.value = if (shown < last) shown + 1 else 0
                true
            }

            Key.DirectionLeft -> {
                open.value = if (shown > 0) shown - 1 else last
                true
            }

            else -> false
        }
    }
}
