/*
 * Wraps a receiver as a Boolean function that forwards its flag to StoreViewModel.setPicking.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x27x1(
    receiver: Any?,
) : FunctionReferenceImpl(1, receiver, StoreViewModel::class.java, "setPicking", "setPicking(Z)V", 0), Function1<Boolean, Unit> {
    override fun invoke(p0: Boolean) {
        (this.receiver as StoreViewModel).setPicking(p0)
    }
}
