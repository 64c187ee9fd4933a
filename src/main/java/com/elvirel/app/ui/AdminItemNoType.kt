package com.elvirel.app.ui

object AdminItemNoType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
