package com.elvirel.app.ui

class DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x2(
    private val items: List<String>
) : (Int) -> Any? {
    // Items carry no content type; the item is only read.
    override fun invoke(index: Int): Any? {
        // An index outside 0 until items.size throws IndexOutOfBoundsException here, before null
        // returns.
        items[index]
        return null
    }
}
