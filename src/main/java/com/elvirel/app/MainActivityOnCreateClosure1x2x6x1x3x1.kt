/*
 * Wraps a receiver as a one-string function that forwards its argument to
 * AccountViewModel.sendReset.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.AccountViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x3x1(
    receiver: Any?,
) : FunctionReferenceImpl(1, receiver, AccountViewModel::class.java, "sendReset", "sendReset(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    /**
     * The receiver is cast per call, so a receiver of another type fails only when invoked.
     */
    override fun invoke(p0: String) {
        (this.receiver as AccountViewModel).sendReset(p0)
    }
}
