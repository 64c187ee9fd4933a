package com.elvirel.app.ui

object StoreScreenStoreScreenLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x72x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
