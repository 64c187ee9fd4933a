/*
 * Wraps a receiver as a one-argument function that forwards a Section to StoreViewModel.select.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.Section
import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x21x1(
    receiver: Any?,
) : FunctionReferenceImpl(1, receiver, StoreViewModel::class.java, "select", "select(Lcom/elvirel/app/ui/Section;)V", 0), Function1<Section, Unit> {
    /**
     * The receiver is cast on each call, so a receiver of another type fails only here.
     */
    override fun invoke(p0: Section) {
        (this.receiver as StoreViewModel).select(p0)
    }
}
