package com.elvirel.app.ui

import android.content.Context
import com.elvirel.app.data.OwnerTest
import kotlinx.coroutines.CoroutineScope

internal class OwnerCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(p1: CoroutineScope): Boolean = OwnerTest.isOwner(context)
}
