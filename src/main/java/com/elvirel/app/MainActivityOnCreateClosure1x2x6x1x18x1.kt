/*
 * Wraps a receiver as a four-argument function that forwards a StoreApp, two strings and a
 * DecisionResult callback to StoreViewModel.decide.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.data.StoreApp
import com.elvirel.app.ui.DecisionResult
import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity 4 passed to the superclass matches the Function4 type and the four parameters in the
 * JVM signature string.
 */
internal class MainActivityOnCreateClosure1x2x6x1x18x1(
    receiver: Any?,
) : FunctionReferenceImpl(4, receiver, StoreViewModel::class.java, "decide", "decide(Lcom/elvirel/app/data/StoreApp;Ljava/lang/String;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V", 0), Function4<StoreApp, String, String, (DecisionResult) -> Unit, Unit> {
    /**
     * Arguments pass through in order, unchecked; when p3 receives its result is up to decide.
     */
    override fun invoke(
        p0: StoreApp,
        p1: String,
        p2: String,
        p3: (DecisionResult) -> Unit,
    ) {
        (this.receiver as StoreViewModel).decide(p0, p1, p2, p3)
    }
}
