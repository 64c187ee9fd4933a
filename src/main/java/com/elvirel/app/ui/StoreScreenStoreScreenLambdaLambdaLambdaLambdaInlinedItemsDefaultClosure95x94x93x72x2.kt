package com.elvirel.app.ui

class StoreScreenStoreScreenLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x72x2(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
