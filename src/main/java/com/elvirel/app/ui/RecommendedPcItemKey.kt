/*
 * Maps a row index to the key of the item at that index.
 */
package com.elvirel.app.ui

class RecommendedPcItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
