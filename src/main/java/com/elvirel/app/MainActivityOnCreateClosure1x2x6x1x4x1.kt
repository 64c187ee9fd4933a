@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")

package com.elvirel.app

import com.elvirel.app.ui.AccountViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MainActivityOnCreateClosure1x2x6x1x4x1(
    receiver: Any?,
) : FunctionReferenceImpl(0, receiver, AccountViewModel::class.java, "useCable", "useCable()V", 0), Function0<Unit> {
    override fun invoke() {
        (this.receiver as AccountViewModel).useCable()
    }
}
