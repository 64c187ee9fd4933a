/*
 * Returns the list that DevApps.usable builds from the repository's cached developer apps, the own
 * app list passed in and the installer's own package name.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.DevApps
import com.elvirel.app.data.StoreApp
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelDevClosure1x1(
    private val viewModel: StoreViewModel,
    private val own: List<StoreApp>
) : suspend (CoroutineScope) -> List<StoreApp> {
    override suspend fun invoke(scope: CoroutineScope): List<StoreApp> =
        DevApps.usable(viewModel.repo.cachedDev(), own, viewModel.installer.ownPackage)
}
