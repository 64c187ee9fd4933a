/*
 * Maps a row index to the content type of the app stored there.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

class RecommendedItemType(
    private val contentType: (StoreApp) -> Any?,
    private val it: List<StoreApp>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(it[index])
}
