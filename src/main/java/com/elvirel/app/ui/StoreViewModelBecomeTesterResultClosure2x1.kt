/*
 * Runs Testers.join with the view model's application and isTv flag as a suspend function,
 * returning any thrown exception as a failed Result.
 */
package com.elvirel.app.ui

import android.app.Application
import com.elvirel.app.data.Testers
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelBecomeTesterResultClosure2x1(
    private val viewModel: StoreViewModel
) : suspend (CoroutineScope) -> Result<Testers.Status> {
    override suspend fun invoke(scope: CoroutineScope): Result<Testers.Status> = runCatching {
        Testers.join(viewModel.getApplication<Application>(), viewModel.isTv)
    }
}
