/*
 * Suspend function that returns the view model repository's cached app list as repo.cached gives
 * it.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelOwnClosure1x1(
    private val viewModel: StoreViewModel
) : suspend (CoroutineScope) -> List<StoreApp> {
    override suspend fun invoke(scope: CoroutineScope): List<StoreApp> = viewModel.repo.cached()
}
