/*
 * Maps a grid index to the content type of the app there.
 */
package com.elvirel.app.ui

import com.elvirel.app.data.StoreApp

class SectionItemType(
    private val contentType: ((StoreApp) -> Any?),
    private val items: List<StoreApp>,
) : (Int) -> Any? { override fun invoke(p1: Int): Any? = contentType(items[p1]) }
