/*
 * Returns Testers.saved for the application given at construction; nothing is caught, so a thrown
 * exception goes to the caller.
 */
package com.elvirel.app.ui

import android.app.Application
import com.elvirel.app.data.Testers
import kotlinx.coroutines.CoroutineScope

internal class StoreViewModelClosure1x1(
    private val app: Application
) : suspend (CoroutineScope) -> Testers.Status? {
    override suspend fun invoke(scope: CoroutineScope): Testers.Status? = Testers.saved(app)
}
