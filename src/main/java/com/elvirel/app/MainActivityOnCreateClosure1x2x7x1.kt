package com.elvirel.app

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Puts the focus on the leave dialog's Stay button.
internal class MainActivityOnCreateClosure1x2x7x1(
    private val requester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { requester.requestFocus() }
    }
}
