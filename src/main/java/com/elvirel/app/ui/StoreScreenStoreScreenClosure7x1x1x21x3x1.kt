/*
 * When invoked, writes its StoreApp into the given MutableState, overwriting any earlier value, so
 * composables reading that state recompose.
 */
package com.elvirel.app.ui

import androidx.compose.runtime.MutableState

import com.elvirel.app.data.StoreApp

internal class StoreScreenStoreScreenClosure7x1x1x21x3x1(
    private val app: StoreApp,
    private val reportForDelegate: MutableState<StoreApp?>,
) : () -> Unit {
    override fun invoke() { reportForDelegate.value = app }
}
