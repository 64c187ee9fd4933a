/*
 * Provides a shared one-argument function that returns null for any input, including null.
 */
package com.elvirel.app.ui

object StoreScreenStoreScreenLambdaLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x58x57x56x5 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
