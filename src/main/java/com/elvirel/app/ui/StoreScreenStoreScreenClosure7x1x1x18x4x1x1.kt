/*
 * Wraps a tap callback with its StoreApp and calls tap(app) when invoked.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

internal class StoreScreenStoreScreenClosure7x1x1x18x4x1x1(
    private val tap: (StoreApp) -> Unit,
    private val app: StoreApp,
) : () -> Unit {
    override fun invoke() = tap(app)
}
