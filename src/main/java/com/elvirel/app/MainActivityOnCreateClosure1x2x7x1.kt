package com.elvirel.app

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Puts the focus on the leave dialog's Stay button. The dialog composes in its own window a
// frame or so later, so ask again on the next frames until the button is there.
internal class MainActivityOnCreateClosure1x2x7x1(
    private val requester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(10) {
            withFrameNanos { }
            if (requester.requestFocus(FocusDirection.Enter)) return
        }
    }
}
