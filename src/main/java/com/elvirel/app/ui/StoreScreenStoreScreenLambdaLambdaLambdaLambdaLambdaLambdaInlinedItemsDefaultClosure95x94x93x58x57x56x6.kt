package com.elvirel.app.ui

class StoreScreenStoreScreenLambdaLambdaLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure95x94x93x58x57x56x6(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
