package com.elvirel.app

import androidx.compose.runtime.State
import com.elvirel.app.ui.AccountState
import com.elvirel.app.ui.Gate
import kotlinx.coroutines.CoroutineScope

// Once the account gate is open, refresh the store and handle any intent that arrived earlier.
internal class MainActivityOnCreateClosure1x2x1x1(
    private val activity: MainActivity,
    private val acctDelegate: State<AccountState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (acctDelegate.value.gate == Gate.OPEN) {
            activity.store.refresh()
            val waiting = activity.waitingIntent
            if (waiting != null) {
                activity.waitingIntent = null
                activity.pickFrom(waiting)
            }
        }
    }
}
