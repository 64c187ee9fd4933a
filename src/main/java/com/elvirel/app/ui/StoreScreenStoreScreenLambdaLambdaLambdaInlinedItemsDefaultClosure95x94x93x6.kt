package com.elvirel.app.ui

object StoreScreenStoreScreenLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x6 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
