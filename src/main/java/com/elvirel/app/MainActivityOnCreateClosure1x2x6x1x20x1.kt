/*
 * Wraps a receiver as a four-argument function that forwards a StoreApp, two strings and a
 * callback taking a nullable string to StoreViewModel.reportApp.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.data.StoreApp
import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x20x1(
    receiver: Any?,
) : FunctionReferenceImpl(4, receiver, StoreViewModel::class.java, "reportApp", "reportApp(Lcom/elvirel/app/data/StoreApp;Ljava/lang/String;Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V", 0), Function4<StoreApp, String, String, (String?) -> Unit, Unit> {
    /**
     * Arguments pass through unchanged; whether p3 receives null or a string is decided by
     * reportApp.
     */
    override fun invoke(p0: StoreApp, p1: String, p2: String, p3: (String?) -> Unit) {
        (this.receiver as StoreViewModel).reportApp(p0, p1, p2, p3)
    }
}
