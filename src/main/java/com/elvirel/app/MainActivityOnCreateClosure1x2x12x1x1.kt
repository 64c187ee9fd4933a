/*
 * Wraps a receiver as a no-argument function that calls StoreViewModel.openPermissionSettings on
 * it each time it is invoked.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x12x1x1(
    receiver: Any?,
) : FunctionReferenceImpl(0, receiver, StoreViewModel::class.java, "openPermissionSettings", "openPermissionSettings()V", 0), Function0<Unit> {
    /**
     * The receiver is cast on every call, so a receiver of another type fails here and not when
     * constructed.
     */
    override fun invoke() {
        (this.receiver as StoreViewModel).openPermissionSettings()
    }
}
