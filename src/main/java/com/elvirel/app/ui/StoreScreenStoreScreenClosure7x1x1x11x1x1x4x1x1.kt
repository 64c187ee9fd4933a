/*
 * Binds one StoreApp to the onOpen callback so a no-argument call opens that app.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

internal class StoreScreenStoreScreenClosure7x1x1x11x1x1x4x1x1(
    private val onOpen: (StoreApp) -> Unit,
    private val app: StoreApp,
) : () -> Unit {
    override fun invoke() = onOpen(app)
}
