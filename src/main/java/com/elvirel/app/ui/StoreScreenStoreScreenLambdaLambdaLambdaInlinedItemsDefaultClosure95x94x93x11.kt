package com.elvirel.app.ui

object StoreScreenStoreScreenLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x11 : (Any?) -> Any? { override fun invoke(p1: Any?): Any? = null }
