package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelInstalledClosure1x1(
    private val viewModel: StoreViewModel,
    private val cached: List<StoreApp>,
    private val dev: List<StoreApp>
) : suspend (CoroutineScope) -> Map<String, String> {
    // Looks up the cached store apps together with the early dev apps.
    override suspend fun invoke(scope: CoroutineScope): Map<String, String> =
        viewModel.installedOf(cached + viewModel.earlyOf(dev))
}
