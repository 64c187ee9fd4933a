/*
 * Wraps a receiver as a function of three strings that forwards them, in order, to
 * AccountViewModel.signUp.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.AccountViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x2x1(
    receiver: Any?,
) : FunctionReferenceImpl(3, receiver, AccountViewModel::class.java, "signUp", "signUp(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0), Function3<String, String, String, Unit> {
    /**
     * Arguments pass through in order, unchecked; swapping them here would silently feed signUp
     * the wrong fields.
     */
    override fun invoke(p0: String, p1: String, p2: String) {
        (this.receiver as AccountViewModel).signUp(p0, p1, p2)
    }
}
