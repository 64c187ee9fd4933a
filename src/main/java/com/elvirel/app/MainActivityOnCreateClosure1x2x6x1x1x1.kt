/*
 * Wraps a receiver as a function of two strings that forwards both, in the same order, to
 * AccountViewModel.signIn.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.AccountViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x1x1(
    receiver: Any?,
) : FunctionReferenceImpl(2, receiver, AccountViewModel::class.java, "signIn", "signIn(Ljava/lang/String;Ljava/lang/String;)V", 0), Function2<String, String, Unit> {
    /**
     * The receiver is cast on each call, so a wrong receiver type fails only when invoked.
     */
    override fun invoke(p0: String, p1: String) {
        (this.receiver as AccountViewModel).signIn(p0, p1)
    }
}
