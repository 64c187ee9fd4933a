@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.data.StoreApp
import com.elvirel.app.ui.StoreViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x31x1(
    receiver: Any?,
) : FunctionReferenceImpl(6, receiver, StoreViewModel::class.java, "sendReport", "sendReport(Lcom/elvirel/app/data/StoreApp;ILjava/lang/String;Ljava/lang/String;Ljava/util/List;Lkotlin/jvm/functions/Function1;)V", 0), Function6<StoreApp, Int, String, String, List<String>, (String?) -> Unit, Unit> {
    override fun invoke(p0: StoreApp, p1: Int, p2: String, p3: String, p4: List<String>, p5: (String?) -> Unit) {
        (this.receiver as StoreViewModel).sendReport(p0, p1, p2, p3, p4, p5)
    }
}
