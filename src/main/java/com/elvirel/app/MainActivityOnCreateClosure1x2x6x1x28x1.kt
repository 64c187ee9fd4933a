/*
 * Wraps a receiver as a one-argument function that forwards a StoreApp to
 * StoreViewModel.togglePick.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.data.StoreApp
import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x28x1(
    receiver: Any?,
) : FunctionReferenceImpl(1, receiver, StoreViewModel::class.java, "togglePick", "togglePick(Lcom/elvirel/app/data/StoreApp;)V", 0), Function1<StoreApp, Unit> {
    /**
     * The receiver is cast on every call, so a receiver that is not a StoreViewModel fails when
     * invoked.
     */
    override fun invoke(p0: StoreApp) {
        (this.receiver as StoreViewModel).togglePick(p0)
    }
}
