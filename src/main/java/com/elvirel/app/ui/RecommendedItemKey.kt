/*
 * Maps a row index to the key of the app stored there.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

class RecommendedItemKey(
    private val key: (StoreApp) -> Any,
    private val it: List<StoreApp>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(it[index])
}
