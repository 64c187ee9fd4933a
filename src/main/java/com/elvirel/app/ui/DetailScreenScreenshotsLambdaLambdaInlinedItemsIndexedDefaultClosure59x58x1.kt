/*
 * Builds a lazy-list item key by passing each index and its string from items to key.
 */
package com.elvirel.app.ui

class DetailScreenScreenshotsLambdaLambdaInlinedItemsIndexedDefaultClosure59x58x1(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
