/*
 * Asks Testers.check for the status of the view model's application; because the catch takes any
 * Throwable, errors as well as exceptions end as a null status.
 */
package com.elvirel.app.ui

import android.app.Application
import com.elvirel.app.data.Testers
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelCheckTesterSClosure1x1(
    private val viewModel: StoreViewModel
) : suspend (CoroutineScope) -> Testers.Status? {
    override suspend fun invoke(scope: CoroutineScope): Testers.Status? = try {
        Testers.check(viewModel.getApplication<Application>())
    } catch (_: Throwable) {
        // A failed check gives no status.
        null
    }
}
