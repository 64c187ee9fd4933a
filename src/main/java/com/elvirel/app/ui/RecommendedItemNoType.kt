package com.elvirel.app.ui

object RecommendedItemNoType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
