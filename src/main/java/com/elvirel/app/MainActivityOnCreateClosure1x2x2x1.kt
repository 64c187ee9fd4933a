/*
 * Runs as a coroutine body that reads the store state once and, if it holds a message, hands it to
 * the snackbar host before clearing it through the activity's store.
 */
package com.elvirel.app

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.elvirel.app.ui.StoreState
import kotlinx.coroutines.CoroutineScope

// Shows the store's pending message as a snackbar, then clears it.
internal class MainActivityOnCreateClosure1x2x2x1(
    private val stateDelegate: State<StoreState>,
    private val snackbar: SnackbarHostState,
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = stateDelegate.value.message
        if (message != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so
            // dismissMessage runs only afterwards; if the coroutine is cancelled first, the
            // message stays set.
            snackbar.showSnackbar(message)
            activity.store.dismissMessage()
        }
    }
}
