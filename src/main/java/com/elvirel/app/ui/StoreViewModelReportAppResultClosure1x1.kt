/*
 * Sends a report on one app, with a reason and text, through Testers.reportApp using the view
 * model's application; any thrown exception comes back as a failed Result.
 */
package com.elvirel.app.ui

import android.app.Application
import com.elvirel.app.data.StoreApp
import com.elvirel.app.data.Testers
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelReportAppResultClosure1x1(
    private val viewModel: StoreViewModel,
    private val app: StoreApp,
    private val reason: String,
    private val text: String
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        Testers.reportApp(viewModel.getApplication<Application>(), app, reason, text)
    }
}
