/*
 * Maps a grid index to the content type of the item there.
 */
package com.elvirel.app.ui

class AdminItemType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
