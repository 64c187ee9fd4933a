/*
 * Maps a grid index to the key of the app at that index.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

class SectionItemKey(
    private val key: ((StoreApp) -> Any),
    private val items: List<StoreApp>,
) : (Int) -> Any { override fun invoke(p1: Int): Any = key(items[p1]) }
