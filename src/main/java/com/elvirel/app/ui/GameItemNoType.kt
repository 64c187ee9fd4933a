package com.elvirel.app.ui

object GameItemNoType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
